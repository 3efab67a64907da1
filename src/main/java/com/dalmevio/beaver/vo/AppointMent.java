/*
 * Holds an appointment to view houses and builds the invitation texts sent for it. The look_date
 * timestamp is in seconds and is formatted by getDateFormat, which every share method calls.
 * shareToMessageContent and shareToEmail also append the link StringUtils.getShareUrl builds from
 * the share_key argument. shareToWeiXinContent uses only the date and address. toString renders
 * the fields as a query-style string whose keys partly differ from the field names. The formatter
 * is transient and rebuilt on demand, so a deserialized copy still formats dates.
 */
package com.dalmevio.beaver.vo;

import com.dalmevio.beaver.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppointMent implements Serializable {

    private static final long serialVersionUID = -2582343293654001548L;

    private String type;
    private String cliend_id;
    private String house_ids;
    /**
     * Seconds since the epoch; getDateFormat multiplies it by 1000 to get the milliseconds
     * Calendar expects.
     */
    private long look_date;
    private String address;
    private String user_name;
    private String company_name;
    private String gendar;
    private String user_tel;
    private String longitude;
    private String latitude;
    private String location;
    private String share_key;
    private String custom_name;
    private String appointment_id;
    /**
     * Being transient, it is null after deserialization, and getDateFormat recreates it then. The
     * pattern prints month, day, the AM/PM marker, the hour from 1 to 12 and the unpadded minute.
     */
    private transient SimpleDateFormat df = new SimpleDateFormat(
            "M月d日ah点m分");

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public long getLook_date() {
        return look_date;
    }

    public void setLook_date(long look_date) {
        this.look_date = look_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCliend_id() {
        return cliend_id;
    }

    public void setCliend_id(String cliend_id) {
        this.cliend_id = cliend_id;
    }

    public String getHouse_ids() {
        return house_ids;
    }

    public void setHouse_ids(String house_ids) {
        this.house_ids = house_ids;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShare_key() {
        return share_key;
    }

    public void setShare_key(String share_key) {
        this.share_key = share_key;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getGendar() {
        return gendar;
    }

    public void setGendar(String gendar) {
        this.gendar = gendar;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    /**
     * Longitude, latitude and location return "" rather than null, so toString and shareToEmail
     * never print null for them.
     */
    public String getLongitude() {
        return longitude == null ? "" : longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    private String getDateFormat() {
        // Null after deserialization, because the field is transient.
        if (df == null) {
            df = new SimpleDateFormat("M月d日ah点m分");
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getLook_date() * 1000);
        // The AM/PM replacements only take effect when the default locale renders the marker as AM
        // or PM. For 3:00 PM the raw text ends in PM3点0分 and becomes 下午3点整. Minute 10 yields 点10分,
        // which does not match, so only whole hours are rewritten.
        return df.format(c.getTime()).replaceAll("AM", "上午")
                .replaceAll("PM", "下午").replaceAll("点0分", "点整");
    }

    // 分享到微信的内容
    public String shareToWeiXinContent(String share_key) {
        StringBuffer sb = new StringBuffer();
        sb.append(getDateFormat());
        // A null or empty address drops the comma segment, leaving the date followed by the fixed
        // link prompt.
        if (getAddress() != null && !getAddress().equals("")) {
            sb.append(",").append(getAddress());
        }
        sb.append("。点击查看地图和详情");
        return sb.toString();
    }

    // 分享消息内容
    public String shareToMessageContent(String share_key) {
        // The default phrase names the address and stays when house_ids is empty or holds one id.
        // For example, house_ids "a;b;c" splits into three, and the phrase becomes 3套.
        String count = this.address + " 的";
        if (house_ids != null && !"".equals(house_ids)) {
            String[] houses = house_ids.split(";");
            if (houses.length > 1) {
                count = houses.length + "套";
            }
        }
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(getCustom_name()).append("，您好！");
        sBuffer.append(getDateFormat());
        sBuffer.append("您有空吗？一起看 ").append(count).append("房子吧。");
        sBuffer.append("地图和详情请点击");
        // The link is built from the share_key argument, not from the share_key field.
        sBuffer.append(StringUtils.getShareUrl(share_key)).append("。");
        sBuffer.append(" ").append(getCompany_name()).append(" ")
                .append(getUser_name());
        return sBuffer.toString();
    }

    public String shareToEmialTitle() {
        StringBuffer sBuffer = new StringBuffer("看房邀请-");
        sBuffer.append(getDateFormat()).append("-").append(getAddress());
        return sBuffer.toString();
    }

    // 分享邮箱邀请
    public String shareToEmail(String share_key) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(getCustom_name());
        sBuffer.append(", 您好！");
        sBuffer.append("\n\n");
        sBuffer.append(getCompany_name()).append(" ").append(getUser_name())
                .append(" ");
        sBuffer.append("邀您看房：");
        sBuffer.append("\n");
        sBuffer.append("• ").append("时间：").append(getDateFormat())
                .append("\n");
        sBuffer.append("• ").append("地点：").append(getAddress()).append("\n");
        // The address bullet is added only for a non-empty location.
        if (getLocation() != null && !getLocation().equals("")) {
            sBuffer.append("• ");
            sBuffer.append("地址：").append(getLocation()).append("\n");
        }
        sBuffer.append("• ").append("地图和详情请点击");
        sBuffer.append(StringUtils.getShareUrl(share_key)).append("。");
        sBuffer.append("\n\n");
        sBuffer.append("祝您万事如意。");
        sBuffer.append("\n\n");
        sBuffer.append(getUser_name()).append(" ").append(getUser_tel());
        sBuffer.append("\n");
        sBuffer.append(getCompany_name());
        return sBuffer.toString();
    }

    @Override
    public String toString() {
        // Keys are renamed for output: cliend_id becomes client_id, gendar becomes gender and
        // custom_name becomes customer_name. share_key and appointment_id are left out.
        return "type=" + type + "&client_id=" + getCliend_id()
                + "&house_ids=" + getHouse_ids() + "&look_date="
                + getLook_date() + "&address=" + getAddress()
                + "&user_name=" + getUser_name() + "&company_name="
                + getCompany_name() + "&gender=" + getGendar()
                + "&user_tel=" + getUser_tel() + "&longitude="
                + getLongitude() + "&latitude=" + getLatitude()
                + "&location=" + getLocation() + "&customer_name="
                + getCustom_name();
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

}
