/*
 * Shows a client's price, room and area summary in the icon header of the client detail screen.
 * getView inflates the layout and binds the widgets into fields, so it must run before setValue.
 * setValue picks a layout by the client's purpose string: "土地" or "地皮", "商铺", "车位", "厂房", or
 * anything else. Within each branch the rental state picks one price panel. Rows that do not apply
 * are hidden, and the remaining text views are filled with formatted ranges.
 */
package com.dalmevio.beaver.view;

import android.view.View;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.util.StringUtils;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class ClientIconView extends DetailBase {

    private static int[] rentImg = {R.drawable.icon_homedetail_renttop_normal,
            R.drawable.icon_homedetail_renttop_down,
            R.drawable.icon_homedetail_renttop_up};
    private static int[] saleImg = {R.drawable.icon_homedetail_saletop_normal,
            R.drawable.icon_homedetail_saletop_down,
            R.drawable.icon_homedetail_saletop_up};

    /**
     * Every widget field below stays null until getView runs; calling setValue on a fresh instance
     * would throw a NullPointerException.
     */
    private ImageView ivRenttop;
    private ImageView ivSaletop;
    private TextView tvRentTextView;
    private TextView tvSaleTextView;
    private LinearLayout ll_rent;
    private LinearLayout ll_sale;
    private LinearLayout ll_third;
    private TextView tvAreaTextView;
    private LinearLayout ll_fourth;
    private TextView tvRoomTextView;
    private TextView tv_area_top;

    public ClientIconView(Activity context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflates the header layout into mView. Each id looked up below must exist in
        // detail_client_icon_layout, or the matching field stays null.
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.detail_client_icon_layout);
        ll_rent = (LinearLayout) mView.findViewById(R.id.ll_rent);
        ll_third = (LinearLayout) mView.findViewById(R.id.ll_third);
        ll_fourth = (LinearLayout) mView.findViewById(R.id.ll_fourth);
        ivRenttop = (ImageView) mView.findViewById(R.id.iv_renttop);
        ivSaletop = (ImageView) mView.findViewById(R.id.iv_saletop);

        ll_sale = (LinearLayout) mView.findViewById(R.id.ll_sale);
        tvRentTextView = (TextView) mView.findViewById(R.id.tv_rentPrice);
        tvSaleTextView = (TextView) mView.findViewById(R.id.tv_salePrice);
        tv_area_top = (TextView) mView.findViewById(R.id.tv_area_top);
        tvRoomTextView = (TextView) mView.findViewById(R.id.tv_room);
        tvAreaTextView = (TextView) mView.findViewById(R.id.tv_area);
        return mView;
    }

    @Override
    public void setValue(Object object) {
        // The argument must be a ClientDetail; any other type throws ClassCastException here.
        ClientDetail detail = (ClientDetail) object;
        String purpose = detail.getPurpose();
        // In every branch, rental state 1 means rent: the rent price is filled and ll_sale is
        // hidden. State 2 means sale: the sale price is filled and ll_rent is hidden. Any other
        // value hides neither panel and sets no price text.
        int rent_sale = detail.getRental_state();
        // The equals calls are made on the literals, so a null purpose fails every test and falls
        // through to the final else branch. For "土地"/"地皮", ll_third (the room row filled in other
        // branches) is hidden, and the tv_area_top label is shown with the field_area string.
        if ("土地".equals(purpose) || "地皮".equals(purpose)) {
            ll_third.setVisibility(View.GONE);
            if (rent_sale == 1) {
                // Rent prices use the calculator_unit_yuan suffix and sale prices use
                // calculator_unit. StringUtils.formatDoubleRange joins the price range with that
                // unit string.
                tvRentTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit_yuan)));
                ll_sale.setVisibility(View.GONE);
            }
            if (rent_sale == 2) {
                tvSaleTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit)));
                ll_rent.setVisibility(View.GONE);
            }

            tvAreaTextView.setText(StringUtils
                    .formatDoubleRange(detail.getArea_range(), mContext.getString(R.string.calculator_meters)));
            tv_area_top.setVisibility(View.VISIBLE);
            tv_area_top.setText(mContext.getString(R.string.field_area));
        } else if ("商铺".equals(purpose)) {
            if (rent_sale == 1) {
                tvRentTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit_yuan)));
                ll_sale.setVisibility(View.GONE);
            }

            if (rent_sale == 2) {
                tvSaleTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit)));
                ll_rent.setVisibility(View.GONE);
            }

            // formatIntRange formats the integer room range with the "room" string as its unit.
            tvRoomTextView.setText(StringUtils.formatIntRange(detail.getRoom_range(), mContext.getString(R.string.room)));

            tvAreaTextView.setText(StringUtils
                    .formatDoubleRange(detail.getArea_range(), mContext.getString(R.string.calculator_meters)));

        } else if ("车位".equals(purpose)) {
            ll_third.setVisibility(View.GONE);

            if (rent_sale == 1) {
                tvRentTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit_yuan)));
                ll_sale.setVisibility(View.GONE);
            }

            if (rent_sale == 2) {
                tvSaleTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit)));
                ll_rent.setVisibility(View.GONE);
            }

            tvAreaTextView.setText(StringUtils
                    .formatDoubleRange(detail.getArea_range(), mContext.getString(R.string.calculator_meters)));
        } else if ("厂房".equals(purpose)) {
            ll_third.setVisibility(View.GONE);

            if (rent_sale == 1) {
                tvRentTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit_yuan)));
                ll_sale.setVisibility(View.GONE);
            }

            if (rent_sale == 2) {
                tvSaleTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit)));
                ll_rent.setVisibility(View.GONE);
            }

            tvAreaTextView.setText(StringUtils
                    .formatDoubleRange(detail.getArea_range(), mContext.getString(R.string.calculator_meters)));
            tv_area_top.setVisibility(View.VISIBLE);
            tv_area_top.setText(mContext.getString(R.string.factory_area));
        } else {
            if (rent_sale == 1) {
                tvRentTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit_yuan)));
                ll_sale.setVisibility(View.GONE);
            }

            if (rent_sale == 2) {
                tvSaleTextView.setText(StringUtils
                        .formatDoubleRange(detail.getPrice_range(),
                                mContext.getString(R.string.calculator_unit)));
                ll_rent.setVisibility(View.GONE);
            }
            tvRoomTextView.setText(StringUtils.formatIntRange(detail.getRoom_range(), mContext.getString(R.string.room)));
            tvAreaTextView.setText(StringUtils
                    .formatDoubleRange(detail.getArea_range(), mContext.getString(R.string.calculator_meters)));
        }

    }
}
