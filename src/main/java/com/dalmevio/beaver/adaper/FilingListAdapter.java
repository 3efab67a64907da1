/*
 * Binds FilingItemEntity rows from the inherited list into the filing_item layout, caching the
 * row's text views in a ViewHolder kept in the view's tag. Each row shows the client name and
 * phone, the project name, the update date and the status title. A memo line appears only when the
 * status note is non-empty, and its label depends on the status.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.FilingItemEntity;

import org.holoeverywhere.widget.TextView;

public class FilingListAdapter extends BaseListAdapter<FilingItemEntity> {
	
	public FilingListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The item is read from getDate, the same list that getCount sizes, so the positions the
        // list asks for stay within range.
        final FilingItemEntity item = getDate().get(position);

		if (convertView == null) {
            holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.filing_item, null);

            holder.tvClientName = (TextView) convertView.findViewById(R.id.client_name);
            holder.tvClientPhone = (TextView) convertView.findViewById(R.id.client_phone);
            holder.tvProjectName = (TextView) convertView.findViewById(R.id.project_name);
            holder.tvDate = (TextView) convertView.findViewById(R.id.newest_date);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.current_status);
            holder.tvMemo = (TextView) convertView.findViewById(R.id.memo);
            holder.tvReject = (TextView) convertView.findViewById(R.id.reject);

			convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
		}

        holder.tvClientName.setText(item.getClient_name());
        holder.tvClientPhone.setText(item.getClient_phone());
        holder.tvProjectName.setText(item.getProject_name());
        holder.tvDate.setText(item.getUpdate_date());
        holder.tvStatus.setText(item.getStatus_title());

        // A null note and an empty note both lead to the else branch, which hides the memo.
        if (item.getStatus_note() != null && !"".equals(item.getStatus_note())) {
            holder.tvMemo.setVisibility(View.VISIBLE);

            // Status "-1" puts the rejection-reason label before the note, and any other status
            // puts the remark label. For example, status "-1" with note "X" shows 驳回理由：X.
            if ("-1".equals(item.getStatus())) {
                holder.tvMemo.setText("驳回理由：" + item.getStatus_note());
            } else {
                holder.tvMemo.setText("备注：" + item.getStatus_note());
            }
        } else {
            // a recycled row may still show the previous item's memo
            holder.tvMemo.setVisibility(View.GONE);
        }

		return convertView;
	}
	
    /**
     * Caches the row's text views so a recycled row skips the findViewById calls.
     */
    class ViewHolder{
        TextView tvClientName;
        TextView tvClientPhone;
        TextView tvProjectName;
        TextView tvDate;
        TextView tvStatus;
        TextView tvMemo;
        TextView tvReject;
    }
	
}
