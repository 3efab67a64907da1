/*
 * Hands out notification numbers from one static counter shared by every caller.
 */
package com.dalmevio.beaver.entity;

public class AppointmentNotificationCounter {

	private static int number;
	private static AppointmentNotificationCounter counter = null;

	private AppointmentNotificationCounter() {
	}

	public static AppointmentNotificationCounter getInstance() {
		if (counter == null) {
			counter = new AppointmentNotificationCounter();
			number = 99;
			return counter;
		} else {
			return counter;
		}
	}

	public void reset() {
		number = 99;
	}

	/**
	 * Increments then returns: the first call gives 100 and values climb to 200, then the next
	 * call wraps and returns 99.
	 */
	public int getNumber() {
		number++;
		if (number > 200) {
			reset();
		}
		return number;
	}
}
