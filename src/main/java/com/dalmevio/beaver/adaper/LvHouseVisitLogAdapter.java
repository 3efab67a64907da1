/*
 * Lists a house's visit logs, each with a selection checkbox, the visit details and an optional
 * link to the visit location. Ticked logs collect in mCollection, and each change reports the new
 * count to the listener. Tapping the ll_visitlog area opens the house detail screen, and the
 * location text opens ShowLocationPageActivity with the log's coordinate. intOtherItemHolder finds
 * the views and registers this adapter, intOtherItemDate tags the views with the row position and
 * fills them, and the click and check callbacks read that position back.
 */
package com.dalmevio.beaver.adaper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.HouseVisitLogEntity;
import com.dalmevio.beaver.vo.HouseVisitLogCollection;
import com.dalmevio.im.ui.activity.ShowLocationPageActivity;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class LvHouseVisitLogAdapter extends BaseHouseAdapter<HouseVisitLogEntity, HolderHouseVisitLog>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Activity mActivity;
    /**
     * Selected logs; getRecommends returns this same object and clearAll empties it.
     */
    private HouseVisitLogCollection mCollection = new HouseVisitLogCollection();
    private BaseListAdapter.OnAdapterItemCheckedChangeListener listener;

    public void setListener(BaseListAdapter.OnAdapterItemCheckedChangeListener listener) {
        this.listener = listener;
    }

    public LvHouseVisitLogAdapter(Activity context) {
        super(context);
        mActivity = context;
    }

    public HouseVisitLogCollection getRecommends() {

        return mCollection;
    }

    public int getRecommendCount() {
        return mCollection.size();
    }

    @Override
    public void clearAll() {
        // The selection is emptied and a count of 0 reported before the base data is cleared.
        mCollection.clear();
        if (listener != null) {
            listener.onCheckedLeftChanged(0);
        }
        super.clearAll();
    }

    @Override
    int getItemLayout() {
        return R.layout.listitem_house_visitlog;
    }

    @Override
    public void onClick(final View v) {
        // The position tag is set in intOtherItemDate. Only the ll_visitlog id leads anywhere;
        // other ids fall to the empty default.
        int position = (Integer) v.getTag();
        HouseVisitLogEntity visitLog = getItem(position);
        switch (v.getId()) {
            case R.id.ll_visitlog:
                HouseEntity item = visitLog.getHouse();
                NavigateManager.gotoHouseDetail(mActivity, item);
                break;

            default:
                break;
        }


    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer position = (Integer) buttonView.getTag();
        HouseVisitLogEntity entity = getItem(position);
        switch (buttonView.getId()) {
            case R.id.left_checkbox:
                if (isChecked) {
                    // These guards stop the setChecked call made while rebinding in
                    // intOtherItemDate from adding a log twice or reporting an unchanged count.
                    if (!mCollection.contains(entity)) {
                        mCollection.add(entity);
                        if (listener != null) {
                            listener.onCheckedLeftChanged(mCollection.size());
                        }
                    }
                } else {
                    if (mCollection.contains(entity)) {
                        mCollection.remove(entity);
                        if (listener != null) {
                            listener.onCheckedLeftChanged(mCollection.size());
                        }
                    }
                }
                break;

        }

    }

    @Override
    void intOtherItemHolder(HolderHouseVisitLog hold,
                            View convertView) {
        hold.leftCheckBox = (CheckBox) convertView.findViewById(R.id.left_checkbox);
        hold.leftCheckBox.setOnCheckedChangeListener(this);
        hold.tv_name = (TextView) convertView.findViewById(R.id.tv_visitlog_name);
        hold.tv_address = (TextView) convertView.findViewById(R.id.tv_visitlog_address);
        hold.tv_content = (TextView) convertView.findViewById(R.id.tv_visitlog_content);
        hold.tv_date = (TextView) convertView.findViewById(R.id.tv_visitlog_date);
        hold.tv_location = (TextView) convertView.findViewById(R.id.tv_visitlog_watch);
        hold.rl_prelook = (LinearLayout) convertView.findViewById(R.id.ll_visitlog);
        hold.rl_prelook.setOnClickListener(this);
        // This registration is replaced in intOtherItemDate by a per-row listener whenever the log
        // has a coordinate.
        hold.tv_location.setOnClickListener(this);
    }

    @Override
    void intOtherItemDate(HolderHouseVisitLog hold, final HouseVisitLogEntity t,
                          int position) {
        hold.rl_prelook.setTag(position);
        // Tags go on before setChecked because setChecked fires onCheckedChanged, which looks up
        // the log by this tag.
        hold.leftCheckBox.setTag(position);
        if (mCollection.contains(t)) {
            hold.leftCheckBox.setChecked(true);
        } else {
            hold.leftCheckBox.setChecked(false);
        }

        // Each field is hidden when its value is null and shown otherwise, so a recycled row never
        // keeps stale text.
        if (t.getVisit_date() != null) {
            hold.tv_date.setVisibility(View.VISIBLE);
            hold.tv_date.setText(t.getVisit_date());
        } else {
            hold.tv_date.setVisibility(View.GONE);
        }
        if (t.getVisit_address() != null) {
            hold.tv_address.setVisibility(View.VISIBLE);
            hold.tv_address.setText(t.getVisit_address());
        } else {
            hold.tv_address.setVisibility(View.GONE);
        }
        if (t.getVisit_content() != null) {
            hold.tv_content.setVisibility(View.VISIBLE);
            hold.tv_content.setText(t.getVisit_content());
        } else {
            hold.tv_content.setVisibility(View.GONE);
        }
        if (t.getVisit_user() != null) {
            hold.tv_name.setVisibility(View.VISIBLE);
            hold.tv_name.setText(t.getVisit_user());
        } else {
            hold.tv_name.setVisibility(View.GONE);
        }
        // The location link appears only for a non-empty coordinate. Its listener is created anew
        // on each bind so that it captures this row's log.
        if (!TextUtils.isEmpty(t.getCoordinate())) {
            hold.tv_location.setVisibility(View.VISIBLE);
            hold.tv_location.setText("查看位置");
            hold.tv_location.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ShowLocationPageActivity.class);
                    intent.putExtra("location_type", 100);
                    // The coordinate is read as longitude then latitude, separated by a comma:
                    // "120.1,30.2" sends lon "120.1" and lat "30.2". Any other number of parts
                    // starts nothing.
                    String[] loc = t.getCoordinate().split(",");
                    if (loc.length == 2) {
                        intent.putExtra("lon", loc[0]);
                        intent.putExtra("lat", loc[1]);
                        mActivity.startActivity(intent);
                    }

                }
            });
        } else {
            hold.tv_location.setVisibility(View.GONE);
        }

    }

    @Override
    HolderHouseVisitLog getNewHolder() {
        return new HolderHouseVisitLog();
    }


}
