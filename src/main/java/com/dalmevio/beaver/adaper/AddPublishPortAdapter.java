/*
 * Shows each publishing port as a row with its name and an icon loaded through Universal Image
 * Loader. Rows are inflated once and then reused through a ViewHolder kept in the view's tag.
 * Items come from BaseListAdapter's getItem.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.SendPortEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.holoeverywhere.widget.TextView;

public class AddPublishPortAdapter extends BaseListAdapter<SendPortEntity> {
    public AddPublishPortAdapter(Context context) {
        super(context);
    }
    /**
     * One options object shared by all rows. Icons fade in over 200 ms and are cached in memory
     * and on disk. The same placeholder drawable is shown while loading, for an empty URI and on
     * failure.
     */
    private DisplayImageOptions optionsImage = new DisplayImageOptions.Builder()
    .displayer(new FadeInBitmapDisplayer(200))
    .cacheInMemory(true).cacheOnDisc(true)
    .showImageOnLoading(R.drawable.symbol_house_port_58)
    .showImageForEmptyUri(R.drawable.symbol_house_port_58)
    .showImageOnFail(R.drawable.symbol_house_port_58)
    .build();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.publish_house_port_lv_item, null);
            viewHolder.iv_Icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            // The field type is the holoeverywhere TextView, so the layout's tv_port_name must be
            // that widget for this cast to succeed.
            viewHolder.tv_PortName = (TextView) convertView.findViewById(R.id.tv_port_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_PortName.setText(getItem(position).getName());
        // The icon URL is passed straight to the loader; an empty one shows the placeholder set in
        // optionsImage.
        ImageLoader.getInstance().displayImage(getItem(position).getIcon(), viewHolder.iv_Icon, optionsImage);
        return convertView;
    }
    class ViewHolder {
        TextView tv_PortName;
        ImageView iv_Icon;
    }
}
