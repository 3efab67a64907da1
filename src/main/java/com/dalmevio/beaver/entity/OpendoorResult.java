/*
 * Holds one string result for a ParserEntity implementation. The field reads null until
 * setOpendoor_result stores a value.
 */
package com.dalmevio.beaver.entity;

import com.galmerel.core.entity.ParserEntity;

public class OpendoorResult implements ParserEntity {

	private String opendoor_result;

	public String getOpendoor_result() {
		return opendoor_result;
	}

	public void setOpendoor_result(String opendoor_result) {
		this.opendoor_result = opendoor_result;
	}

	
}
