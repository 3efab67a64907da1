/*
 * Holds one client's full detail record and maps it both to JSON through fastjson and to an
 * ORMLite table row whose primary key is id. The JSON keys "new" and "delegation_agent" are bound
 * to the fields _new and delegateAgentEntity. List-valued fields and the close and input agents
 * are stored as Java-serialized blobs, while the delegation agent is a foreign row joined on its
 * generid column. transforClientEntity turns the detail into the lighter ClientEntity used for
 * lists, and getPhoneEntity builds a PhoneEntity from the name and phone numbers. getPrice_range
 * changes a -1 bound before it returns the range.
 */
package com.dalmevio.beaver.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客源详情实体
 * 
 */
public class ClientDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private boolean collect;
	private ModifyEntity client_pri;// 客源是否可以编辑的返回值

	/**
	 * 客源公海
	 */
	@DatabaseField
	private String access;
	/**
	 * The JSON key is the Java keyword "new", so the field needs another name and the annotation
	 * maps the key back to it.
	 */
	@JSONField(name = "new")
	@DatabaseField
	private boolean _new;
	@DatabaseField
	private boolean recommended;
	/**
	 * 面议
	 */
	@DatabaseField
	private String face;
	/**
	 * DataType.SERIALIZABLE writes the whole list into one column as a Java-serialized blob.
	 * Queries cannot filter on its elements, and every element type must be Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<Double> area_range;
	/**
	 * 是否购满全款
	 */
	@DatabaseField
	private boolean full_paid;
	/**
	 * transforClientEntity gives this field precedence over status.
	 */
	@DatabaseField
	private String change_status;
	/**
	 * 是否允许匿名呼叫
	 */
	@DatabaseField
	private boolean enable_anonymous_call;
	/**
	 * 合同编号
	 */
	@DatabaseField
	private String contract_code;
	/**
	 * 是否是我的客源
	 */
	@DatabaseField
	private boolean own_by_me;

	/**
	 * A foreign field stores only the agent's generid in this row. With foreignAutoCreate, saving
	 * this detail also inserts an agent that has no id yet. With foreignAutoRefresh, a query loads
	 * the agent's full row. It has no canBeNull rule, unlike the matching field in ClientEntity.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, foreignColumnName = "generid")
	@JSONField(name = "delegation_agent")
	private DelegateAgentEntity delegateAgentEntity;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<String> districts;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<Integer> floor_range;
	/**
	 * Primary key, so saving two details with the same id string writes to the same row.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String input_date;

	/**
	 * 是否是我录入的
	 */
	@DatabaseField
	private boolean input_by_me;
	@DatabaseField
	private String name;
	/**
	 * It is not annotated for ORMLite, so the tag list is not persisted and survives only in
	 * memory or in JSON.
	 */
	private ArrayList<String> recommend_tag;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<String> phone_numbers;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<Double> price_range;
	@DatabaseField
	private int rental_state;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<Integer> room_range;
	@DatabaseField
	private String status;
	/**
	 * Stored as a serialized blob rather than as a foreign row, so CloseAgentEntity must implement
	 * Serializable or saving fails. The same holds for input_agent.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private CloseAgentEntity close_agent;
	@DatabaseField
	private String note;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private InputAgentEntity input_agent;
	@DatabaseField
	private String suites;
	@DatabaseField
	private int times_remain;
	@DatabaseField
	private boolean urgent;
	@DatabaseField
	private boolean follow;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<String> age_range;
	/**
	 * The extra and factory_extra lists are both blobs of DetailExtraEntity, so that class must be
	 * Serializable too.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<DetailExtraEntity> extra;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<DetailExtraEntity> factory_extra;
	@DatabaseField
	private boolean marked;
	@DatabaseField
	private boolean company_has_balance;
	@DatabaseField
	private String purpose;
	@DatabaseField
	private String reason;
	@DatabaseField
	private String direction;
	@DatabaseField
	private String source;
	@DatabaseField
	private String memo;
	@DatabaseField
	private String core_memo;
	@DatabaseField
	private String industry_classification;
	@DatabaseField
	private String decoration;
	@DatabaseField
	private String fitment;

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public ArrayList<String> getRecommend_tag() {
		return recommend_tag;
	}

	public void setRecommend_tag(ArrayList<String> recommend_tag) {
		this.recommend_tag = recommend_tag;
	}

	public ModifyEntity getClient_pri() {
		return client_pri;
	}

	public void setClient_pri(ModifyEntity client_pri) {
		this.client_pri = client_pri;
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

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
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

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	/**
	 * Returns the first character, so "Xy" gives "X". Unlike ClientEntity.getUrName there is no
	 * guard: name must be non-null and non-empty, or the call throws.
	 */
	public String getSurName() {
		return name.substring(0, 1);
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public ArrayList<Double> getArea_range() {
		return area_range;
	}

	public void setArea_range(ArrayList<Double> area_range) {
		this.area_range = area_range;
	}

	public String getContract_code() {
		return contract_code;
	}

	public void setContract_code(String contract_code) {
		this.contract_code = contract_code;
	}

	public DelegateAgentEntity getDelegateAgentEntity() {
		return delegateAgentEntity;
	}

	public void setDelegateAgentEntity(
			DelegateAgentEntity delegateAgentEntity) {
		this.delegateAgentEntity = delegateAgentEntity;
	}

	public ArrayList<String> getDistricts() {
		return districts;
	}

	public void setDistricts(ArrayList<String> districts) {
		this.districts = districts;
	}

	public ArrayList<Integer> getFloor_range() {
		return floor_range;
	}

	public void setFloor_range(ArrayList<Integer> floor_range) {
		this.floor_range = floor_range;
	}

	public boolean isFull_paid() {
		return full_paid;
	}

	public void setFull_paid(boolean full_paid) {
		this.full_paid = full_paid;
	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Accessor pair for _new. The names follow the field, not the JSON key.
	 */
	public boolean is_new() {
		return _new;
	}

	public void set_new(boolean _new) {
		this._new = _new;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public ArrayList<String> getPhone_numbers() {
		return phone_numbers;
	}

	public void setPhone_numbers(ArrayList<String> phone_numbers) {
		this.phone_numbers = phone_numbers;
	}

	/**
	 * A -1 in the second slot hides the whole range, so [100.0, -1.0] and [-1.0, -1.0] both return
	 * null. Elements are unboxed for the comparison and must not be null.
	 */
	public ArrayList<Double> getPrice_range() {
		if (price_range != null && price_range.size() >= 2
				&& price_range.get(1) == -1) {
			return null;
		}
		// A -1 lower bound is replaced by 0.0 inside the stored list itself, so [-1.0, 200.0]
		// becomes [0.0, 200.0]. A later save persists the 0.0, and a one-element list [-1.0] also
		// becomes [0.0].
		if (price_range != null && !price_range.isEmpty()
				&& price_range.get(0) == -1) {
			price_range.set(0, 0.0d);
		}
		return price_range;

	}

	public void setPrice_range(ArrayList<Double> price_range) {
		this.price_range = price_range;
	}

	public int getRental_state() {
		return rental_state;
	}

	public void setRental_state(int rental_state) {
		this.rental_state = rental_state;
	}

	/**
	 * Returns the raw list with any -1 left in place, whereas ClientEntity.getRoom_range hides
	 * such a range.
	 */
	public ArrayList<Integer> getRoom_range() {

		return room_range;
	}

	public void setRoom_range(ArrayList<Integer> room_range) {
		this.room_range = room_range;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSuites() {
		return suites;
	}

	public void setSuites(String suites) {
		this.suites = suites;
	}

	public int getTimes_remain() {
		return times_remain;
	}

	public void setTimes_remain(int times_remain) {
		this.times_remain = times_remain;
	}

	public boolean isUrgent() {
		return urgent;
	}

	public void setUrgent(boolean urgent) {
		this.urgent = urgent;
	}

	/**
	 * Builds a new ClientEntity from a subset of fields. Phone numbers, notes, extras, agents
	 * other than the delegation agent, and the follow and urgency-related extras are not carried
	 * over, and visitlog and recent keep their defaults. The ClientEntity setters store
	 * references, so the range lists and the delegation agent become shared between the two
	 * objects.
	 */
	public ClientEntity transforClientEntity() {
		ClientEntity entity = new ClientEntity();
		entity.setAccess(access);
		entity.setArea_range(area_range);
		entity.setContract_code(contract_code);
		entity.setDelegation_agent(delegateAgentEntity);
		entity.setDistricts(districts);
		entity.setFloor_range(floor_range);
		entity.setFull_paid(full_paid);
		entity.setId(id);
		entity.setInput_date(input_date);
		entity.setMarked(isMarked());
		entity.setCollect(isCollect());
		entity.setName(name);
		entity.setNew_(_new);
		// This passes the field, not getPrice_range, so a -1 bound reaches the ClientEntity
		// unchanged and its own getter filters it there.
		entity.setPrice_range(price_range);
		entity.setRecommended(isRecommended());
		entity.setRental_state(rental_state);
		entity.setRoom_range(room_range);
		// The status is taken from change_status when that value is non-null and not "有效", and
		// from status otherwise. For example, change_status null or "有效" with status "S" gives
		// "S", and change_status "C" gives "C".
		if (null != change_status && !change_status.equals("有效")) {
			entity.setStatus(change_status);
		} else {
			entity.setStatus(status);
		}
		entity.setUrgent(urgent);
		return entity;
	}

	/**
	 * Creates a new PhoneEntity on each call, with an empty address and this detail's name and
	 * phone numbers.
	 */
	public PhoneEntity getPhoneEntity() {
		PhoneEntity entity = new PhoneEntity();
		entity.setAddress("");
		entity.setName(name);
		entity.setPhone_numbers(phone_numbers);
		return entity;
	}

	public ArrayList<DetailExtraEntity> getFactory_extra() {
		return factory_extra;
	}

	public void setFactory_extra(ArrayList<DetailExtraEntity> factory_extra) {
		this.factory_extra = factory_extra;
	}

	public ArrayList<String> getAge_range() {
		return age_range;
	}

	public void setAge_range(ArrayList<String> age_range) {
		this.age_range = age_range;
	}

	public ArrayList<DetailExtraEntity> getExtra() {
		return extra;
	}

	public void setExtra(ArrayList<DetailExtraEntity> extra) {
		this.extra = extra;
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

	public String getChange_status() {
		return change_status;
	}

	public void setChange_status(String change_status) {
		this.change_status = change_status;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCore_memo() {
		return core_memo;
	}

	public void setCore_memo(String core_memo) {
		this.core_memo = core_memo;
	}

	public String getIndustry_classification() {
		return industry_classification;
	}

	public void setIndustry_classification(String industry_classification) {
		this.industry_classification = industry_classification;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getFitment() {
		return fitment;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

}
