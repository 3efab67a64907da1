/*
 * Renders filter condition cells. Each cell gets an icon from getIcon when that value is positive
 * and a caption from formatServerDataPrice. For the PROPERTY_LIMIT, ROOM_COUNT and ROOM types, the
 * icon container is hidden and the cell shows a short title from formatNoIconText instead. A "不限"
 * title is shown as a background drawable with empty text.
 */
package com.galmerel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.core.adapter.BaseListAdapter;
import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.type.EFilterType;

public class PickConditionAdapter<T extends IFilterEntitySelections> extends BaseListAdapter<T> {

    public PickConditionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_condition, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 根据筛选type设置图标icon
        int icon = getItem(position).getIcon();
        // A zero or negative icon value leaves the ImageView background as it is.
        if (icon > 0) {
            holder.mIvUp.setBackgroundResource(icon);
        }

        // 图标下方text格式化
        holder.mTvDown.setText(formatServerDataPrice(getItem(position)));
        // 根据筛选type显示视图样式
        EFilterType type = getItem(position).getFilterType();
        if (type == EFilterType.PROPERTY_LIMIT || type == EFilterType.ROOM_COUNT || type == EFilterType.ROOM) {
            // The title view's text and background are changed only in this branch; other types
            // just make the icon container visible again.
            holder.mLlConditionContainer.setVisibility(View.GONE);
            String title = getItem(position).getFilterTitle();
            holder.mTvTitle.setText(formatNoIconText(title));
            // The title is compared before formatting, and the drawable replaces the text, which
            // is then blanked.
            if ("不限".equals(title)) {
                holder.mTvTitle.setBackgroundResource(R.drawable.selector_condition_no_limit);
                holder.mTvTitle.setText("");// 设置为空
            }
        } else {
            holder.mLlConditionContainer.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * For example, "3室以上" becomes "3+", "2厅以上" becomes "2+", and "3室" becomes "3".
     */
    private String formatNoIconText(String title) {

        String result = "";
        // The "以上" forms are checked first; otherwise the plain removal of "室" or "厅" would leave
        // "以上" in the text without adding "+".
        if (title.contains("室以上")) {
            result = title.replace("室以上", "+");
        } else if (title.contains("厅以上")) {
            result = title.replace("厅以上", "+");
        } else {
            result = title.replace("室", "").replace("厅", "");
        }

        return result;
    }

    /*
     * 格式化服务端返回的数据，将"以下"、"以上"格式化为"<"、">"
     */
    private String formatServerDataPrice(IFilterEntitySelections filter) {

        // For example, "50m²以下" loses "m²" and "以下" and becomes "<50", "100平米以上" becomes ">100",
        // and "-" becomes empty.
        String result = filter.getFilterTitle();
        if ("不限".equals(result) || "-".equals(result)) {
            result = "";
        } else {
            // Units are stripped before the "以下"/"以上" check, so only the number is left after the
            // prefix.
            String newStr = result.replace("m²", "");
            newStr = newStr.replace("平米", "");
            if (newStr.contains("以下")) {
                newStr = newStr.replace("以下", "");
                result = "<".concat(newStr);
            } else if (newStr.contains("以上")) {
                newStr = newStr.replace("以上", "");
                result = ">".concat(newStr);
            } else {
                result = newStr;
            }
        }
        return result;
    }

    static class ViewHolder {
        public ImageView mIvUp;
        public TextView mTvDown;
        public TextView mTvTitle;
        public LinearLayout mLlConditionContainer;

        public ViewHolder(View view) {
            mIvUp = (ImageView) view.findViewById(R.id.iv_up);
            mTvDown = (TextView) view.findViewById(R.id.tv_down);
            mTvTitle = (TextView) view.findViewById(R.id.tv_condition_title);
            mLlConditionContainer = (LinearLayout) view.findViewById(R.id.normal_condition_container);
        }
    }

}
