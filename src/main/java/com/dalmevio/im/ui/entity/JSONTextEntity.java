package com.dalmevio.im.ui.entity;

public class JSONTextEntity extends JSONMessageEntity<TextEntity> {
}
