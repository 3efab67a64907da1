/*
 * Backs a picker grid of images or video thumbnails in which taps toggle selection up to a cap.
 * getView shows each item's video bitmap or loads its image path, and mirrors the item's selected
 * flag into a check box and shadow overlay. onClick toggles the flag, keeps selectedEntities and
 * the path map in step, and stamps the house id and type onto chosen items. setTotal sets the cap,
 * which also counts images that already exist.
 */
package com.dalmevio.beaver.adaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.UploadImagePickActivity;
import com.dalmevio.beaver.activity.VideoPickerActivity;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.widget.SquareImageView;
import com.dalmevio.im.image.cache.BitmapCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待添加房源图片列表
 */

public class ImageGridAdapter extends BaseAdapter implements View.OnClickListener {

    Activity act;
    List<UploadImageItemEntity> dataList;
    BitmapCache cache;
    /**
     * Items selected in this grid. getSelectedItems hands out this same list, and setEntities
     * swaps in a caller's list so that later taps add to it.
     */
    ArrayList<UploadImageItemEntity> selectedEntities;
    DisplayImageOptions options;
    final String TAG = getClass().getSimpleName();
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Together with countExtract this caps selection: a tap may add an item only while
     * countExtract plus the selected count stays below this value.
     */
    private int maxTotal = 10;//默认为10，为了防止有时候没有初始化maxTotal的值
    private int countExtract = 0;//已经是原油的房源或客源的图片数
    private String house_id;
    private String type;

    /**
     * Applies a loaded bitmap only when the first extra parameter, a URL, equals the image view's
     * tag. A null view, a null bitmap or a mismatch only logs.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView == null || bitmap == null) {
                Log.e(TAG, "callback, bmp null");
                return;
            }
            String url = (String)params[0];
            if (url != null && url.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                Log.e(TAG, "callback, bmp not match");
            }
        }
    };

    public ImageGridAdapter(Activity act, List<UploadImageItemEntity> list,String house_id,String type) {
        this.act = act;
        this.house_id = house_id;
        this.type=type;
        if (list == null) {
            dataList = new ArrayList<UploadImageItemEntity>();
        } else {
            dataList = list;
        }
        cache = new BitmapCache();
        selectedEntities = new ArrayList<UploadImageItemEntity>();
        // Images are not cached in memory or on disk. They are decoded as RGB_565, stretched to
        // the view and faded in over 200 ms, and default_img shows while loading, for an empty URI
        // or on failure.
        options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200)).cacheInMemory(false)
                .cacheOnDisc(false).showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnFail(R.drawable.default_img).build();
    }

    public ArrayList<UploadImageItemEntity> getSelectedItems() {
        return selectedEntities;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public UploadImageItemEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets the cap and how many existing images count against it; for example, total 10 with
     * countExtract 7 leaves room for 3 selections.
     */
    public void setTotal(int total, int countExtract) {
        this.maxTotal = total;
        this.countExtract = countExtract;
    }

    public void setEntities(ArrayList<UploadImageItemEntity> selectedEntities) {
        this.selectedEntities = selectedEntities;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.item_image_grid, null);
            holder.iv = (SquareImageView) convertView
                    .findViewById(R.id.image);
            holder.cover = convertView.findViewById(R.id.shadow_cover);
            holder.selected = (CheckBox) convertView
                    .findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        UploadImageItemEntity item = dataList.get(position);
        //控制显示和隐藏的
        if (item.getImagePath() != null || item.getVideoBitmap() != null) {
            // A video thumbnail takes precedence; the image path is loaded only when no video
            // bitmap exists.
            if (item.getVideoBitmap() != null) {
                holder.iv.setImageBitmap(item.getVideoBitmap());
            } else {
                if (item.getImagePath() != null) {
                    ImageLoader.getInstance().displayImage(item.getImagePath(),
                            holder.iv, options);
                }
            }
        }
        // Selected items are stamped with the house id and type here as well as on tap, so items
        // already selected before display also carry them.
        if (item.isSelected()) {
            holder.selected.setChecked(true);
            holder.cover.setVisibility(View.VISIBLE);
            item.setHouse_id(house_id);
            item.setType(type);
        } else {
            holder.selected.setChecked(false);
            holder.cover.setVisibility(View.GONE);
        }
        holder.iv.setTag(position);
        holder.iv.setOnClickListener(this);
        return convertView;
    }

    /**
     * Removes the first selected entry whose image path equals the given item's; it does nothing
     * for a null item or an empty list.
     */
    private void removeImageItem(UploadImageItemEntity entity) {
        if (selectedEntities != null && entity != null && selectedEntities.size() > 0) {
            for (int i = 0; i < selectedEntities.size(); i++) {
                if (selectedEntities.get(i).getImagePath().equals(entity.getImagePath())) {
                    selectedEntities.remove(i);
                    break;
                }
            }
        } else {
            return;
        }
    }

    /**
     * At the cap, tapping an unselected item calls WarningToastFull on the hosting activity.
     * Because of the casts, that activity must be a VideoPickerActivity when type is "video" and
     * an UploadImagePickActivity otherwise.
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        UploadImageItemEntity item = dataList.get(position);
        String path = item.getImagePath();
        // Relies on the item_image_grid child order: the image's parent FrameLayout holds the
        // shadow at index 1 and the check box at index 2.
        FrameLayout layout = (FrameLayout) v.getParent();
        CheckBox cb = (CheckBox) layout.getChildAt(2);
        View shadow = layout.getChildAt(1);
        int selectedSize = selectedEntities.size();
        //选择
        if ((countExtract + selectedSize) < maxTotal) {
            item.setSelected(!item.isSelected());
            if (item.isSelected()) {
                cb.setChecked(true);
                shadow.setVisibility(View.VISIBLE);
                map.put(path, path);
                item.setHouse_id(house_id);
                item.setType(type);
                selectedEntities.add(item);
            } else if (!item.isSelected()) {
                cb.setChecked(false);
                shadow.setVisibility(View.GONE);
                map.remove(path);
                removeImageItem(item);
            }
        } else if ((countExtract + selectedSize) >= maxTotal) {
            //如果此项是选中状态，则取消选中;
            if (item.isSelected()) {
                // Always clears the flag, since this branch runs only for selected items;
                // deselecting stays possible at the cap.
                item.setSelected(item.isSelected() ? false : true);
                cb.setChecked(false);
                shadow.setVisibility(View.GONE);
                map.remove(path);
                removeImageItem(item);
            } else {//不是选中状态，超出限制
                /*
                *  视频和图片公用了一个adapter；刚好滴；
				*  由于超出限制会提示warning
				*  只能分views.视频超出会有图片的警告，或者图片也会有视频的警告
				*  所以这里分别处理
				* */
                //如果是视频选，则走这里
                if (null != type && "video".equals(type)) {
                    ((VideoPickerActivity) act).WarningToastFull();
                } else {//否则就是添加图片内部的（包括通用，室内，室外）
                    ((UploadImagePickActivity) act).WarningToastFull();
                }
            }
        }
    }

    class Holder {
        private SquareImageView iv;
        private View cover;
        private CheckBox selected;
    }

}
