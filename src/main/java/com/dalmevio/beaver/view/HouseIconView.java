/*
 * Fills the house detail header with rent and sale prices, their trend icons, an average price per
 * square metre and size figures, picking labels by the detail's purpose string. getView inflates
 * the layout and caches each child view in a field, so it must run before setValue, which reads
 * those fields. setValue casts its argument to HouseDetail and branches on purpose: villa, land or
 * plot, shop, parking space, factory, or any other value. Each branch repeats the same rent and
 * sale price block. It then fills the third and fourth slots either with rooms and area or with
 * length and width. setPriceImage maps the sign of a price difference to one of three drawables.
 */
package com.dalmevio.beaver.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.RentPriceEntity;
import com.dalmevio.beaver.entity.SalePriceEntity;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.PriceDrawableUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.im.utils.ViewVisibilityTool;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * 房源详情标签
 */
public class HouseIconView extends DetailBase {

    /**
     * Trend icon for the rent price, chosen by setPriceImage from rentImg.
     */
    private ImageView ivRenttop;
    private ImageView ivSaletop;
    private TextView tvAreaTextView;
    private TextView tvRoomTextView;
    private TextView tvRentTextView;
    private TextView tvSaleTextView;
    /**
     * Labels above the third and fourth slots; their text, gravity and visibility depend on the
     * purpose branch.
     */
    private TextView tv_average, tv_area_top, tv_room_top;
    private TextView tvSalediff;
    /**
     * Captions under the slots; the shop branch puts door width here and the factory branch puts
     * the height value here.
     */
    private TextView tv_four_bottom;
    private TextView tv_third_bottom;
    /**
     * Slot icons; the land, parking and factory branches set them to length and width images and
     * hide them when that dimension is empty.
     */
    private ImageView iv_third_image;
    private ImageView iv_fourth_image;
    public HouseIconView(Activity mContext) {
        super(mContext);
    }
    private LinearLayout ll_rent;
    private LinearLayout ll_sale;
    /**
     * Indexed by setPriceImage: 0 for a zero difference, 1 for a negative one, 2 for a positive
     * one, so the order must stay normal, down, up.
     */
    private static int[] rentImg = new int[]{
            R.drawable.icon_homedetail_renttop_normal,
            R.drawable.icon_homedetail_renttop_down,
            R.drawable.icon_homedetail_renttop_up
    };
    /**
     * Same index order as rentImg, used for the sale trend icon.
     */
    private static int[] saleImg = new int[]{
            R.drawable.icon_homedetail_saletop_normal,
            R.drawable.icon_homedetail_saletop_down,
            R.drawable.icon_homedetail_saletop_up
    };
    @Override
    public View getView() {
        // Inflates a new tree on each call and replaces mView; the fields below then point at the
        // new tree, so setValue no longer updates any earlier one.
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.detail_icon_without_center_layout);
        ll_rent= (LinearLayout) mView.findViewById(R.id.ll_rent);
        ivRenttop = (ImageView) mView.findViewById(R.id.iv_renttop);
        ivSaletop = (ImageView) mView.findViewById(R.id.iv_saletop);
        tvSalediff=(TextView)mView.findViewById(R.id.tv_salediff);
        ll_sale= (LinearLayout) mView.findViewById(R.id.ll_sale);
        tvRentTextView = (TextView) mView.findViewById(R.id.tv_rentPrice);
        tvSaleTextView = (TextView) mView.findViewById(R.id.tv_salePrice);
        tv_average= (TextView) mView.findViewById(R.id.tv_average);
        tv_area_top= (TextView) mView.findViewById(R.id.tv_area_top);
        tv_room_top= (TextView) mView.findViewById(R.id.tv_room_top);
        iv_third_image= (ImageView) mView.findViewById(R.id.third_image);
        iv_fourth_image= (ImageView) mView.findViewById(R.id.fourth_image);

        tvRoomTextView = (TextView) mView.findViewById(R.id.tv_room);
        tvAreaTextView = (TextView) mView.findViewById(R.id.tv_area);
        tv_third_bottom= (TextView) mView.findViewById(R.id.third_bottom);
        tv_four_bottom= (TextView) mView.findViewById(R.id.fourth_bottom);

