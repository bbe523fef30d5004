/*
 * Holds one day label and its time text, which OpeningAdapter prints as a "day: time" line.
 */
package com.lanvivo.skeleton;

public class OpeningDataInner {
	private String day;
	private String time;

	public OpeningDataInner(String day, String time) {
		this.day = day;
		this.time = time;
	}

	public String getDay() {
		return day;
	}

	public String getTime() {
		return time;
	}

}
