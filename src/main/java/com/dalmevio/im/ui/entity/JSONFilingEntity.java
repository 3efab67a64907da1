package com.dalmevio.im.ui.entity;

public class JSONFilingEntity extends JSONMessageEntity<FilingEntity> {
}
