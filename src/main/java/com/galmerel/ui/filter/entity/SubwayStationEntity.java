/*
 * Subway station entry, a leaf under a line, whose selection becomes a station-name search
 * together with the station position and a fixed distance. station_id and station_line_id are
 * carried as data but are not used in any selection.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;
import com.galmerel.ui.filter.type.EFilterType;

import java.io.Serializable;
import java.util.List;

public class SubwayStationEntity implements Serializable, ParserEntity,IFilterEntitySelections {

    private String station_name;
    private String station_id;
    private String station_line_id;
    private String position;

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getStation_id() {
        return station_id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public String getStation_line_id() {
        return station_line_id;
    }

    public void setStation_line_id(String station_line_id) {
        this.station_line_id = station_line_id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

	/**
	 * Always three entries. For example, station "S" at position "p" gives ("S", "station_name",
	 * "S"), ("", "position", "p") and ("", "distance", "10km"). The distance is a constant that
	 * does not depend on the station.
	 */
	@Override
	public SelectionEntity[] warpEntity() {
		return new SelectionEntity[]{new SelectionEntity(station_name, "station_name", station_name),new SelectionEntity("", "position", position), new SelectionEntity("", "distance","10km")};
	}

	

	@Override
	public List<IFilterEntitySelections> wrapChildList() {
		return null;
	}

	/**
	 * Returns null like SubwayEntity, so stations have no EFilterType.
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
		return station_name;
	}

	@Override
	public void setIcon(int icon) {
		
	}

	@Override
	public int getIcon() {
		return 0;
	}

	/**
	 * The name doubles as title and value; the station id is not used.
	 */
	@Override
	public String getFilterValue() {
		return station_name;
	}

    /**
     * Returns null even though the station records its line id, so no parent link is reported.
     */
    @Override
    public String getFilterParentKey() {
        return null;
    }
}
