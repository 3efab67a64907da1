/*
 * Holds an account's personal info, business areas and communities as one serializable object, and
 * joins the business-area names into one comma-separated string.
 */
package com.dalmevio.beaver.entity;

import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountPersonalInfoEntity implements Serializable,
		ParserEntity {
	
	private PersonalInfoEntity account_info;
	private ArrayList<SpecificBizEntity> biz_areas;
	private ArrayList<SpecificCommunityEntity> communities;
	
	
	
	public ArrayList<SpecificCommunityEntity> getCommunities() {
		return communities;
	}

	public void setCommunities(ArrayList<SpecificCommunityEntity> communities) {
		this.communities = communities;
	}

	public PersonalInfoEntity getAccount_info() {
		return account_info;
	}

	public void setAccount_info(PersonalInfoEntity account_info) {
		this.account_info = account_info;
	}

	public ArrayList<SpecificBizEntity> getBiz_areas() {
		return biz_areas;
	}

	public void setBiz_areas(ArrayList<SpecificBizEntity> biz_areas) {
		this.biz_areas = biz_areas;
	}

	/**
	 * Appends each area name in list order with a comma between names and none at the end, so
	 * names A, B, C give "A,B,C"; a null or empty list gives "", and a null name is appended as
	 * the text "null".
	 */
	public String getBizString() {
		StringBuffer sb = new StringBuffer();
		if (biz_areas != null) {
			for (int i = 0; i < biz_areas.size(); i++) {
				sb.append(biz_areas.get(i).getBiz_area_name());
				if (i != biz_areas.size() - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

}
