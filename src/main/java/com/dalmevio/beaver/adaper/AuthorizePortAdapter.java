/*
 * Lists port accounts with their authorization state. getView fills in the site name and account,
 * then showStatusShift picks which status view to show. setChecking marks every item returned by
 * getDate as "checking" but does not refresh the list. A redraw has to be triggered separately
 * before the progress bars appear.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.AuthorizePortEntity;

import org.holoeverywhere.widget.TextView;

public class AuthorizePortAdapter extends BaseListAdapter<AuthorizePortEntity> {
    public AuthorizePortAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listitem_publishport, null);
            viewHolder.tv_WebName = (TextView) convertView.findViewById(R.id.tv_webName);
            viewHolder.tv_Account = (TextView) convertView.findViewById(R.id.tv_account);
            viewHolder.iv_PortState = (ImageView) convertView.findViewById(R.id.iv_portStatus);
            viewHolder.tv_StateTip = (TextView) convertView.findViewById(R.id.tv_statusTip);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_WebName.setText(getItem(position).getPort_name());
        viewHolder.tv_Account.setText(getItem(position).getAccount());

        showStatusShift(viewHolder,position);
        return convertView;
    }

    private void showStatusShift(ViewHolder holder, int position) {
        // All three indicators are hidden first, because a recycled row still shows the previous
        // item's status.
        String state = getItem(position).getState();
        holder.iv_PortState.setVisibility(View.GONE);
        holder.tv_StateTip.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        // An empty state leaves every indicator hidden. A null state passes this test and ends in
        // the error branch, since none of the equals calls match null.
        if (!"".equals(state)){
            if ("checking".equals(state)){
                //等待
                holder.progressBar.setVisibility(View.VISIBLE);
            }else if ("1".equals(state)){
                holder.iv_PortState.setImageResource(R.drawable.checked);
                holder.iv_PortState.setVisibility(View.VISIBLE);
            }else {
                //授权失败 ，提示错误
                if (!("".equals(getItem(position).getDesc()))){
                    holder.tv_StateTip.setText(getItem(position).getDesc());
                    holder.tv_StateTip.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_StateTip.setText("未知错误");
                    holder.tv_StateTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Changes the items only; the rows update the next time getView binds them.
     */
    public void setChecking(){
        for (AuthorizePortEntity authorizePortEntity:getDate()){
            authorizePortEntity.setState("checking");
        }
    }

    class ViewHolder{
        TextView tv_WebName;
        TextView tv_Account;
        ImageView iv_PortState;
        TextView tv_StateTip;
        ProgressBar progressBar;
    }
}
