/*
 * Plain holder that one stored database row is copied into and that report screens read back; it
 * has no logic, and id can be set here but not read.
 */
package com.om.guru.recharge;

/**
 * One stored message row: its id, the date it was stored, the reply text and the request text.
 */
public class GcmMessage {
	private int id;
	private String date;
	private String message;
	private String mob;

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}
}
