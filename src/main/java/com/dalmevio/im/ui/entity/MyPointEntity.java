package com.dalmevio.im.ui.entity;

import com.baidu.mapapi.search.MKPoiInfo;

/**
 * Holds one Baidu point of interest, null until set.
 */
public class MyPointEntity {

	private MKPoiInfo info;

	public MKPoiInfo getInfo() {
		return info;
	}

	public void setInfo(MKPoiInfo info) {
		this.info = info;
	}
}
