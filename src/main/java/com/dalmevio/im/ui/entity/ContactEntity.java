package com.dalmevio.im.ui.entity;

/**
 * 同事通讯录条目，即 com.dalmevio.beaver.entity.ContactEntity
 */
public class ContactEntity extends com.dalmevio.beaver.entity.ContactEntity {
}
