/*
 * Holds a student's number, org code and name, with getters only.
 */
package com.example.tongxinyuan.entry;

import java.io.Serializable;

public class StudentBasicInfoEntry implements Serializable {

	private String SNUMBER;
	private String CHILDORG;
	private String SNAME;

	public String getSNUMBER() {
		return SNUMBER;
	}

	public String getCHILDORG() {
		return CHILDORG;
	}

	public String getSNAME() {
		return SNAME;
	}
}
