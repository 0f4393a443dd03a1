/*
 * Holds one growing note: id, creator, student name, text and creation time, all kept as unparsed
 * strings and exposed through getters only.
 */
package com.example.tongxinyuan.entry;

import java.io.Serializable;

public class StudentGrowingInfoEntry implements Serializable {

	private String CUID;
	private String CREATE_USER;
	private String SNAME;
	private String CONTENT;
	private String CREATE_TIME;

	public String getCUID() {
		return CUID;
	}

	public String getCREATE_USER() {
		return CREATE_USER;
	}

	public String getSNAME() {
		return SNAME;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
}
