package com.dalmevio.beaver.entity;

/** 房源行，同 ComeHouseCustomerOrderHouseContentEntity */
public class ComeHouseCustomerSignHouseEntity extends ComeHouseCustomerOrderHouseContentEntity {
}
