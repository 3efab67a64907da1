/*
 * Holds the counters for a home summary screen as fastjson-mapped fields: seven top-level int
 * counts plus four nested groups named customer, house, my_customer and my_house. Every member is
 * a plain getter or setter with no logic, so values are kept exactly as they were set. The class
 * is marked with the ParserEntity interface from the core library and is Serializable. Its nested
 * groups are static classes that declare no interface.
 */
package com.dalmevio.beaver.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;

public class HomeDataEntity implements ParserEntity,Serializable{

    /**
     * Group fields stay null unless their setter is called, since no default objects are created.
     */
    private CustomerEntity customer;
    private HouseEntity house;
    private MyCustomerEntity my_customer;
    private MyHouseEntity my_house;
    /**
     * The int counts default to 0 when never set, so a missing value and a real zero look the same
     * here.
     */
    private int customer_reception_count;
    private int house_owner_count;
    private int customer_history_count;
    /**
     * Kept as an int, not a long; the class stores whatever value it is given without conversion.
     */
    private int server_time;
    private int house_owner_reception_count;
    private int appointment_customer_count;
    private int appointment_reception_count;

    public void setAppointment_customer_count(int appointment_customer_count) {
        this.appointment_customer_count = appointment_customer_count;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public void setMy_house(MyHouseEntity my_house) {
        this.my_house = my_house;
    }

    public void setHouse_owner_count(int house_owner_count) {
        this.house_owner_count = house_owner_count;
    }

    public void setCustomer_reception_count(int customer_reception_count) {
        this.customer_reception_count = customer_reception_count;
    }

    public void setAppointment_reception_count(int appointment_reception_count) {
        this.appointment_reception_count = appointment_reception_count;
    }

    public void setMy_customer(MyCustomerEntity my_customer) {
        this.my_customer = my_customer;
    }

    public void setCustomer_history_count(int customer_history_count) {
        this.customer_history_count = customer_history_count;
    }

    public void setHouse(HouseEntity house) {
        this.house = house;
    }

    public void setHouse_owner_reception_count(int house_owner_reception_count) {
        this.house_owner_reception_count = house_owner_reception_count;
    }

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    public int getAppointment_customer_count() {
        return appointment_customer_count;
    }

    public int getServer_time() {
        return server_time;
    }

    public MyHouseEntity getMy_house() {
        return my_house;
    }

    public int getHouse_owner_count() {
        return house_owner_count;
    }

    public int getCustomer_reception_count() {
        return customer_reception_count;
    }

    public int getAppointment_reception_count() {
        return appointment_reception_count;
    }

    public MyCustomerEntity getMy_customer() {
        return my_customer;
    }

    public int getCustomer_history_count() {
        return customer_history_count;
    }

    public HouseEntity getHouse() {
        return house;
    }

    public int getHouse_owner_reception_count() {
        return house_owner_reception_count;
    }

    public CustomerEntity getCustomer() {
        return customer;
    }

    /**
     * Static, so it can be created on its own without an enclosing HomeDataEntity instance.
     */
    public static class CustomerEntity {

        /**
         * new is a Java keyword, so this annotation binds the JSON key "new" to the field newX.
         * Renaming the field keeps the mapping working, but removing the annotation leaves
         * fastjson matching the key newX instead.
         */
        @JSONField(name = "new")
        private int newX;
        private int total;

        public void setNewX(int newX) {
            this.newX = newX;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getNewX() {
            return newX;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * This nested HouseEntity shadows com.dalmevio.beaver.entity.HouseEntity inside this file.
     * getHouse and setHouse use this three-counter type, and code here that needs the listing
     * class must use its full name.
     */
    public static class HouseEntity {

        private int sold;
        /**
         * sold and update match their JSON keys by field name; only newX needs an annotation.
         */
        private int update;
        @JSONField(name = "new")
        private int newX;

        public void setNewX(int newX) {
            this.newX = newX;
        }

        public void setSold(int sold) {
            this.sold = sold;
        }

        public void setUpdate(int update) {
            this.update = update;
        }

        public int getNewX() {
            return newX;
        }

        public int getSold() {
            return sold;
        }

        public int getUpdate() {
            return update;
        }
    }

    /**
     * Four counts grouped under my_customer; plain storage with no totals computed.
     */
    public static class MyCustomerEntity {

        private int follow_customer_count;
        private int entered_customer_count;
        private int see_customer_count;
        private int recent_browse_customer_count;



        public void setFollow_customer_count(int follow_customer_count) {
            this.follow_customer_count = follow_customer_count;
        }

        public void setRecent_browse_customer_count(int recent_browse_customer_count) {
            this.recent_browse_customer_count = recent_browse_customer_count;
        }

        public void setEntered_customer_count(int entered_customer_count) {
            this.entered_customer_count = entered_customer_count;
        }

        public void setSee_customer_count(int see_customer_count) {
            this.see_customer_count = see_customer_count;
        }

        public int getFollow_customer_count() {
            return follow_customer_count;

        }

        public int getRecent_browse_customer_count() {
            return recent_browse_customer_count;
        }

        public int getEntered_customer_count() {
            return entered_customer_count;
        }

        public int getSee_customer_count() {
            return see_customer_count;
        }
    }

    /**
     * Five house counts grouped under my_house; nothing sums them, so any total must be computed
     * by the caller.
     */
    public static class MyHouseEntity {

        private int recent_browse_house_count;
        private int entered_house_count;
        private int see_house_count;
        private int follow_house_count;
        private int favorite_house_count;

        public void setSee_house_count(int see_house_count) {
            this.see_house_count = see_house_count;
        }

        public void setRecent_browse_house_count(int recent_browse_house_count) {
            this.recent_browse_house_count = recent_browse_house_count;
        }

        public void setFavorite_house_count(int favorite_house_count) {
            this.favorite_house_count = favorite_house_count;
        }

        public void setFollow_house_count(int follow_house_count) {
            this.follow_house_count = follow_house_count;
        }

        public void setEntered_house_count(int entered_house_count) {
            this.entered_house_count = entered_house_count;
        }

        public int getSee_house_count() {
            return see_house_count;
        }

        public int getRecent_browse_house_count() {
            return recent_browse_house_count;
        }

        public int getFavorite_house_count() {
            return favorite_house_count;
        }

        public int getFollow_house_count() {
            return follow_house_count;
        }

        public int getEntered_house_count() {
            return entered_house_count;
        }
    }
}
