/*
 * Subway line entry in the filter tree. It produces one selection naming the line and offers its
 * stations as child entries. Its id is not used in any selection.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;
import com.galmerel.ui.filter.type.EFilterType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubwayEntity implements Serializable,ParserEntity,IFilterEntitySelections {

    private String id;
    private String station_line;
    private List<SubwayStationEntity> subwaystation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStation_line() {
        return station_line;
    }

    public void setStation_line(String station_line) {
        this.station_line = station_line;
    }

    public List<SubwayStationEntity> getSubwaystation() {
        return subwaystation;
    }

    public void setSubwaystation(List<SubwayStationEntity> subwaystation) {
        this.subwaystation = subwaystation;
    }

	/**
	 * Uses the line name as both title and value under the key "station_line"; for example line
	 * "L1" gives ("L1", "station_line", "L1").
	 */
	@Override
	public SelectionEntity[] warpEntity() {
		return new SelectionEntity[]{new SelectionEntity(station_line, "station_line", station_line)};
	}

	

	/**
	 * A null station list yields an empty list. Otherwise the station objects are copied by
	 * reference into a new list in their original order.
	 */
	@Override
	public List<IFilterEntitySelections> wrapChildList() {
		List<IFilterEntitySelections> list = new ArrayList<IFilterEntitySelections>();
		if(subwaystation==null)
			 list = new ArrayList<IFilterEntitySelections>();
		else 
			for(SubwayStationEntity entity:subwaystation){
				list.add(entity);
			}
		return list;
	}

	/**
	 * Returns null instead of an enum constant, so callers that use the type must handle null for
	 * subway entries.
	 */
	@Override
	public EFilterType getFilterType() {
		return null;
	}

	@Override
	public boolean isCustomEntity() {
		return false;
	}

	@Override
	public String getFilterTitle() {
		return station_line;
	}

	@Override
	public void setIcon(int icon) {
		
	}

	/**
	 * Returns 0, while district and business-area entries return -1.
	 */
	@Override
	public int getIcon() {
		return 0;
	}

	@Override
	public String getFilterValue() {
		return station_line;
	}

    /**
     * A line is a root entry with no parent key.
     */
    @Override
    public String getFilterParentKey() {
        return null;
    }
	
	
}
