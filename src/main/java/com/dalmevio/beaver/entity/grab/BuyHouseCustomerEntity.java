/*
 * Holds one buy-house grab order and turns its raw fields into the title, button label and colored
 * Android text that a grab view shows. The type string, "appointment", "customer" or
 * "house_owner", is state shared by the outer object and its inner ItemEntity: getGrabTitle,
 * pointTime and ItemEntity.descriptionInfo all switch on it, so it must be set before any of them
 * runs. For house owners the outer pointTime reuses the first builder from descriptionInfo, and
 * getUserEntity fills a UserEntity from the nested DataEntity. ItemEntity, DataEntity and
 * DetailEntity are non-static inner classes, so each needs an enclosing instance to be created.
 */
package com.dalmevio.beaver.entity.grab;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galmerel.core.entity.ParserEntity;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.DateUtil;
import com.dalmevio.beaver.util.FormatUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.im.ui.entity.UserEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抢单对象: 买房约看
 */
public class BuyHouseCustomerEntity implements IGrab,Serializable,ParserEntity{
	private String id;
	private int status;
	private int stage;
	private int time_remind;
	/**
	 * Content returned by getGrabContent; its data feeds descriptionInfo and getUserEntity, so
	 * those paths need it non-null.
	 */
	private ItemEntity item;
	/**
	 * Picks the branch in getGrabTitle, pointTime and ItemEntity.descriptionInfo; a null value
	 * makes each of those switches throw NullPointerException, as Java does for a switch on a null
	 * String.
	 */
	private String  type;
	/**
	 * Read only in the appointment branch of pointTime, where DateUtil.getAppointmentTime formats
	 * it ahead of the prefix.
	 */
	private long visit_time;
	private String visit_time_free;

	@Override
	public String getGrabTitle() {
		String title;
		// Unknown types fall back to the same title as "appointment", so the view gets a title for
		// any non-null type.
		switch (type){
			case "appointment":
				title = "抢带看啦";
				break;
			case "customer":
				title = "抢人啦";
				break;
			case "house_owner":
				title = "抢房啦";
				break;
			default:
				title = "抢带看啦";
				break;
		}
		return title;
	}

	@Override
	public String getActionTitle() {
		// Same label for every type.
		return "抢单";
	}

	@Override
	public IGrabContent getGrabContent() {
		// The item is its own content object, since ItemEntity implements IGrabContent.
		return item;
	}

