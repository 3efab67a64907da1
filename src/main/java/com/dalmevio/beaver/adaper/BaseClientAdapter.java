/*
 * Base for list adapters whose rows each show one client record. getView inflates a row once,
 * fills the holder's common views in initClientViewHold, lets intOtherItemHolder add subclass
 * views, and stores the holder as the row tag. Each bind converts the item with
 * createClientEntity, binds common fields in initClientEntity, then hands off to intOtherItemDate.
 * Unit and suffix strings are read from resources once in the constructor and reused for every
 * row.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.DelegateAgentEntity;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.vo.ClientEntityCreate;
import com.dalmevio.im.utils.KFStringUtils;

import java.util.ArrayList;

import org.holoeverywhere.widget.TextView;

public abstract class BaseClientAdapter<T extends ClientEntityCreate, H extends HolderClientEntity> extends
        BaseListAdapter<T> {
    /**
     * Resource strings appended to values: area unit, room suffix, input-date suffix, and the sale
     * and per-month rent price units.
     */
    private String pingmi, room, input;
    private String saleunit, rentunit;

    public BaseClientAdapter(Context context) {
        super(context);
        initResource(context);
    }

    private void initResource(Context context) {
        input = context.getString(R.string.input);
        room = context.getString(R.string.room);
        saleunit = context.getString(R.string.calculator_unit);
        rentunit = context.getString(R.string.calculator_unit_yuan_month);
        pingmi = context.getString(R.string.calculator_meters);
    }

    /**
     * Supplies an empty holder of the subclass's type for each newly inflated row.
     */
    abstract H getNewHolder();

    /**
     * Runs on every bind after the common fields are set, so subclasses can fill their own views
     * and may overwrite what initClientEntity set.
     */
    abstract void intOtherItemDate(H holder, T entity, int position);

    /**
     * An overriding layout must still contain every view id looked up in initClientViewHold.
     */
    int getItemLayout() {
        return R.layout.listitem_customfilter;
    }

    @Deprecated
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H hold;
        if (convertView == null) {
            hold = getNewHolder();
            convertView = inflater.inflate(getItemLayout(), null);
            initClientViewHold(convertView, hold);
            intOtherItemHolder(hold, convertView, parent);
            convertView.setTag(hold);
        } else {
            // Recycled rows reuse the holder stored by setTag below; the cast relies on that tag.
            hold = (H) convertView.getTag();
        }

        T item = getItem(position);
        initClientEntity(hold, item.createClientEntity());
        intOtherItemDate(hold, item, position);
        return convertView;
    }

    /**
     * The default hook does nothing; the three-argument form forwards here, so a subclass may
     * override whichever form it needs.
     */
    void intOtherItemHolder(H holder, View convertView) {

    }

    void intOtherItemHolder(H holder, View convertView, ViewGroup parent) {
        intOtherItemHolder(holder, convertView);
    }

    protected void initClientViewHold(View convertView, HolderClientEntity hold) {
        hold._new = (TextView) convertView.findViewById(R.id.tv_new);
        hold.area = (TextView) convertView.findViewById(R.id.tv_area);
        hold.delegation = (TextView) convertView.findViewById(R.id.tv_delegation);
        hold.district = (TextView) convertView.findViewById(R.id.tv_district);
        hold.inputTime = (TextView) convertView.findViewById(R.id.tv_inputtime);
        hold.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        hold.name = (TextView) convertView.findViewById(R.id.tv_name);
        hold.pbState = (TextView) convertView.findViewById(R.id.tv_pbstate);
        hold.price = (TextView) convertView.findViewById(R.id.tv_price);
        hold.quankuan = (TextView) convertView.findViewById(R.id.tv_quankuan);
        hold.rentState = (TextView) convertView.findViewById(R.id.tv_rentState);
        hold.room = (TextView) convertView.findViewById(R.id.tv_room);
        hold.urgent = (TextView) convertView.findViewById(R.id.tv_urgent);
        hold.urname = (TextView) convertView.findViewById(R.id.tv_surname);
        hold.area = (TextView) convertView.findViewById(R.id.tv_area);
    }

    protected void initClientEntity(HolderClientEntity hold, ClientEntity clientEntity) {

        // Each field below is set in both branches, because a recycled row still carries the
        // previous client's visibility and text.
        if (clientEntity.isNew_()) {
            hold._new.setVisibility(View.VISIBLE);
        } else {
            hold._new.setVisibility(View.GONE);
        }

        ArrayList<String> district = clientEntity.getDistricts();

        if (district != null && district.size() > 0) {
            hold.district.setVisibility(View.VISIBLE);
            StringBuffer sBuffer = new StringBuffer();
            // Every district is followed by a space, so ["A","B"] shows "A B " with a trailing
            // space.
            for (String code : district) {
                sBuffer.append(code + " ");
            }
            hold.district.setText(sBuffer);
        } else {
            hold.district.setVisibility(View.GONE);
        }
        DelegateAgentEntity delegate = clientEntity.getDelegation_agent();

        if (delegate != null) {
            hold.delegation.setVisibility(View.VISIBLE);
            hold.delegation.setText(delegate.getName() + "-" + delegate.getStore());
        } else {
            hold.delegation.setVisibility(View.GONE);
        }

        String status = clientEntity.getStatus();
        // A null, empty or whitespace-only status falls back to the input date plus the input
        // suffix; any other status is shown as is.
        if (status == null || status.trim().equals("")) {
            hold.inputTime.setText(clientEntity.getInput_date() + input);
        } else {
            hold.inputTime.setText(status);
        }

        // The icon is hidden for every client row.
        hold.ivIcon.setVisibility(View.GONE);

        // The name goes through shortenMessage with a limit of 7. Passing zeros for all drawables
        // removes a collection mark left over from a recycled row.
        hold.name.setText(KFStringUtils.shortenMessage(clientEntity.getName(), 7));
        if (clientEntity.isCollect()) {
            hold.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collection, 0);
        } else {
            hold.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        hold.pbState.setText(ResourceUtil.formatString(inflater.getContext(), clientEntity.getAccess()));

        if (clientEntity.isFull_paid()) {
            hold.quankuan.setVisibility(View.VISIBLE);
        } else {
            hold.quankuan.setVisibility(View.GONE);
        }

        // Rental state 2 hides the sale/rent label; any other value is turned into text by
        // ResourceUtil.formatSaleRent.
        if (clientEntity.getRental_state() == 2) {
            hold.rentState.setVisibility(View.GONE);
        } else {
            hold.rentState.setVisibility(View.VISIBLE);
            hold.rentState
                    .setText(ResourceUtil.formatSaleRent(inflater.getContext(), clientEntity.getRental_state()));
        }

        ArrayList<Integer> roomsArrayList = clientEntity.getRoom_range();
        // A range is shown only when the list holds exactly two values; null or any other size
        // hides the view.
        if (roomsArrayList != null && roomsArrayList.size() == 2) {
            hold.room.setVisibility(View.VISIBLE);
            hold.room.setText(StringUtils.formatIntRange(roomsArrayList, room));
        } else {
            hold.room.setVisibility(View.GONE);
        }

        ArrayList<Double> areaArrayList = clientEntity.getArea_range();
        if (areaArrayList != null && areaArrayList.size() == 2) {
            hold.area.setVisibility(View.VISIBLE);
            hold.area.setText(StringUtils.formatDoubleRange(areaArrayList, pingmi));
        } else {
            hold.area.setVisibility(View.GONE);
        }

        ArrayList<Double> priceArrayList = clientEntity.getPrice_range();
        if (priceArrayList != null && priceArrayList.size() == 2) {
            hold.price.setVisibility(View.VISIBLE);
            // Rental state 1 takes the per-month rent unit; every other state takes the sale unit.
            if (clientEntity.getRental_state() == 1) {
                hold.price.setText(StringUtils.formatDoubleRange(priceArrayList, rentunit));
            } else {
                hold.price.setText(StringUtils.formatDoubleRange(priceArrayList, saleunit));
            }
        } else {
            hold.price.setVisibility(View.GONE);
        }

        if (clientEntity.isUrgent()) {
            hold.urgent.setVisibility(View.VISIBLE);
        } else {
            hold.urgent.setVisibility(View.GONE);
        }
        hold.urname.setText(clientEntity.getUrName());
    }

}
