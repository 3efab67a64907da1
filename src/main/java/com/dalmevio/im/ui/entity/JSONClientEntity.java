package com.dalmevio.im.ui.entity;

public class JSONClientEntity extends JSONMessageEntity<ClientEntity> {
}