	@Override
	public SpannableStringBuilder pointTime(Context context) {
		// Left null for "customer" and for unknown types, so callers must handle a null result.
		SpannableStringBuilder content = null;
		switch (type){
			case "appointment":
			  	// Formatted visit time plus the prefix, all in one color.
			  	content = getOneColorStringBuilder(context, R.color.font_black_3,DateUtil.getAppointmentTime(getVisit_time()) + " 约看：");
				break;
			case "customer":
				break;
			case "house_owner":
				// descriptionInfo reads the same type field, so here it takes its house-owner
				// branch; the builder at index 0 is returned itself, not a copy.
				List<SpannableStringBuilder> spannableList = item.descriptionInfo(context);
				// On an empty list a zero-length colored builder is added so that get(0) has an
				// element to return.
				if(spannableList.isEmpty()){
					spannableList.add(getOneColorStringBuilder(context, R.color.font_black_3,""));
				}
				content = spannableList.get(0);
				break;
			default:
				break;
		}
		return content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setTime_remind(int time_remind) {
		this.time_remind = time_remind;
	}

	public void setItem(ItemEntity item) {
		this.item = item;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTime_remind() {
		return time_remind;
	}

	public ItemEntity getItem() {
		return item;
	}

	public String getType() {
		return type;
	}

	public long getVisit_time() {
		return visit_time;
	}

	public void setVisit_time(long visit_time) {
		this.visit_time = visit_time;
	}

	public String getVisit_time_free() {
		return visit_time_free;
	}

	public void setVisit_time_free(String visit_time_free) {
		this.visit_time_free = visit_time_free;
	}

	/**
	 * Wraps the text in a builder colored end to end with one foreground span;
	 * SPAN_INCLUSIVE_INCLUSIVE makes text later inserted at either edge take the color too, and
	 * empty text gives a zero-length span.
	 */
	private SpannableStringBuilder getOneColorStringBuilder(Context context,int colorId,String content){
		SpannableStringBuilder content2 = new SpannableStringBuilder(content);
		// The color is resolved through the context's Resources, so context must be non-null here.
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));
		content2.setSpan(colorSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return content2;
	}

	/**
	 * Fills the user only when the item has no detail; when detail is set, a fresh UserEntity with
	 * nothing assigned here comes back. The item must be non-null, and its data must be non-null
	 * whenever detail is null.
	 */
	public UserEntity getUserEntity(){
		UserEntity userEntity = new UserEntity();
		if (getItem().getDetail() == null) {
			userEntity.setNickname(getItem().getData().getCustomer_name());
			userEntity.setGender(getItem().getData().getCustomer_gender());
			// The image is always blank on this path.
			userEntity.setImg("");
			// The id is the first non-empty of uid, customer_im with its host part removed by
			// StringUtils.getJIDWithoutHost, and customer_id; if all three are empty or null it
			// becomes an empty string. For example, an empty uid and a set customer_im give the
			// stripped customer_im even when customer_id is also set.
			if(!TextUtils.isEmpty(getItem().getData().getUid())){
				userEntity.setUser_uid(getItem().getData().getUid());
			}else if(!TextUtils.isEmpty(getItem().getData().getCustomer_im())){
				userEntity.setUser_uid(StringUtils.getJIDWithoutHost(getItem().getData().getCustomer_im()));
			}else if(!TextUtils.isEmpty(getItem().getData().getCustomer_id())){
				userEntity.setUser_uid(getItem().getData().getCustomer_id());
			}else{
				userEntity.setUser_uid("");
			}
		}
		return userEntity;
	}

	/**
	 * Content part of the order. As a non-static inner class it reads the outer type directly, so
	 * its output follows whatever type the enclosing object holds at call time; detail matters
	 * here only in that a non-null detail makes getUserEntity skip filling the user.
	 */
	public class ItemEntity implements IGrabContent,Serializable{
		private DataEntity data;
		private DetailEntity detail;
		public DataEntity getData() {
			return data;
		}
		public void setData(DataEntity data) {
			this.data = data;
		}
		public DetailEntity getDetail() {
			return detail;
		}
		public void setDetail(DetailEntity detail) {
			this.detail = detail;
		}
		@Override
		public SpannableStringBuilder pointTime(Context context) {
			// Always null; the styled time for a view comes from the outer pointTime.
			return null;
		}

		@Override
		public List<SpannableStringBuilder> descriptionInfo(Context context) {

			List<SpannableStringBuilder> listFormat = new ArrayList<>();
			SpannableStringBuilder mSpannableBuilder = null;
			String content = "";
			switch (type){
				case "customer":
					// Null parts appear as the text "null" through string concatenation. Example:
					// expect_price "120" gives text starting "预算120万元期望购买", so "算" is found at
					// index 1 and "万" at index 5, and the red span covers indices 2 up to 5, the
					// digits "120". indexOf finds the first match, so a price that itself contains
					// "万" ends the span at that character.
					content = "预算" + data.getExpect_price() + "万元期望购买" + data.getBiz_area() + "房源，" + data.getFavorites();
					// Only the budget gets this red; the rest of the text keeps its default color.
					ForegroundColorSpan fontSpanRed = new ForegroundColorSpan(context.getResources().getColor(R.color.font_red));
					// 预算金额（“算”与“万”之间）标红
					int lNumToRed = content.indexOf("算");
					int lRmbToRed = content.indexOf("万");
					mSpannableBuilder = new SpannableStringBuilder(content);
					mSpannableBuilder.setSpan(fontSpanRed, lNumToRed+1, lRmbToRed, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					break;
				case "house_owner":
					// Two lines: community followed by the room/hall/washroom layout from
					// FormatUtil.getRoomHallString, then a newline, then the expected price in 万.
					// The whole text gets font_black_2 through getOneColorStringBuilder.
					content = content + data.getCommunity() + FormatUtil.getRoomHallString(data.getRoom_count(),data.getHall_count(),data.getWashroom_count()) + ("" + '\n');
					content = content + "期望售价" + data.getExpect_price() + "万";
					mSpannableBuilder = getOneColorStringBuilder(context, R.color.font_black_2, content);
					break;
				case "appointment":
					// Community name, sale price and the bedroom/sitting-room/bathroom layout,
					// comma-separated after the three-character prefix "约看：". This branch reads
					// different DataEntity fields from the house-owner one.
					content = "约看：" + data.getCommunity_name() + "," + data.getSale_price() + "万元," + FormatUtil.getRoomHallString(data.getBedrooms(), data.getSittingrooms(), data.getBathrooms());
					mSpannableBuilder = new SpannableStringBuilder(content);
					ForegroundColorSpan fontSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.font_dark_green));
					int len = content.length();
					// Start index 3 skips the prefix, so only the details turn dark green;
					// SPAN_EXCLUSIVE_INCLUSIVE keeps text inserted at index 3 outside the span and
					// lets text appended at the end join it.
					mSpannableBuilder.setSpan(fontSpan, 3, len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					break;
				default:

					break;
			}
			// Added even when it is null, so the list size is always one.
			listFormat.add(mSpannableBuilder);
			return listFormat;
		}

		/**
		 * Joins community, room layout and expected price into one comma-separated line; for
		 * community "A" and price "300" the result is "A," then the layout from
		 * FormatUtil.getRoomHallString, then ",期望售价：300万". It reads data.expect_price as a field,
		 * which Java allows because nested classes share private access within the top-level
		 * class.
		 */
		private String getDataTitle(DataEntity data){
			StringBuilder sb = new StringBuilder();
			sb.append(data.getCommunity()).append(",");
			sb.append(FormatUtil.getRoomHallString(data.getRoom_count(),data.getHall_count(),data.getWashroom_count())).append(",");
			sb.append("期望售价：").append(data.expect_price).append("万");
			return sb.toString();
		}

		/**
		 * Plain holder of summary strings. Being a non-static inner class it holds a reference to
		 * its ItemEntity, which Java serialization writes out along with it.
		 */
		public class DetailEntity implements Serializable{
			private String community;
			private String room;
			private String hall;
			private String expect_price;
			private String title;
			public String getCommunity() {
				return community;
			}
			public void setCommunity(String community) {
				this.community = community;
			}
			public String getRoom() {
				return room;
			}
			public void setRoom(String room) {
				this.room = room;
			}
			public String getHall() {
				return hall;
			}
			public void setHall(String hall) {
				this.hall = hall;
			}
			public String getExpect_price() {
				return expect_price;
			}
			public void setExpect_price(String expect_price) {
				this.expect_price = expect_price;
			}
			public String getTitle() {
				return title;
			}
			public void setTitle(String title) {
				this.title = title;
			}
		}
		/**
		 * One flat field set for all three order types, each reading a different subset: customer
		 * text uses expect_price, biz_area and favorites; house-owner text uses community,
		 * room_count, hall_count, washroom_count and expect_price; appointment text uses
		 * community_name, sale_price, bedrooms, sittingrooms and bathrooms; getUserEntity uses
		 * customer_name, customer_gender, uid, customer_im and customer_id.
		 */
		public class DataEntity implements Serializable {
			private int floor;
			private String rent_unit;

			private String customer_gender;
			private String hall;
			private String rent_type;
			private String customer_tel;
			private String tel;
			private String community_id;
			private String hall_count;
			/**
			 * open_time and free_end_date are int fields with int getters, while free_start_date,
			 * start_time and the bank dates are long.
			 */
			private int open_time;
			private int free_end_date;
			private String name;
			private String community;
			private String room_count;
			private String owner_id;
			private int top_floor;
			private int room;
			/**
			 * Read by customer and house-owner text; in customer text the red span sits on it.
			 */
			private String expect_price;
			/**
			 * Last fallback for the user id in getUserEntity.
			 */
			private String  customer_id;
			private String title;
			private String sync_key;
			private String favorites;
			private String id;
			private String house_uid;
			private int rent_price;
			private String customer_name;
			private String floor_code;
			private int rent_area;
			private String room_number;
			private String district;
			/**
			 * First choice for the user id in getUserEntity.
			 */
			private String uid;
			private String washroom_count;
			private String biz_area;
			private String balconies;
			private String bathrooms;
			private String bedrooms;
			private String biz_area_id;
			private String biz_area_name;
			/**
			 * bank_date, bank_end_date, start_time and free_start_date each have both an int and a
			 * long setter; the int form widens its argument into this long field.
			 */
			private long bank_date;
			private long bank_end_date;
			private String building_id;
			private String built_year;
			private String check_status;
			private String city;
			private String city_name;
			private String community_name;
			private String company_id;
			private long create_time;
			private String decoration;
			private String direction;
			private String district_id;
			private String district_name;
			private String erp_rent_count;
			private String erp_sale_count;
			private String floor_alias;
			private long free_start_date;
			private String gross_area;
			private String kitchens;
			private String orientation;
			private String photo_count;
			private String region;
			private String room_code;
			private String room_id;
			/**
			 * Price shown in appointment text, followed by "万元".
			 */
			private String sale_price;
			private String sequence_number;
			private String sittingrooms;
			private long start_time;
			private String status;
			private long survey_time;
			private String unit_id;
			private String unit_price;
			private long update_time;
			private String view_count;
			/**
			 * Second choice for the user id; getUserEntity removes its host part before use.
			 */
			private String customer_im;
			public String getSync_key() {
				return sync_key;
			}
			public void setSync_key(String sync_key) {
				this.sync_key = sync_key;
			}
			public void setRent_type(String rent_type) {
				this.rent_type = rent_type;
			}
			/**
			 * int overload; the long setBank_date further down writes the same field.
			 */
			public void setBank_date(int bank_date) {
				this.bank_date = bank_date;
			}
			public void setRent_price(int rent_price) {
				this.rent_price = rent_price;
			}
			public void setRoom_number(String room_number) {
				this.room_number = room_number;
			}
			public void setTop_floor(int top_floor) {
				this.top_floor = top_floor;
			}
			public void setOpen_time(int open_time) {
				this.open_time = open_time;
			}
			public void setRent_unit(String rent_unit) {
				this.rent_unit = rent_unit;
			}
			public void setRent_area(int rent_area) {
				this.rent_area = rent_area;
			}
			public void setCommunity(String community) {
				this.community = community;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setRoom(int room) {
				this.room = room;
			}
			/**
			 * int overload of setStart_time, widened into the long field.
			 */
			public void setStart_time(int start_time) {
				this.start_time = start_time;
			}
			public void setBank_end_date(int bank_end_date) {
				this.bank_end_date = bank_end_date;
			}
			public void setFree_start_date(int free_start_date) {
				this.free_start_date = free_start_date;
			}
			public void setDistrict(String district) {
				this.district = district;
			}
			public void setName(String name) {
				this.name = name;
			}
			public void setFree_end_date(int free_end_date) {
				this.free_end_date = free_end_date;
			}
			public void setId(String id) {
				this.id = id;
			}
			public void setRegion(String region) {
				this.region = region;
			}
			public void setFloor(int floor) {
				this.floor = floor;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			public void setDirection(String direction) {
				this.direction = direction;
			}
			public String getRent_type() {
				return rent_type;
			}
			public long getBank_date() {
				return bank_date;
			}
			public int getRent_price() {
				return rent_price;
			}
			public String getRoom_number() {
				return room_number;
			}
			public int getTop_floor() {
				return top_floor;
			}
			public int getOpen_time() {
				return open_time;
			}
			public String getRent_unit() {
				return rent_unit;
			}
			public int getRent_area() {
				return rent_area;
			}
			public String getCommunity() {
				return community;
			}
			public String getTitle() {
				return title;
			}
			public int getRoom() {
				return room;
			}
			public long getStart_time() {
				return start_time;
			}
			public long getBank_end_date() {
				return bank_end_date;
			}
			public long getFree_start_date() {
				return free_start_date;
			}
			public String getDistrict() {
				return district;
			}
			public String getName() {
				return name;
			}
			public int getFree_end_date() {
				return free_end_date;
			}
			public String getId() {
				return id;
			}
			public String getRegion() {
				return region;
			}
			public int getFloor() {
				return floor;
			}
			public String getStatus() {
				return status;
			}
			public String getDirection() {
				return direction;
			}
			public String getHall() {
				return hall;
			}
			public void setHall(String hall) {
				this.hall = hall;
			}
			public String getExpect_price() {
				return expect_price;
			}
			public void setExpect_price(String expect_price) {
				this.expect_price = expect_price;
			}
			public void setBank_date(long bank_date) {
				this.bank_date = bank_date;
			}
			public void setStart_time(long start_time) {
				this.start_time = start_time;
			}
			public void setBank_end_date(long bank_end_date) {
				this.bank_end_date = bank_end_date;
			}
			public void setFree_start_date(long free_start_date) {
				this.free_start_date = free_start_date;
			}

			public String getHouse_uid() {
				return house_uid;
			}

			public void setHouse_uid(String house_uid) {
				this.house_uid = house_uid;
			}

			public String getCity() {
				return city;
			}

			public void setCity(String city) {
				this.city = city;
			}

			public String getCommunity_id() {
				return community_id;
			}

			public void setCommunity_id(String community_id) {
				this.community_id = community_id;
			}

			public String getHall_count() {
				return hall_count;
			}

			public void setHall_count(String hall_count) {
				this.hall_count = hall_count;
			}

			public String getCustomer_gender() {
				return customer_gender;
			}

			public void setCustomer_gender(String customer_gender) {
				this.customer_gender = customer_gender;
			}

			public String getCustomer_name() {
				return customer_name;
			}

			public void setCustomer_name(String customer_name) {
				this.customer_name = customer_name;
			}

			public String getCustomer_tel() {
				return customer_tel;
			}

			public void setCustomer_tel(String customer_tel) {
				this.customer_tel = customer_tel;
			}

			public String getOwner_id() {
				return owner_id;
			}

			public void setOwner_id(String owner_id) {
				this.owner_id = owner_id;
			}

			public String getRoom_count() {
				return room_count;
			}

			public void setRoom_count(String room_count) {
				this.room_count = room_count;
			}

			public String getTel() {
				return tel;
			}

			public void setTel(String tel) {
				this.tel = tel;
			}

			public String getWashroom_count() {
				return washroom_count;
			}

			public void setWashroom_count(String washroom_count) {
				this.washroom_count = washroom_count;
			}

			public String getBiz_area() {
				return biz_area;
			}

			public void setBiz_area(String biz_area) {
				this.biz_area = biz_area;
			}

			public String getCustomer_id() {
				return customer_id;
			}

			public void setCustomer_id(String customer_id) {
				this.customer_id = customer_id;
			}

			public String getFavorites() {
				return favorites;
			}

			public void setFavorites(String favorites) {
				this.favorites = favorites;
			}

			public String getBalconies() {
				return balconies;
			}

			public void setBalconies(String balconies) {
				this.balconies = balconies;
			}

			public String getBathrooms() {
				return bathrooms;
			}

			public void setBathrooms(String bathrooms) {
				this.bathrooms = bathrooms;
			}

			public String getBedrooms() {
				return bedrooms;
			}

			public void setBedrooms(String bedrooms) {
				this.bedrooms = bedrooms;
			}

			public String getBiz_area_id() {
				return biz_area_id;
			}

			public void setBiz_area_id(String biz_area_id) {
				this.biz_area_id = biz_area_id;
			}

			public String getBiz_area_name() {
				return biz_area_name;
			}

			public void setBiz_area_name(String biz_area_name) {
				this.biz_area_name = biz_area_name;
			}

			public String getBuilding_id() {
				return building_id;
			}

			public void setBuilding_id(String building_id) {
				this.building_id = building_id;
			}

			public String getBuilt_year() {
				return built_year;
			}

			public void setBuilt_year(String built_year) {
				this.built_year = built_year;
			}

			public String getCheck_status() {
				return check_status;
			}

			public void setCheck_status(String check_status) {
				this.check_status = check_status;
			}

			public String getCity_name() {
				return city_name;
			}

			public void setCity_name(String city_name) {
				this.city_name = city_name;
			}

			public String getCommunity_name() {
				return community_name;
			}

			public void setCommunity_name(String community_name) {
				this.community_name = community_name;
			}

			public String getCompany_id() {
				return company_id;
			}

			public void setCompany_id(String company_id) {
				this.company_id = company_id;
			}

			public String getDecoration() {
				return decoration;
			}

			public void setDecoration(String decoration) {
				this.decoration = decoration;
			}

			public String getDistrict_id() {
				return district_id;
			}

			public void setDistrict_id(String district_id) {
				this.district_id = district_id;
			}

			public String getDistrict_name() {
				return district_name;
			}

			public void setDistrict_name(String district_name) {
				this.district_name = district_name;
			}

			public String getErp_rent_count() {
				return erp_rent_count;
			}

			public void setErp_rent_count(String erp_rent_count) {
				this.erp_rent_count = erp_rent_count;
			}

			public String getErp_sale_count() {
				return erp_sale_count;
			}

			public void setErp_sale_count(String erp_sale_count) {
				this.erp_sale_count = erp_sale_count;
			}

			public String getFloor_alias() {
				return floor_alias;
			}

			public void setFloor_alias(String floor_alias) {
				this.floor_alias = floor_alias;
			}

			public String getFloor_code() {
				return floor_code;
			}

			public void setFloor_code(String floor_code) {
				this.floor_code = floor_code;
			}

			public String getGross_area() {
				return gross_area;
			}

			public void setGross_area(String gross_area) {
				this.gross_area = gross_area;
			}

			public String getKitchens() {
				return kitchens;
			}

			public void setKitchens(String kitchens) {
				this.kitchens = kitchens;
			}

			public String getOrientation() {
				return orientation;
			}

			public void setOrientation(String orientation) {
				this.orientation = orientation;
			}

			public String getPhoto_count() {
				return photo_count;
			}

			public void setPhoto_count(String photo_count) {
				this.photo_count = photo_count;
			}

			public String getRoom_code() {
				return room_code;
			}

			public void setRoom_code(String room_code) {
				this.room_code = room_code;
			}

			public String getRoom_id() {
				return room_id;
			}

			public void setRoom_id(String room_id) {
				this.room_id = room_id;
			}

			public String getSale_price() {
				return sale_price;
			}

			public void setSale_price(String sale_price) {
				this.sale_price = sale_price;
			}

			public String getSequence_number() {
				return sequence_number;
			}

			public void setSequence_number(String sequence_number) {
				this.sequence_number = sequence_number;
			}

			public String getSittingrooms() {
				return sittingrooms;
			}

			public void setSittingrooms(String sittingrooms) {
				this.sittingrooms = sittingrooms;
			}


			public String getUnit_id() {
				return unit_id;
			}

			public void setUnit_id(String unit_id) {
				this.unit_id = unit_id;
			}

			public String getUnit_price() {
				return unit_price;
			}

			public void setUnit_price(String unit_price) {
				this.unit_price = unit_price;
			}

			public String getView_count() {
				return view_count;
			}

			public void setView_count(String view_count) {
				this.view_count = view_count;
			}

			public long getSurvey_time() {
				return survey_time;
			}

			public void setSurvey_time(long survey_time) {
				this.survey_time = survey_time;
			}

			public long getCreate_time() {
				return create_time;
			}

			public void setCreate_time(long create_time) {
				this.create_time = create_time;
			}

			public long getUpdate_time() {
				return update_time;
			}

			public void setUpdate_time(long update_time) {
				this.update_time = update_time;
			}

			public String getCustomer_im() {
				return customer_im;
			}

			public void setCustomer_im(String customer_im) {
				this.customer_im = customer_im;
			}

			public String getUid() {
				return uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}

		}
	}
}
