/*
 * Base for list adapters whose rows each show one house listing. getView inflates and holds a row
 * once; each bind then converts the item with createHouseEntity, binds common fields in
 * initHouseEntity, and passes the rest to intOtherItemDate. The cover loads through Universal
 * Image Loader with options built in the constructor, which also reads the unit strings.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.RentPriceEntity;
import com.dalmevio.beaver.entity.SalePriceEntity;
import com.dalmevio.beaver.util.PriceDrawableUtil;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.vo.HouseEntityCreater;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public abstract class BaseHouseAdapter<T extends HouseEntityCreater, H extends HolderHouseEntity> extends
        BaseListAdapter<T> {
    /**
     * These strings are static and shared by all instances; each construction overwrites them from
     * its own context.
     */
    private static String meters;

    private static String hall;

    private static String room;

    public BaseHouseAdapter(Context context) {
        super(context);
        initResource(context);
    }

    private static String wanYuan;

    private void initResource(Context context) {
        meters = context.getString(R.string.calculator_meters);
        hall = context.getString(R.string.hall);
        room = context.getString(R.string.room);

        wanYuan = context.getString(R.string.calculator_unit);
        // RGB_565 and in-sample scaling keep decoded bitmaps small. default_img shows while
        // loading, for an empty URI and on failure, and loaded images fade in over 1000 ms and are
        // cached on disc.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisc(true)
                .showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img).build();
    }

    /**
     * Set in initResource during construction, so it exists before any getView call.
     */
    private DisplayImageOptions options;

    abstract H getNewHolder();

    abstract void intOtherItemDate(H holder, T entity, int position);

    /**
     * An overriding layout must keep every id that initHouseViewHold looks up.
     */
    int getItemLayout() {
        return R.layout.listitem_homefilter;
    }

    @Deprecated
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H hold;
        if (convertView == null) {
            hold = getNewHolder();
            convertView = inflater.inflate(getItemLayout(), null);
            initHouseViewHold(convertView, hold);
            intOtherItemHolder(hold, convertView, parent);
            // initHouseViewHold already tagged the view; tagging again keeps the holder as tag
            // even if intOtherItemHolder changed it.
            convertView.setTag(hold);
        } else {
            hold = (H) convertView.getTag();
        }

        T item = getItem(position);
        initHouseEntity(hold, item.createHouseEntity());
        intOtherItemDate(hold, item, position);
        return convertView;
    }

    /**
     * The default hook does nothing; the three-argument form forwards here.
     */
    void intOtherItemHolder(H holder, View converView) {

    }

    void intOtherItemHolder(H holder, View converView, ViewGroup parent) {
        intOtherItemHolder(holder, converView);
    }

    protected void initHouseEntity(HolderHouseEntity hold, HouseEntity item) {
        // A null item changes nothing, so the row keeps what it showed before.
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getCover(), hold.homeImg, options);
            if (item.isNew_()) {
                hold.homeIsNew.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, keeps the badge's space so the row's layout stays the same.
                hold.homeIsNew.setVisibility(View.INVISIBLE);
            }

            hold.homeAccess.setText(ResourceUtil.formatString(inflater.getContext(), item.getAccess()));

            hold.homeArea.setText(item.getArea() + meters);
            hold.homeContractCode.setText(item.getContractCode());

            // Shows store, then agent name, separated by " - ".
            hold.homeDelegation.setText(item.getDelegateAgentEntity().getStore() + " - "
                    + item.getDelegateAgentEntity().getName());

            RentPriceEntity rentPriceEntity = item.getRentPriceEntity();
            // Rent shows as cost followed by its unit; PriceDrawableUtil gets the diff to decorate
            // the text view.
            if (rentPriceEntity != null) {
                hold.homeRentprice.setVisibility(View.VISIBLE);
                double diff = rentPriceEntity.getDiff();
                hold.homeRentprice.setText(rentPriceEntity.getCost() + rentPriceEntity.getUnit());
                PriceDrawableUtil.priceDrawable(hold.homeRentprice, diff);
            } else {
                hold.homeRentprice.setVisibility(View.GONE);
            }

            // The label is hidden only when both counts are zero; room 2 and hall 1 show "2" +
            // room suffix + "1" + hall suffix.
            if (item.getRoom() == 0 && item.getHall() == 0) {
                hold.homeRoomAndHall.setVisibility(View.GONE);
            } else {
                hold.homeRoomAndHall.setVisibility(View.VISIBLE);
                hold.homeRoomAndHall.setText(item.getRoom() + room + item.getHall() + hall);
            }

            // Rental state 2 hides the label; this is the same rule as for client rows.
            if (item.getRentalState() == 2) {
                hold.homeSaleOrRent.setVisibility(View.GONE);
            } else {
                hold.homeSaleOrRent.setVisibility(View.VISIBLE);
                hold.homeSaleOrRent
                        .setText(ResourceUtil.formatSaleRent(inflater.getContext(), item.getRentalState()));
            }

            hold.homeTitle.setText(item.getTitle());
            if (item.isCollected()) {
                hold.homeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collection, 0);
            } else {
                hold.homeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (item.isUrgent()) {
                hold.homeUrgent.setVisibility(View.VISIBLE);
            } else {
                hold.homeUrgent.setVisibility(View.GONE);
            }

            // The recommend icon is hidden for every house row.
            hold.homeRecommend.setVisibility(View.GONE);

            SalePriceEntity sellPriceEntity = item.getSellPriceEntity();
            if (sellPriceEntity != null) {
                hold.homeSalePrice.setVisibility(View.VISIBLE);
                // The sale amount is followed by the sale unit, so "350" shows as "350" plus that
                // unit.
                hold.homeSalePrice.setText(getFormat(sellPriceEntity.getAmount()));
                PriceDrawableUtil.priceDrawable(hold.homeSalePrice, sellPriceEntity.getDiff());
            } else {
                hold.homeSalePrice.setVisibility(View.GONE);
            }

            // A null status, an empty status or one specific status literal hides the label; any
            // other status is shown.
            if (item.getStatus() == null || "".equals(item.getStatus()) || "有效".equals(item.getStatus())) {
                hold.homeStatus.setVisibility(View.GONE);
            } else {
                hold.homeStatus.setVisibility(View.VISIBLE);
                hold.homeStatus.setText(item.getStatus());
            }

            // Starting state for every bind: the take-look area is hidden and the second right
            // section is shown; later hooks may change it.
            hold.flTakeLookContent.setVisibility(View.GONE);
            hold.rlRightSecondContent.setVisibility(View.VISIBLE);
        }
    }

    protected void initHouseViewHold(View convertView, HolderHouseEntity hold) {
        hold.rlRightSecondContent = (RelativeLayout) convertView.findViewById(R.id.rl_right_second_content);
        hold.flTakeLookContent = (RelativeLayout) convertView.findViewById(R.id.ll_take_look_content);
        hold.tvTakeLook = (TextView) convertView.findViewById(R.id.tv_take_look);

        hold.homeArea = (TextView) convertView.findViewById(R.id.home_area);
        hold.homeImg = (ImageView) convertView.findViewById(R.id.home_img);
        hold.homeIsNew = (TextView) convertView.findViewById(R.id.home_isnew);
        hold.homeStatus = (TextView) convertView.findViewById(R.id.home_status);
        hold.homeAccess = (TextView) convertView.findViewById(R.id.home_houseAccess);
        hold.homeContractCode = (TextView) convertView.findViewById(R.id.home_contractcode);
        hold.homeDelegation = (TextView) convertView.findViewById(R.id.home_delegation);
        hold.homeRoomAndHall = (TextView) convertView.findViewById(R.id.home_room);
        hold.homeRentprice = (TextView) convertView.findViewById(R.id.home_rentprice);
        hold.homeSalePrice = (TextView) convertView.findViewById(R.id.home_saleprice);
        hold.homeSaleOrRent = (TextView) convertView.findViewById(R.id.home_saleOrRent);
        hold.homeTitle = (TextView) convertView.findViewById(R.id.home_title);
        hold.homeUrgent = (TextView) convertView.findViewById(R.id.home_urgent);
        hold.homeRecommend = (ImageView) convertView.findViewById(R.id.iv_icon);

        // Tagging here lets views built outside getView also carry their holder.
        convertView.setTag(hold);
    }

    private String getFormat(String amount) {
        // With string concatenation, a null amount prints as "null" instead of throwing.
        StringBuffer sBuffer = new StringBuffer("" + amount);
        sBuffer.append(wanYuan);
        return sBuffer.toString();
    }

}
