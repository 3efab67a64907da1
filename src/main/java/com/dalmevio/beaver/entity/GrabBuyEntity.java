/*
 * Adds no fields to BuyHouseCustomerEntity. It only supplies nested types describing a buyer's
 * wish as a district plus minimum and maximum bounds.
 */
package com.dalmevio.beaver.entity;

import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;

import java.io.Serializable;

/**
 * 买房客户抢单，明细为区域与价格、户型、面积的范围
 */
public class GrabBuyEntity extends BuyHouseCustomerEntity {

    /**
     * Has no fields of its own and acts only as the outer name for DetailEntity.
     */
    public static class ItemEntity implements Serializable {

        /**
         * Serializable, so a detail can be written along with an object that holds it.
         */
        public static class DetailEntity implements Serializable {
            private String district;
            /**
             * Six int bounds declared together, each starting at 0, so an unset range reads 0 to
             * 0. Values are stored as given, with no check that a minimum stays below its maximum.
             */
            private int min_expect_price, max_expect_price, min_room_num, max_room_num, min_area, max_area;

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public int getMin_expect_price() {
                return min_expect_price;
            }

            public void setMin_expect_price(int min_expect_price) {
                this.min_expect_price = min_expect_price;
            }

            public int getMax_expect_price() {
                return max_expect_price;
            }

            public void setMax_expect_price(int max_expect_price) {
                this.max_expect_price = max_expect_price;
            }

            public int getMin_room_num() {
                return min_room_num;
            }

            public void setMin_room_num(int min_room_num) {
                this.min_room_num = min_room_num;
            }

            public int getMax_room_num() {
                return max_room_num;
            }

            public void setMax_room_num(int max_room_num) {
                this.max_room_num = max_room_num;
            }

            public int getMin_area() {
                return min_area;
            }

            public void setMin_area(int min_area) {
                this.min_area = min_area;
            }

            public int getMax_area() {
                return max_area;
            }

            public void setMax_area(int max_area) {
                this.max_area = max_area;
            }
        }
    }
}
