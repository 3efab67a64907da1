/*
 * Lists client visit logs, with each row showing the visitor, address, content and date. Tapping
 * the row's rl_prelook area opens the client's detail screen. intOtherItemHolder finds the views
 * and makes this adapter the click listener. intOtherItemDate tags the area with the row position,
 * which onClick reads back to fetch the log and its client.
 */
package com.dalmevio.beaver.adaper;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.ClientVisitLogEntity;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;

public class LvCustomVAppointAdapter extends
        BaseClientAdapter<ClientVisitLogEntity, HolderClientVisitLog> implements View.OnClickListener {

    /**
     * Kept as an Activity because it is passed to NavigateManager.gotoClientDetail to open the
     * detail screen.
     */
    private Activity mContext;

    public LvCustomVAppointAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    int getItemLayout() {
        return R.layout.listitem_custom_appointment;
    }

    @Override
    public void onClick(final View v) {
        // The position comes from the tag set in intOtherItemDate, and the client is taken from
        // that visit log.
        int position = (Integer) v.getTag();
        ClientVisitLogEntity visitLog = getItem(position);
        ClientEntity item = visitLog.getClient();
        NavigateManager.gotoClientDetail(mContext, item);
    }

    @Override
    void intOtherItemHolder(HolderClientVisitLog hold,
                            View convertView) {
        hold.tv_name = (TextView) convertView.findViewById(R.id.tv_visitlog_name);
        hold.tv_address = (TextView) convertView.findViewById(R.id.tv_visitlog_address);
        hold.tv_content = (TextView) convertView.findViewById(R.id.tv_visitlog_content);
        hold.tv_date = (TextView) convertView.findViewById(R.id.tv_visitlog_date);
        hold.rl_prelook = (RelativeLayout) convertView.findViewById(R.id.rl_prelook);
        hold.rl_prelook.setOnClickListener(this);
    }

    @Override
    void intOtherItemDate(HolderClientVisitLog hold, ClientVisitLogEntity visitLog,
                          int position) {
        hold.rl_prelook.setTag(position);
        // A visit date of 0 hides the date view; any other value shows the text from getVisitLog.
        // Each field is explicitly shown or hidden so that a recycled row never keeps another
        // log's text or visibility.
        if (visitLog.getVisit_date() != 0) {
            hold.tv_date.setVisibility(View.VISIBLE);
            hold.tv_date.setText(visitLog.getVisitLog());
        } else {
            hold.tv_date.setVisibility(View.GONE);
        }
        if (visitLog.getVisit_address() != null) {
            hold.tv_address.setVisibility(View.VISIBLE);
            hold.tv_address.setText(visitLog.getVisit_address());
        } else {
            hold.tv_address.setVisibility(View.GONE);
        }
        if (visitLog.getVisit_content() != null) {
            hold.tv_content.setVisibility(View.VISIBLE);
            hold.tv_content.setText(visitLog.getVisit_content());
        } else {
            hold.tv_content.setVisibility(View.GONE);
        }
        if (visitLog.getVisit_user() != null) {
            hold.tv_name.setVisibility(View.VISIBLE);
            hold.tv_name.setText(visitLog.getVisit_user());
        } else {
            hold.tv_name.setVisibility(View.GONE);
        }
    }

    @Override
    HolderClientVisitLog getNewHolder() {
        return new HolderClientVisitLog();
    }
}
