package com.dalmevio.im.ui.entity;

public class JSONHouseEntity extends JSONMessageEntity<HouseEntity> {
}
