package com.dalmevio.im.ui.entity;

/**
 * 联系人列表条目，即 com.dalmevio.beaver.entity.SideBarEntity
 */
public class SideBarEntity extends com.dalmevio.beaver.entity.SideBarEntity {
}
