/*
 * Carries one appointment record as a tree of beans: the outer object holds id, status, type,
 * stage and a reminder value, ItemEntity wraps a DataEntity with the customer's details and
 * appointment time, and DataEntity holds a list of DataInfoEntity rows describing houses. Two
 * boolean flags sit beside the record data and change only through their setters. getUserEntity is
 * the one method that does work. It walks item, then data, and copies the customer fields into a
 * new UserEntity, so both levels must be filled in before it is called.
 */
package com.dalmevio.beaver.entity;

import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.im.ui.entity.UserEntity;

import java.io.Serializable;
import java.util.List;

public class GrabAppointmentEntity implements Serializable{
    /**
     * Both flags are plain view state with no link to the record fields; they start false and
     * change only through setIsExpand and setIsShowGreen.
     */
    private boolean isExpand;
    private boolean isShowGreen;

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

    private String id;
    /**
     * Holds all customer data; it is null until setItem is called, and getUserEntity dereferences
     * it without a check.
     */
    private ItemEntity item;
    private int status;
    private String type;
    private int stage;



    /**
     * Reminder value kept as an int; this class stores and returns it unchanged and attaches no
     * unit to it.
     */
    private int time_remind;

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
     * Builds a fresh UserEntity on every call rather than caching one, so later changes to the
     * nested data show up on the next call. It reads getItem().getData() three times; if item or
     * its data is null, the first read throws NullPointerException.
     */
    public UserEntity getUserEntity(){
        UserEntity userEntity = new UserEntity();
        userEntity.setGender(getItem().getData().getCustomer_gender());
        // The IM address goes through StringUtils.getJIDWithoutHost before becoming the user uid,
        // so the uid is the processed form, not customer_im as stored.
        userEntity.setUser_uid(StringUtils.getJIDWithoutHost(getItem().getData().getCustomer_im()));
        userEntity.setName(getItem().getData().getCustomer_name());
        return userEntity;
    }

    /**
     * Declared as a non-static inner class, so every ItemEntity holds a hidden reference to the
     * GrabAppointmentEntity that created it, and Java serialization writes that outer object too.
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
         * Also non-static: a DataEntity can only be built through an ItemEntity instance, and
         * serializing it pulls in both enclosing objects.
         */
        public class DataEntity implements Serializable{

            private long appointment_time;
            private String remarks;
            private String customer_gender;
            /**
             * Stored as an int, not a boolean; the class places no limit on its values.
             */
            private int isPrivate;

            /**
             * The getter returns this same list object, so a caller that edits the returned list
             * changes the stored data; it is null until setDataInfo runs.
             */
            private List<DataInfoEntity> dataInfo;
            private String uid;
            private String customer_name;
            private String customer_tel;
            private String customer_im;

            public String getSync_key() {
                return sync_key;
            }

            public void setSync_key(String sync_key) {
                this.sync_key = sync_key;
            }

            private String sync_key;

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

            public String getCustomer_tel() {
                return customer_tel;
            }

            public void setCustomer_tel(String customer_tel) {
                this.customer_tel = customer_tel;
            }

            /**
             * Third level of nesting, again non-static, describing one house row; its fields are
             * only stored and returned.
             */
            public class DataInfoEntity implements Serializable {

                private String house_uid;
                private int bedrooms;
                /**
                 * Price and area are ints and create_time is a long; no conversion or rounding
                 * happens here.
                 */
                private int sale_price;
                private String community_name;
                private int sittingrooms;
                private long create_time;
                private int gross_area;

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
