/*
 * Holds one stored message as EventDataSource reads it: row id, sr, type, time and text.
 * MessageAdapter shows only the time and the text. The values cannot be changed after
 * construction.
 */
package com.lanvivo.skeleton;

public class PersonalMessageData {
	private int id;
	private int sr;
	private int type;
	private String time;
	private String message;

	public PersonalMessageData(int id, int sr, int type, String time, String message) {
		this.id = id;
		this.sr = sr;
		this.type = type;
		this.time = time;
		this.message = message;
	}

	public int getId() {
		return id;
	}

	public int getSr() {
		return sr;
	}

	public int getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getMessage() {
		return message;
	}

}
