/*
 * Keeps an ordered list of house visit log entries and turns it into shareable text: joined ids
 * and timestamps, a cover image, an email subject and body, the createWXin texts and a short
 * message. Each text builder reads the company and agent details fresh from SharePreferenceWrap
 * under the keys "compay_name", "user_name" and "user_phone". List order decides output order.
 * getHouseEntities returns the internal list itself, so changes made through it change this
 * collection.
 */
package com.dalmevio.beaver.vo;

import android.content.Context;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.HouseVisitLogEntity;
import com.dalmevio.beaver.entity.RentPriceEntity;
import com.dalmevio.beaver.entity.SalePriceEntity;
import com.dalmevio.beaver.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HouseVisitLogCollection implements Serializable {

    private static final long serialVersionUID = 286099479041471813L;
    private ArrayList<HouseVisitLogEntity> mCollection = new ArrayList<HouseVisitLogEntity>();

    public void clear() {
        mCollection.clear();
    }

    public ArrayList<HouseVisitLogEntity> getHouseEntities() {
        return mCollection;
    }

    /**
     * contains and remove rely on HouseVisitLogEntity's equals, and remove drops only the first
     * matching entry.
     */
    public boolean contains(HouseVisitLogEntity item) {
        return mCollection.contains(item);
    }

    public void add(HouseVisitLogEntity entity) {
        mCollection.add(entity);
    }

    public int size() {
        return mCollection.size();
    }

    public void remove(HouseVisitLogEntity entity) {
        mCollection.remove(entity);
    }

    /**
     * Scans in list order and returns the first house cover that is neither null nor "". Later
     * covers are ignored, and the result is null when the list is empty or no entry has a cover.
     */
    public String getImageUrl() {
        String result = null;
        for (HouseVisitLogEntity item : mCollection) {
            HouseEntity entity = item.getHouse();
            if (entity.getCover() == null || entity.getCover().equals("")) {

            } else {
                result = entity.getCover();
                break;
            }
        }
        return result;
    }

    /**
     * Appends each house id followed by ";", so the string ends with a separator. Houses 12 and 40
     * give "12;40;", and an empty list gives "".
     */
    public String getIds() {
        StringBuffer result = new StringBuffer();
        for (HouseVisitLogEntity item : mCollection) {
            HouseEntity entity = item.getHouse();
            result.append(entity.getId() + ";");
        }
        return result.toString();
    }

    /**
     * Uses the same order and trailing ";" form as getIds, so the nth timestamp belongs to the nth
     * id.
     */
    public String getTimeStamps() {
        StringBuffer result = new StringBuffer();
        for (HouseVisitLogEntity item : mCollection) {
            result.append(item.getTimeStamp() + ";");
        }
        return result.toString();
    }

    /**
     * A fixed prefix followed by the stored company name, or the prefix alone when no name is
     * stored.
     */
    public String createEmailTitle() {
        StringBuffer sBuffer = new StringBuffer();
        SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
        sBuffer.append("看房纪录－").append(eallSharePreferenceWrap.getString("compay_name", ""));
        return sBuffer.toString();
    }

    public String createEmail(Context mContext, String name, String mKey) {
        // Shows month and day only, for example "3月5日：", in the device's default time zone.
        SimpleDateFormat formate = new SimpleDateFormat("M月d日：");
        SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(name).append("，您好！").append("\n\n");
        sBuffer.append("这是您在").append(eallSharePreferenceWrap.getString("compay_name", ""))
                .append("公司的看房记录，供参考：\n\n");
        int length = mCollection.size();
        for (int i = 0; i < length; i++) {
            HouseVisitLogEntity item = mCollection.get(i);
            // The timestamp is treated as seconds. Multiplying by 1000L yields milliseconds as a
            // long for Date, so 1000 seconds becomes 1,000,000 ms.
            sBuffer.append(formate.format(new Date(item.getTimeStamp() * 1000L))).append(
                    "\n");
            HouseEntity entity = item.getHouse();
            sBuffer.append("• ");
            sBuffer.append(entity.getDistrict()).append("，");
            sBuffer.append(entity.getRoom() + mContext.getString(R.string.room)
                    + entity.getHall() + mContext.getString(R.string.hall))
                    .append('，');
            RentPriceEntity rentPriceEntity = entity.getRentPriceEntity();
            SalePriceEntity salePriceEntity = entity.getSellPriceEntity();
            // Rent and sale prices are checked independently, so a house carrying both gets both
            // figures appended back to back before the link.
            if (rentPriceEntity != null) {
                sBuffer.append(rentPriceEntity.getCost()
                        + rentPriceEntity.getUnit());
            }
            if (salePriceEntity != null) {
                sBuffer.append(salePriceEntity.getAmount()
                        + mContext.getString(R.string.calculator_unit));
            }
            // Each entry ends with a per-house link built from mKey and the house id. The footer
            // below links the full record from mKey alone.
            sBuffer.append("，").append(
                    StringUtils.getShareSubUrl(mKey, entity.getId())).append(
                    "。\n");
        }
        sBuffer.append("\n").append("完整记录请点击")
                .append(StringUtils.getShareUrl(mKey)).append("。\n\n");
        sBuffer.append(
                mContext.getString(R.string.share_email_tip)).append("\n\n");
        // Signature: agent name and phone on one line and company name on the next, each empty
        // when not stored.
        sBuffer.append(eallSharePreferenceWrap.getString("user_name", ""))
                .append(" ").append(eallSharePreferenceWrap.getString("user_phone", ""))
                .append("\n")
                .append(eallSharePreferenceWrap
                        .getString("compay_name", ""));
        return sBuffer.toString();
    }

    /**
     * Returns a fixed title; the Context argument is not used.
     */
    public String createWXinTitle(Context mContext) {

        return "看房记录";
    }

    public String createWXin(Context mContext, String name) {
        String company = new SharePreferenceWrap().getString(
                "compay_name", "");
        StringBuffer sBuffer = new StringBuffer(name);
        sBuffer.append("在").append(company).append("公司的看房记录");
        return sBuffer.toString();
    }

    /**
     * One paragraph with a greeting, the full-record link for key, then company and agent name
     * separated by spaces. Individual visits are not listed.
     */
    public String createMessage(Context mContext, String name, String key) {
        SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
        String company = eallSharePreferenceWrap.getString(
                "compay_name", "");
        String agname = eallSharePreferenceWrap.getString(
                "user_name", "");
        StringBuffer sBuffer = new StringBuffer(name);
        sBuffer.append("，您好！").append("这是您的看房记录，请点击")
                .append(StringUtils.getShareUrl(key)).append("。 ").append(company)
                .append(" ").append(agname);
        return sBuffer.toString();
    }
}
