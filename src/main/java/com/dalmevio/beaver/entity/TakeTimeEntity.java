/*
 * Holds one selected date-time split into month, day, am/pm, hour and minute parts. Each part is
 * kept as a position, a display title and a numeric value. A combined string, a week title and a
 * total-seconds count sit beside the parts. The constructor fills only the five positions, so
 * titles start null and values 0 until the set…Data methods or single setters run. totalSeconds,
 * allValueString and weekTitle are never computed from the parts here, so callers must set them to
 * keep them consistent.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class TakeTimeEntity implements Serializable{
	
	/**
	 * Parameter order is month, day, ampm, hour, minute, so ampm comes before hour. For example,
	 * new TakeTimeEntity(0, 3, 1, 5, 2) sets ampmPosition 1 and hourPosition 5.
	 */
	public TakeTimeEntity(int monthPosition, int dayPosition,
			int ampmPosition, int hourPosition,
			int minutePosition) {
		super();
		this.monthPosition = monthPosition;
		this.dayPosition = dayPosition;
		this.ampmPosition = ampmPosition;
		this.hourPosition = hourPosition;
		this.minutePosition = minutePosition;
	}
	/**
	 * Sets the position, title and value through the single setters, so one call keeps the three
	 * month fields in step. For example, setMonthData(2, t, 3) leaves monthPosition 2, monthTitle
	 * t and monthValue 3. The other set…Data methods follow the same pattern for their part.
	 */
	public void setMonthData(int monthPosition,String monthTitle,int monthValue){
		setMonthPosition(monthPosition);
		setMonthTitle(monthTitle);
		setMonthValue(monthValue);
	}
	public void setDayData(int dayPosition,String dayTitle,int dayValue){
		setDayPosition(dayPosition);
		setDayTitle(dayTitle);
		setDayValue(dayValue);
	}
	public void setHourData(int hourPosition,String hourTitle,int hourValue){
		setHourPosition(hourPosition);
		setHourTitle(hourTitle);
		setHourValue(hourValue);
	}
	/**
	 * Unlike the constructor, these helpers are declared with hour before ampm, but each one
	 * touches only its own part, so call order between them does not matter.
	 */
	public void setAmpmData(int ampmPosition,String ampmTitle,int ampmValue){
		setAmpmPosition(ampmPosition);
		setAmpmTitle(ampmTitle);
		setAmpmValue(ampmValue);
	}
	public void setMinuteData(int minutePosition,String minuteTitle,int minuteValue){
		setMinutePosition(minutePosition);
		setMinuteTitle(minuteTitle);
		setMinuteValue(minuteValue);
	}
	/**
	 * Only returns what setTotalSeconds stored, or 0 if it was never set. Changing a part's value
	 * does not update it.
	 */
	public long getTotalSeconds() {
		return totalSeconds;
	}
	public void setTotalSeconds(long totalSeconds) {
		this.totalSeconds = totalSeconds;
	}
	public String getAllValueString() {
		return allValueString;
	}
	public void setAllValueString(String allValueString) {
		this.allValueString = allValueString;
	}
	private int monthValue;
	private int dayValue;
	private int hourValue;
	private int ampmValue;
	private int minuteValue;
	
	private String monthTitle;
	private String dayTitle;
	private String hourTitle;
	private String ampmTitle;
	private String minuteTitle;
	
	/**
	 * Null until setAllValueString runs. It is independent of the individual titles and values.
	 */
	private String allValueString;
	
	private int monthPosition;
	private int dayPosition;
	private int hourPosition;
	private int ampmPosition;
	private int minutePosition;
	private long totalSeconds;
	/**
	 * Has no set…Data helper and no matching position or value. It is set only through
	 * setWeekTitle.
	 */
	private String weekTitle;
	
	public String getWeekTitle() {
		return weekTitle;
	}
	public void setWeekTitle(String weekTitle) {
		this.weekTitle = weekTitle;
	}
	public String getMonthTitle() {
		return monthTitle;
	}
	public void setMonthTitle(String monthTitle) {
		this.monthTitle = monthTitle;
	}
	public String getDayTitle() {
		return dayTitle;
	}
	public void setDayTitle(String dayTitle) {
		this.dayTitle = dayTitle;
	}
	public String getHourTitle() {
		return hourTitle;
	}
	public void setHourTitle(String hourTitle) {
		this.hourTitle = hourTitle;
	}
	public String getAmpmTitle() {
		return ampmTitle;
	}
	public void setAmpmTitle(String ampmTitle) {
		this.ampmTitle = ampmTitle;
	}
	public String getMinuteTitle() {
		return minuteTitle;
	}
	public void setMinuteTitle(String minuteTitle) {
		this.minuteTitle = minuteTitle;
	}
	public int getMonthValue() {
		return monthValue;
	}
	public void setMonthValue(int monthValue) {
		this.monthValue = monthValue;
	}
	public int getDayValue() {
		return dayValue;
	}
	public void setDayValue(int dayValue) {
		this.dayValue = dayValue;
	}
	public int getHourValue() {
		return hourValue;
	}
	public void setHourValue(int hourValue) {
		this.hourValue = hourValue;
	}
	public int getAmpmValue() {
		return ampmValue;
	}
	public void setAmpmValue(int ampmValue) {
		this.ampmValue = ampmValue;
	}
	public int getMinuteValue() {
		return minuteValue;
	}
	public void setMinuteValue(int minuteValue) {
		this.minuteValue = minuteValue;
	}
	public int getMonthPosition() {
		return monthPosition;
	}
	public void setMonthPosition(int monthPosition) {
		this.monthPosition = monthPosition;
	}
	public int getDayPosition() {
		return dayPosition;
	}
	public void setDayPosition(int dayPosition) {
		this.dayPosition = dayPosition;
	}
	public int getHourPosition() {
		return hourPosition;
	}
	public void setHourPosition(int hourPosition) {
		this.hourPosition = hourPosition;
	}
	public int getAmpmPosition() {
		return ampmPosition;
	}
	public void setAmpmPosition(int ampmPosition) {
		this.ampmPosition = ampmPosition;
	}
	public int getMinutePosition() {
		return minutePosition;
	}
	public void setMinutePosition(int minutePosition) {
		this.minutePosition = minutePosition;
	}
	
}
