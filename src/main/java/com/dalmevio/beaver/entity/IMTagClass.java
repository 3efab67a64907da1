/*
 * Holds two static mutable strings shared across the whole process.
 */
package com.dalmevio.beaver.entity;

public class IMTagClass {

	public static String currentID = "";
	public static String currentView = "";
}
