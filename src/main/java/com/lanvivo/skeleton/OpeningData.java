/*
 * Holds one opening-hours entry: a name, an extra text and the per-day rows that OpeningAdapter
 * prints. The days list is kept and returned as the very object passed in.
 */
package com.lanvivo.skeleton;

import java.util.ArrayList;

public class OpeningData {
	private String name;
	private String extra;
	private ArrayList<OpeningDataInner> days;

	public OpeningData(String name, String extra, ArrayList<OpeningDataInner> days) {
		this.name = name;
		this.extra = extra;
		this.days = days;
	}

	public String getName() {
		return name;
	}

	public String getExtra() {
		return extra;
	}

	public ArrayList<OpeningDataInner> getDays() {
		return days;
	}

}
