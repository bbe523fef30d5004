/*
 * Holds a name and its call_us string, both set in the constructor and replaceable through the
 * setters.
 */
package com.lanvivo.skeleton;

public class CallData {
	private String name;
	private String call_us;

	public CallData(String name, String call_us) {
		this.name = name;
		this.call_us = call_us;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCall_us() {
		return call_us;
	}

	public void setCall_us(String call_us) {
		this.call_us = call_us;
	}

}