        return mView;
    }

    @Override
    public void setValue(Object object) {
        // Any other type throws ClassCastException, and a null object throws NullPointerException
        // on the next line.
        HouseDetail detail = (HouseDetail) object;
        String purpose = detail.getPurpose();
        RentPriceEntity rentPriceEntity = detail.getRent_price();
        SalePriceEntity salePriceEntity = detail.getSell_price();
        // The sale difference label is only ever switched to VISIBLE here and never hidden, so its
        // starting visibility comes from the layout.
        if(salePriceEntity!=null){
            if(salePriceEntity.getDiff()!=0){
                tvSalediff.setVisibility(View.VISIBLE);
            }
        }
        // Purpose is matched by exact string; a null or unmatched purpose falls through to the
        // final branch.
        if ("别墅".equals(purpose)) {
            // A missing rent price hides the whole rent row instead of showing blanks; nothing in
            // setValue makes ll_rent visible again.
            if (rentPriceEntity != null) {
                setPriceImage(ivRenttop, rentPriceEntity.getDiff(), rentImg);
                PriceDrawableUtil.priceDrawable(tvRentTextView, rentPriceEntity.getDiff(),
                                Color.BLACK);
                tvRentTextView.setText(rentPriceEntity.getCost() + rentPriceEntity.getUnit());
            } else {
                ll_rent.setVisibility(View.GONE);
            }
            // A missing sale price hides the whole sale row, including the average price.
            if (salePriceEntity != null) {
                setPriceImage(ivSaletop, salePriceEntity.getDiff(), saleImg);
                PriceDrawableUtil.priceDrawable(tvSalediff, tvSaleTextView, salePriceEntity.getDiff(),
                        Color.BLACK);
                tvSaleTextView
                        .setText(salePriceEntity.getAmount() + mContext.getString(R.string
                                .calculator_unit));
                // An average of exactly zero is treated as missing and is derived as amount ×
                // 10000 / area. For example, amount "150" and area "100" give 1500000 / 100 =
                // 15000. If either parse throws, the exception is swallowed and the average stays
                // 0.
                double average = salePriceEntity.getAverage_price();
                if (average == 0) {
                    try {
                        average = Double.valueOf(salePriceEntity.getAmount()) * 10000 / Double
                                .valueOf(detail.getArea());
                    } catch (Exception e) {

                    }
                }
                // The average is formatted through StringUtils before the per-square-metre suffix
                // is appended.
                tv_average.setText(StringUtils.getDecimalFormat(average) + "元/平米");
            } else {
                ll_sale.setVisibility(View.GONE);
            }
            // Room and hall counts are each followed by their localized unit string, for example
            // 3, room, 2, hall.
            tvRoomTextView.setText(detail.getRoom() + mContext.getString(R.string.room)
                    + detail.getHall() + mContext.getString(R.string.hall));
            tvAreaTextView.setText(detail.getArea() + mContext.getString(R.string
                    .calculator_meters));
            // When usable area is empty, INVISIBLE hides this label but keeps its space in the
            // row.
            if (IsNullOrEmpty.isEmpty(detail.getUsable_area())) {
                tv_area_top.setVisibility(View.INVISIBLE);
            } else {
                tv_area_top.setText("占地面积" + detail.getArea());
            }
        } else if ("土地".equals(purpose) || "地皮".equals(purpose)) {
            if (rentPriceEntity != null) {
                setPriceImage(ivRenttop, rentPriceEntity.getDiff(), rentImg);
                PriceDrawableUtil.priceDrawable(tvRentTextView, rentPriceEntity.getDiff(),
                        Color.BLACK);
                tvRentTextView.setText(rentPriceEntity.getCost() + rentPriceEntity.getUnit());
            } else {
                ll_rent.setVisibility(View.GONE);
            }
            if (salePriceEntity != null) {
                setPriceImage(ivSaletop, salePriceEntity.getDiff(), saleImg);
                PriceDrawableUtil.priceDrawable(tvSalediff, tvSaleTextView, salePriceEntity.getDiff(),
                        Color.BLACK);
                tvSaleTextView
                        .setText(salePriceEntity.getAmount() + mContext.getString(R.string
                                .calculator_unit));
                double average = salePriceEntity.getAverage_price();
                if (average == 0.0) {
                    try {
                        average = Double.valueOf(salePriceEntity.getAmount()) * 10000 / Double
                                .valueOf(detail.getArea());
                    } catch (Exception e) {

                    }
                }
                tv_average.setText(StringUtils.getDecimalFormat(average) + "元/平米");
            } else {
                ll_sale.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the empty slot's space, so the other slot does not shift when one
            // dimension is missing.
            if (IsNullOrEmpty.isEmpty(detail.getLength())) {
                iv_third_image.setVisibility(View.INVISIBLE);
                tvRoomTextView.setVisibility(View.INVISIBLE);
            } else {

                tvRoomTextView.setText(detail.getLength());
            }
            if (IsNullOrEmpty.isEmpty(detail.getWidth())) {
                iv_fourth_image.setVisibility(View.INVISIBLE);
                tvAreaTextView.setVisibility(View.INVISIBLE);
            } else {

                tvAreaTextView.setText(detail.getWidth());
            }
            // Area is concatenated with an empty string so it can go through the string emptiness
            // check.
            if (IsNullOrEmpty.isEmpty(detail.getArea() + "")) {
                ViewVisibilityTool.setVisible(View.INVISIBLE, tv_room_top, tv_area_top);
            } else {
                tv_room_top.setText("土地面积");
                tv_area_top.setText(detail.getArea()+ "平米");
                tv_room_top.setGravity(Gravity.RIGHT);
                tv_area_top.setGravity(Gravity.LEFT);
            }
            // The slot icons are swapped to the length and width images after visibility is
            // settled; setting an image does not change visibility.
            iv_third_image.setImageResource(R.drawable.long_img);
            iv_fourth_image.setImageResource(R.drawable.width_img);
        } else if ("商铺".equals(purpose)) {
            if (rentPriceEntity != null) {
                setPriceImage(ivRenttop, rentPriceEntity.getDiff(), rentImg);
                PriceDrawableUtil.priceDrawable(tvRentTextView, rentPriceEntity.getDiff(),
                        Color.BLACK);
                tvRentTextView.setText(rentPriceEntity.getCost() + rentPriceEntity.getUnit());
            } else {
                ll_rent.setVisibility(View.GONE);
            }
            if (salePriceEntity != null) {
                setPriceImage(ivSaletop, salePriceEntity.getDiff(), saleImg);
                PriceDrawableUtil.priceDrawable(tvSalediff, tvSaleTextView, salePriceEntity.getDiff(),
                        Color.BLACK);
                tvSaleTextView
                        .setText(salePriceEntity.getAmount() + mContext.getString(R.string
                                .calculator_unit));
                double average = salePriceEntity.getAverage_price();
                if (average == 0.0) {
                    try {
                        average = Double.valueOf(salePriceEntity.getAmount()) * 10000 / Double
                                .valueOf(detail.getArea());
                    } catch (Exception e) {

                    }
                }
                tv_average.setText(StringUtils.getDecimalFormat(average) + "元/平米");
            } else {
                ll_sale.setVisibility(View.GONE);
            }
            tvRoomTextView.setText(detail.getRoom() + mContext.getString(R.string.room)
                    + detail.getHall() + mContext.getString(R.string.hall));
            tvAreaTextView.setText(detail.getArea() + mContext.getString(R.string
                    .calculator_meters));
            // The usable area label is hidden with INVISIBLE when empty, as in the villa branch.
            if (IsNullOrEmpty.isEmpty(detail.getUsable_area())) {
                tv_area_top.setVisibility(View.INVISIBLE);
            } else {
                tv_area_top.setText("使用面积" + detail.getUsable_area());
            }
            // Each caption is removed with GONE when its value is empty and set VISIBLE otherwise,
            // so it does not depend on the layout default.
            if (IsNullOrEmpty.isEmpty(detail.getDepth())) {
                tv_third_bottom.setVisibility(View.GONE);
            } else {
                tv_third_bottom.setVisibility(View.VISIBLE);
                tv_third_bottom.setText("纵深" + detail.getDepth());
            }
            if (IsNullOrEmpty.isEmpty(detail.getDoor_width())) {
                tv_four_bottom.setVisibility(View.GONE);
            } else {
                tv_four_bottom.setVisibility(View.VISIBLE);
                tv_four_bottom.setText("门宽" + detail.getDoor_width());
            }
        } else if ("车位".equals(purpose)) {
            if (rentPriceEntity != null) {
                setPriceImage(ivRenttop, rentPriceEntity.getDiff(), rentImg);
                PriceDrawableUtil.priceDrawable(tvRentTextView, rentPriceEntity.getDiff(),
                        Color.BLACK);
                tvRentTextView.setText(rentPriceEntity.getCost() + rentPriceEntity.getUnit());
            } else {
                ll_rent.setVisibility(View.GONE);
            }
            if (salePriceEntity != null) {
                setPriceImage(ivSaletop, salePriceEntity.getDiff(), saleImg);
                PriceDrawableUtil.priceDrawable(tvSalediff, tvSaleTextView, salePriceEntity.getDiff(),
                        Color.BLACK);
                tvSaleTextView
                        .setText(salePriceEntity.getAmount() + mContext.getString(R.string
                                .calculator_unit));
                double average = salePriceEntity.getAverage_price();
                if (average == 0.0) {
                    try {
                        average = Double.valueOf(salePriceEntity.getAmount()) * 10000 / Double
                                .valueOf(detail.getArea());
                    } catch (Exception e) {

                    }
                }
                tv_average.setText(StringUtils.getDecimalFormat(average) + "元/平米");
            } else {
                ll_sale.setVisibility(View.GONE);
            }
            if (IsNullOrEmpty.isEmpty(detail.getLength())) {
                iv_third_image.setVisibility(View.INVISIBLE);
                tvRoomTextView.setVisibility(View.INVISIBLE);
            } else {

                tvRoomTextView.setText(detail.getLength());
            }
            if (IsNullOrEmpty.isEmpty(detail.getWidth())) {
                iv_fourth_image.setVisibility(View.INVISIBLE);
                tvAreaTextView.setVisibility(View.INVISIBLE);
            } else {

                tvAreaTextView.setText(detail.getWidth());
            }
            tv_room_top.setGravity(Gravity.RIGHT);
            tv_area_top.setGravity(Gravity.LEFT);

            // An empty area hides both top labels together, so no label is left without its value.
            if (IsNullOrEmpty.isEmpty(detail.getArea() + "")) {
                ViewVisibilityTool.setVisible(View.INVISIBLE, tv_room_top, tv_area_top);
            } else {
                tv_room_top.setText("面积");
                tv_area_top.setText(detail.getArea() + "平米");
            }
            iv_third_image.setImageResource(R.drawable.long_img);
            iv_fourth_image.setImageResource(R.drawable.width_img);
        } else if ("厂房".equals(purpose)) {
            if (rentPriceEntity != null) {
                setPriceImage(ivRenttop, rentPriceEntity.getDiff(), rentImg);
                PriceDrawableUtil.priceDrawable(tvRentTextView, rentPriceEntity.getDiff(),
                        Color.BLACK);
                tvRentTextView.setText(rentPriceEntity.getCost() + rentPriceEntity.getUnit());
            } else {
                ll_rent.setVisibility(View.GONE);
            }
            if (salePriceEntity != null) {
                setPriceImage(ivSaletop, salePriceEntity.getDiff(), saleImg);
                PriceDrawableUtil.priceDrawable(tvSalediff, tvSaleTextView, salePriceEntity.getDiff(),
                        Color.BLACK);
                tvSaleTextView
                        .setText(salePriceEntity.getAmount() + mContext.getString(R.string
                                .calculator_unit));
                double average = salePriceEntity.getAverage_price();
                if (average == 0.0) {
                    try {
                        average = Double.valueOf(salePriceEntity.getAmount()) * 10000 / Double
                                .valueOf(detail.getArea());
                    } catch (Exception e) {

                    }
                }
                tv_average.setText(StringUtils.getDecimalFormat(average)+"元/平米");
            } else {
                ll_sale.setVisibility(View.GONE);
            }
            if (IsNullOrEmpty.isEmpty(detail.getLength())) {
                ViewVisibilityTool.setVisible(View.GONE,tvRoomTextView, iv_third_image);
            } else {

                tvRoomTextView.setText(detail.getLength());
            }
            if (IsNullOrEmpty.isEmpty(detail.getWidth())) {
                ViewVisibilityTool.setVisible(View.GONE,tvAreaTextView, iv_fourth_image);
            } else {

                tvAreaTextView.setText(detail.getWidth());
            }

            tv_room_top.setGravity(Gravity.RIGHT);
            tv_area_top.setGravity(Gravity.LEFT);
            // Bottom captions are aligned like the top labels, with the label right-aligned and
            // the value left-aligned.
            tv_third_bottom.setGravity(Gravity.RIGHT);
            tv_four_bottom.setGravity(Gravity.LEFT);
            if (IsNullOrEmpty.isEmpty(detail.getArea() + "")) {
                ViewVisibilityTool.setVisible(View.INVISIBLE, tv_room_top, tv_area_top);
            } else {
                tv_room_top.setText("厂房面积");
                tv_area_top.setText(detail.getArea() + "平米");
            }
            // A non-empty height puts a height label in the third caption and the value in the
            // fourth.
            if(IsNullOrEmpty.isEmpty(detail.getHeight())){
                ViewVisibilityTool.setVisible(View.GONE, tv_third_bottom, tv_four_bottom);
            }else{
                tv_third_bottom.setText("高");
                tv_four_bottom.setText(detail.getHeight());
            }
            tv_third_bottom.setVisibility(View.VISIBLE);
            tv_four_bottom.setVisibility(View.VISIBLE);
            iv_third_image.setImageResource(R.drawable.long_img);
            iv_fourth_image.setImageResource(R.drawable.width_img);
        } else {
            if (rentPriceEntity != null) {
                setPriceImage(ivRenttop, rentPriceEntity.getDiff(), rentImg);
                PriceDrawableUtil.priceDrawable(tvRentTextView, rentPriceEntity.getDiff(),
                        Color.BLACK);
                tvRentTextView.setText(rentPriceEntity.getCost() + rentPriceEntity.getUnit());
            } else {
                ll_rent.setVisibility(View.GONE);
            }
            if (salePriceEntity != null) {
                setPriceImage(ivSaletop, salePriceEntity.getDiff(), saleImg);
                PriceDrawableUtil.priceDrawable(tvSalediff, tvSaleTextView, salePriceEntity.getDiff(),
                        Color.BLACK);
                tvSaleTextView
                        .setText(salePriceEntity.getAmount() + mContext.getString(R.string
                                .calculator_unit));
                double average = salePriceEntity.getAverage_price();
                if (average == 0.0) {
                    try {
                        average = Double.valueOf(salePriceEntity.getAmount()) * 10000 / Double
                                .valueOf(detail.getArea());
                    } catch (Exception e) {

                    }
                }
                tv_average.setText(StringUtils.getDecimalFormat(average) + "元/平米");
            } else {
                ll_sale.setVisibility(View.GONE);
            }
            tvRoomTextView.setText(detail.getRoom() + mContext.getString(R.string.room)
                    + detail.getHall() + mContext.getString(R.string.hall));
            tvAreaTextView.setText(detail.getArea() + mContext.getString(R.string
                    .calculator_meters));
            if (IsNullOrEmpty.isEmpty(detail.getUsable_area())) {
                tv_area_top.setVisibility(View.INVISIBLE);
            } else {
                tv_area_top.setText("使用面积" + detail.getUsable_area());
            }

        }

    }

    /**
     * Only the sign of value matters: 0.5 picks img[2], -3 picks img[1], 0 picks img[0], and NaN
     * also falls to img[0]. img must hold at least three entries.
     */
    private void setPriceImage(ImageView iv, double value, int[] img) {
        if (value > 0) {
            iv.setImageResource(img[2]);
        } else if (value < 0) {
            iv.setImageResource(img[1]);
        } else {
            iv.setImageResource(img[0]);
        }
    }

}
