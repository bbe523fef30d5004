/*
 * Holds one record of seven strings, all given to the constructor and then read-only, because the
 * class has getters and no setters.
 */
package com.lanvivo.skeleton;

public class LastMinData {
	private String date;
	private String end_time;
	private String text;
	private String start_time;
	private String sr;
	private String cost;
	private String name;

	/**
	 * The argument order differs from the field order: end_time is the fourth argument and name
	 * the last, so callers must pass values in this order.
	 */
	public LastMinData(String date, String text, String start_time,
			String end_time, String sr, String cost, String name) {
		this.date = date;
		this.text = text;
		this.start_time = start_time;
		this.end_time = end_time;
		this.sr = sr;
		this.cost = cost;
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public String getText() {
		return text;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getSr() {
		return sr;
	}

	public String getCost() {
		return cost;
	}

	public String getName() {
		return name;
	}

}
