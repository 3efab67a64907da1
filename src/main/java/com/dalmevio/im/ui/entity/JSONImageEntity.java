package com.dalmevio.im.ui.entity;

public class JSONImageEntity extends JSONMessageEntity<ImageEntity> {
}
