/*
 * Serializable appointment record: status, stage, type and reminder value at the top level,
 * customer details and a list of house entries nested through ItemEntity, DataEntity and
 * DataInfoEntity, plus two boolean flags that default to false. getUserEntity reads through the
 * nesting to build a UserEntity for the customer.
 */
package com.dalmevio.beaver.entity;

import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.im.ui.entity.UserEntity;

import java.io.Serializable;
import java.util.List;

public class AppointmentHouseCustomerEntity implements Serializable {
	private int time_remind;
	private String id;
	private int status;
	private ItemEntity item;
	private String type;
	private int stage;
	private boolean isShowGreen;

	private boolean isExpand;

	public boolean isExpand() {
		return isExpand;
	}

	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public boolean isShowGreen() {
		return isShowGreen;
	}

	public void setIsShowGreen(boolean isShowGreen) {
		this.isShowGreen = isShowGreen;
	}

	public void setTime_remind(int time_remind) {
		this.time_remind = time_remind;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setItem(ItemEntity item) {
		this.item = item;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getTime_remind() {
		return time_remind;
	}

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public ItemEntity getItem() {
		return item;
	}

	public String getType() {
		return type;
	}

	public int getStage() {
		return stage;
	}

	/**
	 * Builds a new UserEntity on every call from the gender, name and customer_im stored in item's
	 * data, passing customer_im through StringUtils.getJIDWithoutHost to form user_uid. item and
	 * its data must be non-null, or this throws NullPointerException.
	 */
	public UserEntity getUserEntity() {
		UserEntity userEntity = new UserEntity();
		userEntity.setGender(getItem().getData().getCustomer_gender());
		userEntity.setUser_uid(StringUtils.getJIDWithoutHost(getItem().getData().getCustomer_im()));
		userEntity.setName(getItem().getData().getCustomer_name());
		return userEntity;
	}

	/**
	 * Non-static inner class: each instance is tied to an enclosing
	 * AppointmentHouseCustomerEntity, is created as outer.new ItemEntity(), and is serialized
	 * together with that outer object.
	 */
	public class ItemEntity implements Serializable {
		private DataEntity data;

		public void setData(DataEntity data) {
			this.data = data;
		}

		public DataEntity getData() {
			return data;
		}

		/**
		 * Also a non-static inner class, so it holds its enclosing ItemEntity and, through it, the
		 * top-level entity.
		 */
		public class DataEntity implements Serializable {
			private long appointment_time;
			private String customer_gender;
			private int isPrivate;
			private String remarks;
			/**
			 * House entries for the appointment; null until set.
			 */
			private List<DataInfoEntity> dataInfo;
			private String customer_im;
			private String customer_name;
			private String uid;

			public String getCustomer_im() {
				return customer_im;
			}

			public void setCustomer_im(String customer_im) {
				this.customer_im = customer_im;
			}

			public long getAppointment_time() {
				return appointment_time;
			}

			public void setAppointment_time(long appointment_time) {
				this.appointment_time = appointment_time;
			}

			public String getRemarks() {
				return remarks;
			}

			public void setRemarks(String remarks) {
				this.remarks = remarks;
			}

			public void setCustomer_gender(String customer_gender) {
				this.customer_gender = customer_gender;
			}

			public void setIsPrivate(int isPrivate) {
				this.isPrivate = isPrivate;
			}

			public void setDataInfo(List<DataInfoEntity> dataInfo) {
				this.dataInfo = dataInfo;
			}

			public void setCustomer_name(String customer_name) {
				this.customer_name = customer_name;
			}

			public String getCustomer_gender() {
				return customer_gender;
			}

			public int getIsPrivate() {
				return isPrivate;
			}

			public List<DataInfoEntity> getDataInfo() {
				return dataInfo;
			}

			public String getCustomer_name() {
				return customer_name;
			}

			

			public String getUid() {
				return uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}

			/**
			 * Innermost non-static class; serializing one entry also writes the DataEntity,
			 * ItemEntity and top-level entity it belongs to.
			 */
			public class DataInfoEntity implements Serializable{
				private int sale_price;
				private String community_name;
				private int sittingrooms;
				private long create_time;
				private int gross_area;
				private int bedrooms;
				private String house_uid;

				public void setSale_price(int sale_price) {
					this.sale_price = sale_price;
				}

				public void setCommunity_name(String community_name) {
					this.community_name = community_name;
				}

				public void setSittingrooms(int sittingrooms) {
					this.sittingrooms = sittingrooms;
				}

				public void setCreate_time(long create_time) {
					this.create_time = create_time;
				}

				public void setGross_area(int gross_area) {
					this.gross_area = gross_area;
				}

				public String getHouse_uid() {
					return house_uid;
				}

				public void setHouse_uid(String house_uid) {
					this.house_uid = house_uid;
				}

				public void setBedrooms(int bedrooms) {
					this.bedrooms = bedrooms;
				}

				public int getSale_price() {
					return sale_price;
				}

				public String getCommunity_name() {
					return community_name;
				}

				public int getSittingrooms() {
					return sittingrooms;
				}

				public long getCreate_time() {
					return create_time;
				}

				public int getGross_area() {
					return gross_area;
				}

				public int getBedrooms() {
					return bedrooms;
				}

			}
		}
	}

}
