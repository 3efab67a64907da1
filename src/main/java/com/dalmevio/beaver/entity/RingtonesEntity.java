/*
 * Wraps a list of RingtoneEntity items. The list stays null until setRingtones stores a reference
 * to it.
 */
package com.dalmevio.beaver.entity;

import java.util.ArrayList;

public class RingtonesEntity {
	private ArrayList<RingtoneEntity> ringtones;

	public ArrayList<RingtoneEntity> getRingtones() {
		return ringtones;
	}

	public void setRingtones(ArrayList<RingtoneEntity> ringtones) {
		this.ringtones = ringtones;
	}
	
}
