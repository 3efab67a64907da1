/*
 * Maps a property listing, for rent or for sale, to a local ORMLite table and to fastjson keys,
 * and turns the same data into ready-to-send share texts. Most columns are plain fields with
 * accessors. The rent price, sale price and delegate agent are foreign rows linked through their
 * "generid" column, while the pictures, phone numbers, extras and agent objects are stored as
 * serialized blobs. Each share builder reads this object's fields, adds labels from Android string
 * resources and reads the user's name, company and phone from SharePreferenceWrap.
 * transforHouseEntity, getPhoneEntity and warpHouse copy subsets of the fields into lighter
 * entities for other screens.
 */
package com.dalmevio.beaver.entity;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable so whole instances can be passed around, and IShareDateCreate, whose
 * methods below build email, Weibo, WeChat and SMS texts plus the id, type and picture used when
 * sharing.
 */
public class HouseDetail implements Serializable,IShareDateCreate{
	/**
	 * Fixed stream version; changing it makes previously serialized HouseDetail instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6117316866933835589L;
	/** 出入口 */
    @DatabaseField
    private String access;
    /** 地址 */
    @DatabaseField
    private String address;
    /** 面积 */
    @DatabaseField
    private double area;
    /** 建成年份 */
    @DatabaseField
    private String built_year;
    /** 小区 */
    @DatabaseField
    private String community;
    /** 合同编号 */
    @DatabaseField
    private String contract_code;
    /** 委托经纪人 */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true, foreignColumnName = "generid")
    @JSONField(name = "delegation_agent")
    private DelegateAgentEntity delegateAgentEntity;
    /** 委托类型 */
    @DatabaseField
    private String delegation_type;
    /** 房源描述 */
    @DatabaseField
    private String description;
    /** 所在区域 */
    @DatabaseField
    private String district;
    /** 电梯数 */
    @DatabaseField
    private int elevator_number;
    /** 所在楼层 */
    @DatabaseField
    private int floor;
    /** 楼层总数 */
    @DatabaseField
    private int floor_number;
    /** 厅 */
    @DatabaseField
    private int hall;
    /** 户数 */
    @DatabaseField
    private int household_number;
    /** 房源唯一编号 */
    @DatabaseField(id = true, unique = true)
    private String id;
    /** 录入时间 */
    @DatabaseField
    private String input_date;
    /** 新 */
    @JSONField(name = "new")
    @DatabaseField
    private boolean new_;
    /** 图片 */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
    private ArrayList<ImageEntity> pictures;
    /** 出租价格 */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true, foreignColumnName = "generid")
    private RentPriceEntity rent_price;
    /** 出租状态 */
    @DatabaseField(index = true)
    private int rental_state;
    /** 房间 */
    @DatabaseField
    private int room;
    /** 状态 */
    @DatabaseField
    private String status;
    /** 剩余次数 */
    @DatabaseField
    private int times_remain;
    /** 标题 */
    @DatabaseField
    private String title;
    /** 朝向 */
    @DatabaseField
    private String towards;
    /** 急 */
    @DatabaseField
    private boolean urgent;
    /**
     * Persisted collected flag; transforHouseEntity copies it into HouseEntity through isCollect.
     */
    @DatabaseField
    private boolean collect;
    @DatabaseField
    private boolean recommended;
    /** 装修情况 */
    @DatabaseField
    private String decoration;
    /**
     * Persisted marked flag, copied into HouseEntity by transforHouseEntity.
     */
    @DatabaseField
    private boolean marked;
    /** 销售价格 */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true, foreignColumnName = "generid")
    private SalePriceEntity sell_price;
    private ArrayList<String> recommend_tag;
    @DatabaseField
    private String pri_upload_video;
    /**
     * Also unannotated, so it is not persisted and lives only in memory or JSON.
     */
    private ModifyEntity house_pri;
    /** 电话 */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
    private ArrayList<String> phone_numbers;
    @DatabaseField
    private boolean input_by_me;
    @DatabaseField
    private boolean own_by_me;
    /**
     * Not a database column; kept only for the lifetime of this object.
     */
    private String customer_id;
    @DatabaseField
    private boolean enable_anonymous_call;
    @DatabaseField
    private boolean company_has_balance;
    @DatabaseField
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getPri_upload_video() {
        return pri_upload_video;
    }

    public void setPri_upload_video(String pri_upload_video) {
        this.pri_upload_video = pri_upload_video;
    }

    public ArrayList<String> getRecommend_tag() {
        return recommend_tag;
    }

    public void setRecommend_tag(ArrayList<String> recommend_tag) {
        this.recommend_tag = recommend_tag;
    }

    public ModifyEntity getHouse_pri() {
        return house_pri;
    }

    public void setHouse_pri(ModifyEntity house_pri) {
        this.house_pri = house_pri;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isInput_by_me() {
        return input_by_me;
    }

    public void setInput_by_me(boolean input_by_me) {
        this.input_by_me = input_by_me;
    }

    public boolean isOwn_by_me() {
        return own_by_me;
    }

    public void setOwn_by_me(boolean own_by_me) {
        this.own_by_me = own_by_me;
    }

    public boolean isEnable_anonymous_call() {
        return enable_anonymous_call;
    }

    public void setEnable_anonymous_call(boolean enable_anonymous_call) {
        this.enable_anonymous_call = enable_anonymous_call;
    }

    public boolean isCompany_has_balance() {
        return company_has_balance;
    }

    public void setCompany_has_balance(boolean company_has_balance) {
        this.company_has_balance = company_has_balance;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<String> getPhone_numbers() {
        return phone_numbers;
    }

    public void setPhone_numbers(ArrayList<String> phone_numbers) {
        this.phone_numbers = phone_numbers;
    }

    /**
     * Persisted column even though it is declared among the methods; ORMLite reads annotations
     * regardless of declaration order.
     */
    @DatabaseField
    private String name;

    /**
     * Returns "" instead of null so callers can concatenate or display it directly; getPhoneEntity
     * reads the raw field and can still pass null.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // 配套
    @DatabaseField
    private String supporting;

    public String getSupporting() {
        return supporting;
    }

    public void setSupporting(String supporting) {
        this.supporting = supporting;
    }

    // 现状
    @DatabaseField
    private String curinfo;

    public String getCurinfo() {
        return curinfo;
    }

    public void setCurinfo(String curinfo) {
        this.curinfo = curinfo;
    }

    // 钥匙存放区
    @DatabaseField
    private String keys_location;

    public String getKeys_location() {
        return keys_location;
    }

    public void setKeys_location(String keys_location) {
        this.keys_location = keys_location;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    /**
     * Returns display text from StringUtils.getDecimalFormat rather than the stored double, so
     * callers get a string; transforHouseEntity reads the raw field instead.
     */
    public String getArea() {
        return StringUtils.getDecimalFormat(area);
    }

    /**
     * Takes the numeric value while the getter returns a formatted String, so getter and setter
     * are not symmetric.
     */
    public void setArea(double area) {
        this.area = area;
    }

    /**
     * Null becomes "", so createEmail prints just the year label when the built year is unknown.
     */
    public String getBuilt_year() {
        return built_year == null ? "" : built_year;
    }

    public void setBuilt_year(String built_year) {
        this.built_year = built_year;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getContract_code() {
        return contract_code;
    }

    public void setContract_code(String contract_code) {
        this.contract_code = contract_code;
    }

    /**
     * Foreign field: ORMLite stores only the agent's "generid", auto-creates the agent row on
     * insert and auto-refreshes it on query; fastjson maps the JSON key "delegation_agent" to it.
     */
    public DelegateAgentEntity getDelegateAgentEntity() {
        return delegateAgentEntity;
    }

    public void setDelegateAgentEntity(DelegateAgentEntity delegateAgentEntity) {
        this.delegateAgentEntity = delegateAgentEntity;
    }

    public String getDelegation_type() {
        return delegation_type;
    }

    public void setDelegation_type(String delegation_type) {
        this.delegation_type = delegation_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getElevator_number() {
        return elevator_number;
    }

    public void setElevator_number(int elevator_number) {
        this.elevator_number = elevator_number;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getFloor_number() {
        return floor_number;
    }

    public void setFloor_number(int floor_number) {
        this.floor_number = floor_number;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public int getHousehold_number() {
        return household_number;
    }

    public void setHousehold_number(int household_number) {
        this.household_number = household_number;
    }

    /**
     * Primary key of the table (id = true), so two listings with the same id overwrite each other
     * on createOrUpdate-style saves; getIds returns the same value.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInput_date() {
        return input_date;
    }

    public void setInput_date(String input_date) {
        this.input_date = input_date;
    }

    /**
     * Backed by a field named new_ because new is a Java keyword; fastjson reads and writes it
     * under the key "new".
     */
    public boolean isNew_() {
        return new_;
    }

    public void setNew_(boolean new_) {
        this.new_ = new_;
    }

    /**
     * Stored as one serialized blob (DataType.SERIALIZABLE), so ImageEntity must be Serializable;
     * the first element supplies the cover in transforHouseEntity and getPics.
     */
    public ArrayList<ImageEntity> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<ImageEntity> pictures) {
        this.pictures = pictures;
    }

    /**
     * Foreign row keyed by "generid", auto-created and auto-refreshed like the delegate agent;
     * when non-null, every share builder adds its cost and unit.
     */
    public RentPriceEntity getRent_price() {
        return rent_price;
    }

    public void setRent_price(RentPriceEntity rent_price) {
        this.rent_price = rent_price;
    }

    /**
     * Foreign sale price with the same ORMLite settings; a listing may carry both prices, and the
     * share texts then show both, rent first.
     */
    public SalePriceEntity getSell_price() {
        return sell_price;
    }

    public void setSell_price(SalePriceEntity sell_price) {
        this.sell_price = sell_price;
    }

    /**
     * Column is indexed, which speeds queries filtered by rental state; the value also drives
     * ResourceUtil.formatSaleRent and formatSalRentString in the share methods.
     */
    public int getRental_state() {
        return rental_state;
    }

    public void setRental_state(int rental_state) {
        this.rental_state = rental_state;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTimes_remain() {
        return times_remain;
    }

    public void setTimes_remain(int times_remain) {
        this.times_remain = times_remain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null becomes "", so share texts never print the word null for the orientation.
     */
    public String getTowards() {
        return towards == null ? "" : towards;
    }

    public void setTowards(String towards) {
        this.towards = towards;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    /**
     * 抽取手机通讯录内容
     */
    public PhoneEntity getPhoneEntity() {
        // Copies only address, name and phone numbers; name comes from the raw field, so a null
        // name stays null here unlike getName.
        PhoneEntity entity = new PhoneEntity();
        entity.setAddress(address);
        entity.setName(name);
        entity.setPhone_numbers(phone_numbers);
        return entity;
    }

    public HouseEntity transforHouseEntity() {
        // Builds the lighter HouseEntity used for lists; description, address, orientation, built
        // year and the agent blobs are not copied.
        HouseEntity entity = new HouseEntity();
        entity.setAccess(access);
        entity.setArea(area);
        entity.setCollected(isCollect());
        entity.setContractCode(contract_code);
        // Cover is the first picture's image, or null when pictures is null or empty; getPics
        // returns "" in the same case.
        if (pictures != null && pictures.size() > 0)
            entity.setCover(pictures.get(0).getImage());
        else
            entity.setCover(null);
        entity.setDelegateAgentEntity(delegateAgentEntity);
        entity.setCollected(isCollect());
        entity.setDistrict(district);
        entity.setFloor(floor);
        entity.setFloor_number(floor_number);
        entity.setHall(hall);
        entity.setId(id);
        entity.setInput_date(input_date);
        entity.setMarked(isMarked());
        entity.setNew_(new_);
        entity.setRecommended(isRecommended());
        entity.setRentalState(rental_state);
        entity.setRentPriceEntity(rent_price);
        entity.setRoom(room);
        entity.setSellPriceEntity(sell_price);
        entity.setTitle(title);
        entity.setUrgent(urgent);
        return entity;
    }

    /**
     * Builds the full email body line by line: greeting, sender, location, description, prices,
     * layout, area, tags, sale or rent label, orientation, floors, built year, optional address,
     * share link, tip text and signature.
     */
    @Override
    public String createEmail(Context mContext, String mkey) {
        // A new wrapper per call reads stored user settings; each getString falls back to "" when
        // the key is absent.
        SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
        StringBuffer sBuffer = new StringBuffer();
        // Keys "compay_name" and "user_name" must match the keys used where these settings are
        // written, or the sender part stays empty.
        sBuffer.append("您好! ").append("\n\n")
                .append(eallSharePreferenceWrap.getString("compay_name", ""))
                .append(" ")
                .append(eallSharePreferenceWrap.getString("user_name", ""))
                .append(" 为您推荐好房源：").append("\n\n").append(this.getDistrict()).append('\n')
                .append(getCommunity()).append('\n');
        // No null check here: StringBuffer appends the text "null" when description is null, and
        // the same holds for district and community above.
        sBuffer.append(description).append('\n');
        RentPriceEntity rentPriceEntity = getRent_price();
        SalePriceEntity salePriceEntity = getSell_price();
        // Rent and sale blocks are independent, so a listing with both prices gets two lines and
        // one with neither gets none.
        if (rentPriceEntity != null) {
            sBuffer.append(rentPriceEntity.getCost() + rentPriceEntity.getUnit()).append('\n');
        }
        if (salePriceEntity != null) {
            sBuffer.append(salePriceEntity.getAmount() + mContext.getString(R.string.calculator_unit)).append('\n');
        }
        // int plus String concatenates, so room 3 and hall 2 give "3" + room label + "2" + hall
        // label on one line.
        sBuffer.append(getRoom() + mContext.getString(R.string.room) + getHall() + mContext.getString(R.string.hall)).append('\n');
        sBuffer.append(getArea() + mContext.getString(R.string.calculator_meters)).append('\n');
        // New and urgent labels each end with a space and share the line that formatSaleRent then
        // finishes.
        if (isNew_())
            sBuffer.append(mContext.getString(R.string.news)).append(' ');
        if (isUrgent())
            sBuffer.append(mContext.getString(R.string.urgent)).append(' ');
        sBuffer.append(ResourceUtil.formatSaleRent(mContext, getRental_state())).append('\n');
        sBuffer.append(getTowards()).append('\n');
        // Floor 5 of 18 is written as "5" + floor label + "/" + "18" + floor label.
        sBuffer.append(getFloor()).append(mContext.getString(R.string.floor)).append("/").append(getFloor_number()).append(mContext.getString(R.string.floor)).append('\n');
        // Built year is never null here because getBuilt_year maps null to "".
        sBuffer.append(getBuilt_year()).append(mContext.getString(R.string.year)).append('\n');
        // Address is the only text field guarded against null in this method; when null the line
        // is omitted entirely.
        if (getAddress() != null) {
            sBuffer.append(getAddress()).append('\n');
        }
        // Share link is built from mkey, the key passed by the caller.
        sBuffer.append(StringUtils.getShareUrl(mkey)).append("\n\n");
        sBuffer.append(mContext.getString(R.string.share_email_tip)).append("\n\n");
        // Signature has three lines (user name, company, phone), each "" when unset.
        sBuffer.append(eallSharePreferenceWrap.getString("user_name", "")).append("\n").append(eallSharePreferenceWrap.getString("compay_name", "")).append("\n").append(eallSharePreferenceWrap.getString("user_phone", ""));

        return sBuffer.toString();
    }

    /**
     * Subject line: user name, fixed recommendation text, community, then the room count and price
     * with no separators between them.
     */
    @Override
    public String createEmailTilte(Context mContext, String key) {
        SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(eallSharePreferenceWrap.getString("user_name", "")).append("为您推荐精品好房源：").append(getCommunity()).append(' ');
        // Uses the room_ resource, not room, and omits the hall count.
        sBuffer.append(getRoom() + mContext.getString(R.string.room_));
        RentPriceEntity rentPriceEntity = getRent_price();
        SalePriceEntity salePriceEntity = getSell_price();
        if (rentPriceEntity != null) {
            // Price parts are appended back to back, so a listing with both prices shows the rent
            // text directly followed by the sale text.
            sBuffer.append(rentPriceEntity.getCost() + rentPriceEntity.getUnit());
        }
        if (salePriceEntity != null) {
            sBuffer.append(salePriceEntity.getAmount() + mContext.getString(R.string.calculator_unit));
        }
        return sBuffer.toString();
    }

    /**
     * Weibo text separated by full-width commas and closed by a full-width period, then the user
     * name and phone, each followed by a space.
     */
    @Override
    public String createWeiBo(Context mContext, String key) {
        StringBuffer sbBuffer = new StringBuffer();
        // District and community are joined with no separator between them.
        sbBuffer.append("分享好房子：").append(getDistrict()).append(getCommunity()).append('，');
        RentPriceEntity rentPriceEntity = getRent_price();
        SalePriceEntity salePriceEntity = getSell_price();
        if (rentPriceEntity != null) {
            sbBuffer.append(rentPriceEntity.getCost() + rentPriceEntity.getUnit()).append('，');
        }
        if (salePriceEntity != null) {
            sbBuffer.append(salePriceEntity.getAmount() + mContext.getString(R.string.calculator_unit)).append('，');
        }
        // Layout and area follow the same concatenation as in createEmail; orientation comes after
        // the area with no trailing comma.
        sbBuffer.append(getRoom() + mContext.getString(R.string.room) + getHall() + mContext.getString(R.string.hall)).append('，');
        sbBuffer.append(getArea() + mContext.getString(R.string.calculator_meters)).append('，').append(getTowards());
        // A comma is written before each optional tag, so no dangling separator appears when a tag
        // is off.
        if (isNew_()) {
            sbBuffer.append('，');
            sbBuffer.append(mContext.getString(R.string.news));
        }
        if (isUrgent()) {
            sbBuffer.append('，');
            sbBuffer.append(mContext.getString(R.string.urgent));
        }
        sbBuffer.append('。');
        // Preferences are read only after the listing part, so the contact details always close
        // the text.
        SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
        sbBuffer.append(eallSharePreferenceWrap.getString("user_name", ""))
                .append(' ').append(eallSharePreferenceWrap.getString("user_phone", ""))
                .append(' ');
        return sbBuffer.toString();
    }

    @Override
    public String createWeiXin(Context mContext, String key) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(getCommunity()).append('，');
        sBuffer.append(getRoom() + mContext.getString(R.string.room) + getHall() + mContext.getString(R.string.hall)).append('，');
        sBuffer.append(getArea() + mContext.getString(R.string.calculator_meters)).append('，');
        RentPriceEntity rentPriceEntity = getRent_price();
        SalePriceEntity salePriceEntity = getSell_price();
        // No separator follows the prices; when neither price exists the text ends with the comma
        // after the area.
        if (rentPriceEntity != null) {
            sBuffer.append(rentPriceEntity.getCost() + rentPriceEntity.getUnit());
        }
        if (salePriceEntity != null) {
            sBuffer.append(salePriceEntity.getAmount() + mContext.getString(R.string.calculator_unit));

        }
        return sBuffer.toString();
    }

    @Override
    public String createWeiXinTitle(Context mContext, String key) {
        // Title is one fixed string resource and does not depend on this listing.
        return mContext.getString(R.string.share_house);
    }

    /**
     * SMS text: greeting with company and user name, location, prices, layout, area, tags, sale or
     * rent label, orientation and the share link from key.
     */
    @Override
    public String createMessage(Context mContext, String key) {
        SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("您好! ").append(eallSharePreferenceWrap.getString("compay_name", "")).append(" ").append(eallSharePreferenceWrap.getString("user_name", "")).append(" 为您推荐：").append(this.getDistrict()).append(getCommunity()).append('，');
        RentPriceEntity rentPriceEntity = getRent_price();
        SalePriceEntity salePriceEntity = getSell_price();
        if (rentPriceEntity != null) {
            sBuffer.append(rentPriceEntity.getCost() + rentPriceEntity.getUnit()).append('，');
        }
        if (salePriceEntity != null) {
            sBuffer.append(salePriceEntity.getAmount() + mContext.getString(R.string.calculator_unit)).append('，');
        }
        sBuffer.append(getRoom() + mContext.getString(R.string.room) + getHall() + mContext.getString(R.string.hall)).append('，');
        sBuffer.append(getArea() + mContext.getString(R.string.calculator_meters)).append('，');
        // Tags are followed by spaces, not commas, so they run into the sale or rent label that
        // follows.
        if (isNew_())
            sBuffer.append(mContext.getString(R.string.news)).append(' ');
        if (isUrgent())
            sBuffer.append(mContext.getString(R.string.urgent)).append(' ');
        sBuffer.append(ResourceUtil.formatSaleRent(mContext, getRental_state())).append('，');
        sBuffer.append(getTowards()).append('。');
        // Link goes last with no trailing text, so it stays at the end of the message.
        sBuffer.append(StringUtils.getShareUrl(key));
        return sBuffer.toString();
    }

    @Override
    public String getIds() {
        // Same value as getId, exposed through the share interface.
        return id;
    }

    @Override
    public String getType() {
        // Converts the numeric rental_state to the string type that the share interface expects.
        return ResourceUtil.formatSalRentString(rental_state);
    }

    @Override
    public String getPics() {

        // Returns "" rather than null when there are no pictures, so share code gets an empty
        // image reference.
        return pictures != null && pictures.size() > 0 ? pictures.get(0).getImage() : "";

    }

    public String getInput_userid() {
        return input_userid;
    }

    public void setInput_userid(String input_userid) {
        this.input_userid = input_userid;
    }

    /**
     * Agent objects here are stored as serialized blobs rather than foreign rows, so
     * KeyAgentEntity must be Serializable and its changes are saved only when this row is saved.
     */
    public KeyAgentEntity getKey_agent() {
        return key_agent;
    }

    public void setKey_agent(KeyAgentEntity key_agent) {
        this.key_agent = key_agent;
    }

    public String getPurpose() {
        return purpose;
    }

    public InputAgentEntity getInput_agent() {
        return input_agent;
    }

    public void setInput_agent(InputAgentEntity input_agent) {
        this.input_agent = input_agent;
    }

    public CloseAgentEntity getClose_agent() {
        return close_agent;
    }

    public void setClose_agent(CloseAgentEntity close_agent) {
        this.close_agent = close_agent;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    @DatabaseField
    private String depth;

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    @DatabaseField
    private String door_width;

    public String getDoor_width() {
        return door_width;
    }

    public void setDoor_width(String door_width) {
        this.door_width = door_width;
    }

    @DatabaseField
    private String length;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    @DatabaseField
    private String width;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    @DatabaseField
    private String height;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @DatabaseField
    private String usable_area;

    public String getUsable_area() {
        return usable_area;
    }

    public void setUsable_area(String usable_area) {
        this.usable_area = usable_area;
    }

    @DatabaseField
    private String store_location;

    public String getStore_location() {
        return store_location;
    }

    public void setStore_location(String store_location) {
        this.store_location = store_location;
    }

    @DatabaseField
    private String road;

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    @DatabaseField
    private String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @DatabaseField
    private String core_memo;

    public String getCore_memo() {
        return core_memo;
    }

    public void setCore_memo(String core_memo) {
        this.core_memo = core_memo;
    }

    /**
     * 来源
     */
    @DatabaseField
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @DatabaseField
    private String key_store;

    public String getKey_store() {
        return key_store;
    }

    public void setKey_store(String key_store) {
        this.key_store = key_store;
    }

    /** 委托属性 */
    @DatabaseField
    private String entrust_prop;

    public String getEntrust_prop() {
        return entrust_prop;
    }

    public void setEntrust_prop(String entrust_prop) {
        this.entrust_prop = entrust_prop;
    }

    /** 委托编号 */
    @DatabaseField
    private String entrust_num;

    public String getEntrust_num() {
        return entrust_num;
    }

    public void setEntrust_num(String entrust_num) {
        this.entrust_num = entrust_num;
    }

    /** 可看类型 */
    @DatabaseField
    private String visit_cat;

    public String getVisit_cat() {
        return visit_cat;
    }

    public void setVisit_cat(String visit_cat) {
        this.visit_cat = visit_cat;
    }

    @DatabaseField
    private String submit_date;

    public String getSubmit_date() {
        return submit_date;
    }

    public void setSubmit_date(String submit_date) {
        this.submit_date = submit_date;
    }

    /**
     * Serialized list of extra detail entries; DetailExtraEntity must be Serializable for ORMLite
     * to store it.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
    private ArrayList<DetailExtraEntity> factory_extra;

    public ArrayList<DetailExtraEntity> getFactory_extra() {
        return factory_extra;
    }

    public void setFactory_extra(ArrayList<DetailExtraEntity> factory_extra) {
        this.factory_extra = factory_extra;
    }

    /**
     * Second serialized list of the same element type, stored in its own column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
    private ArrayList<DetailExtraEntity> extra;

    public ArrayList<DetailExtraEntity> getExtra() {
        return extra;
    }

    public void setExtra(ArrayList<DetailExtraEntity> extra) {
        this.extra = extra;
    }

    /**
     * 装修情况
     */
    @DatabaseField
    private String fitment;

    public String getFitment() {
        return fitment;
    }

    public void setFitment(String fitment) {
        this.fitment = fitment;
    }

    /** 数据来源媒体 */
    @DatabaseField
    private String media;

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    private String input_userid; // 录入人

    /* 钥匙 */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
    private KeyAgentEntity key_agent;
    /* 代理人(业主) */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
    private InputAgentEntity input_agent;

    /**
     * Blob column like key_agent and input_agent; CloseAgentEntity must be Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
    private CloseAgentEntity close_agent;

    /**
     * Persisted purpose column, declared after its accessors above.
     */
    @DatabaseField
    private String purpose; // 用途

    public RentItemDetailEntity warpHouse() {
        // Builds a RentItemDetailEntity that carries only this listing's id; the remaining fields
        // keep their defaults.
        RentItemDetailEntity entity = new RentItemDetailEntity();
        entity.setHouse_id(this.getId());
        // Survey time is set explicitly to 0L, so the new entity records no survey time.
        entity.setSurvey_time(0L);
        return entity;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
}
