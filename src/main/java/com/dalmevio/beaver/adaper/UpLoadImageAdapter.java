/*
 * Shows upload progress rows, where each list element is a `ProgressesBuilder` pairing an
 * `UploadImageItemEntity` with the `ImageUpItem` row view that displays it. `getView` binds a
 * builder to its recycled row. The row calls back into `refresh` when its entity changes, and that
 * callback redraws only the matching row if it is on screen. The retry and cancel links share this
 * adapter as click listener and pass the row's builder to the singleton
 * `ProgressCollectionManager`.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.module.ProgressCollectionManager;
import com.dalmevio.beaver.module.ProgressesBuilder;
import com.dalmevio.beaver.widget.ImageUpItem;

import java.util.ArrayList;

import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class UpLoadImageAdapter extends BaseListAdapter<ProgressesBuilder<UploadImageItemEntity, ImageUpItem>> implements ImageUpItem.RefreshListItem, View.OnClickListener {

    /**
     * Needed by `refresh` to map a position to a visible child view; with null, `refresh` does
     * nothing.
     */
    private ListView mListView;

    public UpLoadImageAdapter(Context context,ListView listview) {
        super(context);
        mListView=listview;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.list_item_uploadimg, null);
            // The inflated root is itself the `ImageUpItem`, so the holder keeps it as the row
            // view.
            holder.itemView=(ImageUpItem)convertView;
            holder.tvRetry=(TextView)convertView.findViewById(R.id.tv_retry);
            holder.tvRetry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.tvCancel=(TextView)convertView.findViewById(R.id.tv_cancel);
            holder.tvCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Listeners are attached once, when the row is created; the tags set below are what
            // point them at the current position.
            holder.itemView.setRefreshlistener(this);
            holder.tvRetry.setOnClickListener(this);
            holder.tvCancel.setOnClickListener(this);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        // Retagged on every bind, so a recycled row's links act on its new position, not the one
        // it was first inflated for.
        holder.tvRetry.setTag(position);
        holder.tvCancel.setTag(position);
        ProgressesBuilder<UploadImageItemEntity, ImageUpItem> item = getItem(position);
        // Attaches the builder to this row view so its progress shows there.
        item.bindingView(holder.itemView);
        return convertView;
    }

    static class ViewHolder{
        ImageUpItem itemView;
        TextView tvRetry;
        TextView tvCancel;
    }

    @Override
    public void clearAll(){
        // Each builder is unbound from its view before the list is emptied, so no builder stays
        // tied to a row view.
        ArrayList<ProgressesBuilder<UploadImageItemEntity, ImageUpItem>> date = getDate();
        for (ProgressesBuilder<UploadImageItemEntity, ImageUpItem> progressesBuilder : date) {
            progressesBuilder.unBindView();
        }
        date.clear();
    }

    @Override
    public void refresh(UploadImageItemEntity target) {
        if(mListView!=null){
            int start=mListView.getFirstVisiblePosition();
            int last=mListView.getLastVisiblePosition();
            // Only visible positions are scanned; a target that is off screen is drawn when
            // `getView` binds it again.
            for (int i = start; i <=  last; i++) {
                // Matches by reference, not by equality, and stops at the first match.
                if (target == getItem(i).getEntity()) {
                    // Children are indexed from the first visible row; for example, with rows 5 to
                    // 9 visible, position 7 is child 2.
                    ImageUpItem view = (ImageUpItem)mListView.getChildAt(i-start);
                    view.dispathChangeView(getItem(i).getEntity());
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored in `getView`.
        int position=(Integer)v.getTag();
        ProgressesBuilder<UploadImageItemEntity, ImageUpItem> item = getItem(position);
        switch (v.getId()) {
            case R.id.tv_retry:
                ProgressCollectionManager.getInstance(UploadImageItemEntity.class,
                        ImageUpItem.class).retry(item);
                break;
            case R.id.tv_cancel:
                ProgressCollectionManager.getInstance(UploadImageItemEntity.class,
                        ImageUpItem.class).cancel(item);
                break;
        }
    }
}
