package com.dalmevio.im.ui.entity;

public class JSONShareLocationEntity extends JSONMessageEntity<ShareLocationEntity> {
}
