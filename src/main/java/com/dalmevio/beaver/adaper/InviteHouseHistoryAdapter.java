/*
 * Lists a client's past viewing appointments by giving BaseHousesAdapter its layouts, a holder and
 * binding hooks. Each row carries the visit address, time, an optional location with a map
 * thumbnail, and the houses shown. A tap on the map thumbnail opens a location page for the row's
 * coordinates, and a tap on a house entry opens that house's detail. Editable rows get a button
 * that reopens the invitation for their first house. Each house's take-look button either writes a
 * visit record or starts the take-look steps, depending on its visit status.
 */
package com.dalmevio.beaver.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.AddNewVisitActivity;
import com.dalmevio.beaver.activity.BaseActivity;
import com.dalmevio.beaver.activity.InviteHouseHistoryActivity;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.ClientViewLogHistoryEntity;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.im.ui.activity.ShowLocationPageActivity;
import com.dalmevio.im.widgets.MyOverlay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class InviteHouseHistoryAdapter extends BaseHousesAdapter<ClientViewLogHistoryEntity, HolderInviteHouseHistory> implements View.OnClickListener {
    private Activity mActivity;
    /**
     * Client passed on when editing an invitation. The constructor takes it from
     * InviteHouseHistoryActivity; otherwise it is set only through setmClientDetail.
     */
    private ClientDetail mClientDetail;
    /**
     * The "a" marker prints AM/PM text, which intOtherItemDate swaps for the Chinese forms when
     * the default locale yields English markers.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy年M月d日 ah:mm");

    public InviteHouseHistoryAdapter(Activity context) {
        super(context);

        mActivity = context;
        if (mActivity instanceof InviteHouseHistoryActivity) {
            InviteHouseHistoryActivity activity = (InviteHouseHistoryActivity) mActivity;
            mClientDetail = activity.getClientDetail();
        }
    }

    @SuppressLint("NewApi")
    @Override
    void intOtherItemDate(HolderInviteHouseHistory hold, ClientViewLogHistoryEntity t, int position) {
        hold.tv_Address.setText(t.getVisit_address());
        Calendar calendar = Calendar.getInstance();
        // visit_date holds seconds, scaled to milliseconds for the calendar.
        calendar.setTimeInMillis(Long.parseLong(t.getVisit_date()) * 1000);
        hold.tv_Date.setText(df.format(calendar.getTime()).replace("PM", "下午").replace("AM", "上午"));
        // The coordinate check below runs afterwards and decides the location view's final
        // visibility. It is shown with the map when both latitude and longitude are non-empty, and
        // gone otherwise.
        if (t.getLocation().equals("0")) {
            hold.tv_Location.setVisibility(View.INVISIBLE);
        } else {
            hold.tv_Location.setText(t.getLocation());
        }
        // The position tag lets onClick fetch this row's entity when the map is tapped.
        hold.map.setTag(position);
        if (t.getLatitude() != null && t.getLongtitude() != null && !"".equals(t.getLatitude()) && !"".equals(t.getLongtitude())) {
            hold.map.setVisibility(View.VISIBLE);
            hold.tv_Location.setVisibility(View.VISIBLE);
        } else {
            hold.map.setVisibility(View.GONE);
            hold.tv_Location.setVisibility(View.GONE);
        }
        setInviteAppointedView(hold, t);
    }

    /**
     * Only rows with is_edit 1 show the button. A tap opens the invite editor for the first house
     * and passes the displayed date text as the time; it does nothing if the row has no houses.
     */
    private void setInviteAppointedView(final HolderInviteHouseHistory hold, final ClientViewLogHistoryEntity t) {
        if (t.getIs_edit() == 1) {
            hold.tv_InviteAppointed.setVisibility(View.VISIBLE);
            hold.tv_InviteAppointed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<HouseEntity> house = t.getHouses();
                    String time = hold.tv_Date.getText().toString();
                    //以第一个房源进入修改邀约界面
                    if (house.size() > 0) {
                        HouseEntity houseEntity = house.get(0);
                        NavigateManager.gotoModifyInviteHouse2Activity(mActivity, mClientDetail, houseEntity.getId(), houseEntity.getDistrict(), t.getAppointment_id(), time);
                    }
                }
            });
        } else {
            hold.tv_InviteAppointed.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the row's own views once per inflated row; map taps are handled by this adapter.
     */
    @Override
    void intOtherItemHolder(HolderInviteHouseHistory hold, View converView) {
        hold.containerLayout = (LinearLayout) converView.findViewById(R.id.history_logs);
        hold.tv_Address = (TextView) converView.findViewById(R.id.history_address);
        hold.tv_Date = (TextView) converView.findViewById(R.id.history_date);
        hold.tv_InviteAppointed = (TextView) converView.findViewById(R.id.invite_appointed);
        hold.tv_Location = (TextView) converView.findViewById(R.id.history_location);
        hold.map = (ImageView) converView.findViewById(R.id.history_map);
        hold.map.setOnClickListener(this);
    }

    @Override
    protected void changeHouseItemSomeThing(View itemView, boolean last) {
        itemView.setOnClickListener(this);
        if (last) {
            itemView.findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    @Override
    int getRootItemLayout() {
        return R.layout.invite_history_item_layout;
    }

    @Override
    int getItemLayout() {
        return R.layout.listitem_innerhouse;
    }

    @Override
    HolderInviteHouseHistory getNewHolder() {
        return new HolderInviteHouseHistory();
    }

    /**
     * Map taps carry a row position as their tag; any other view routed here must carry a
     * HouseEntity as its tag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.history_map:
                int tag = (Integer) view.getTag();
                ClientViewLogHistoryEntity entity = getItem(tag);
                Intent intent = new Intent(mActivity, ShowLocationPageActivity.class);
                intent.putExtra("location_type", 99);
                intent.putExtra("lat", entity.getLatitude());
                intent.putExtra("lon", entity.getLongtitude());
                mActivity.startActivity(intent);
                break;
            default:
                HouseEntity entity2 = (HouseEntity) view.getTag();
                NavigateManager.gotoHouseDetail(mActivity, entity2);
                break;
        }
    }

    /**
     * Always shows the take-look button and hides the second right-hand block. Status 3 labels the
     * button for writing a visit record; other statuses label it for starting one.
     */
    @Override
    protected void controlRightTakeLookStatus(final ClientViewLogHistoryEntity historyEntity, final HouseEntity entity, final int index) {
        flTakeLookContent.setVisibility(View.VISIBLE);
        rlRightSecondContent.setVisibility(View.GONE);
        tvTakeLook.setVisibility(View.VISIBLE);
        if (entity.getVisit_status() == 3) {
            tvTakeLook.setText("写带看");

        } else {
            tvTakeLook.setText("开始带看");

        }
        flTakeLookContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads owner_id, title and the ClientDetail under "detail" from the hosting
                // activity's intent, so mContext must be a BaseActivity started with those extras.
                // Status 3 opens AddNewVisitActivity with the appointment and house; other
                // statuses go to the take-look steps as a customer flow with this house's index.
                if (entity.getVisit_status() == 3) {
                    Intent intent = new Intent(mContext, AddNewVisitActivity.class);
                    intent.putExtra("clientId", ((BaseActivity) mContext).getIntent().getStringExtra("owner_id"));
                    intent.putExtra("type", ResourceUtil.formatSalRentString(((ClientDetail)((BaseActivity) mContext).getIntent().getSerializableExtra("detail")).getRental_state()));
                    intent.putExtra("appointmentId", historyEntity.getAppointment_id());
                    intent.putExtra("houseEntity", entity);
                    mContext.startActivity(intent);
                } else {
                    String title = ((BaseActivity) mContext).getIntent().getStringExtra("title");
                    String owerId = ((BaseActivity) mContext).getIntent().getStringExtra("owner_id");
                    NavigateManager.gotoWatchStepActivity((BaseActivity) mContext, "customer", historyEntity, index, owerId, title);

                }

            }
        });
    }

    /**
     * Map overlay subclass whose tap handling defers to MyOverlay.
     */
    class ThisOverlay extends MyOverlay {

        public ThisOverlay(Drawable defaultMarker, MapView mapView, Context context) {
            super(defaultMarker, mapView, context);
        }

        @Override
        protected boolean onTap(int i) {

            return super.onTap(i);
        }

    }

    public void setmClientDetail(ClientDetail clientDetail) {
        this.mClientDetail = clientDetail;
    }
}
