/*
 * Holds one leave request as seven strings, read through getters. No setter or constructor assigns
 * them, so they can be filled by reflection alone, and any field not filled stays null.
 */
package com.minovan.txy.bean;

/**
 * A leave request (filled by Gson).
 */
public class LeaveBean {

	private String START_TIME;
	private String END_TIME;
	private String TENANT_ID;
	private String STUDENT_NAME;
	private String STUDENT_NUM;
	private String LEAVE_REASON;
	private String LEAVE_STATUS;

	public String getSTART_TIME() {
		return START_TIME;
	}

	public String getEND_TIME() {
		return END_TIME;
	}

	public String getTENANT_ID() {
		return TENANT_ID;
	}

	public String getSTUDENT_NAME() {
		return STUDENT_NAME;
	}

	public String getSTUDENT_NUM() {
		return STUDENT_NUM;
	}

	public String getLEAVE_REASON() {
		return LEAVE_REASON;
	}

	public String getLEAVE_STATUS() {
		return LEAVE_STATUS;
	}
}
