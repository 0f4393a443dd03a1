/*
 * Holds a student's number and org id. AuthorityActivity fills one for each ticked child and
 * stores it keyed by that number.
 */
package com.example.tongxinyuan.entry;

import java.io.Serializable;

public class StudentEntry implements Serializable {

	private String SNUMBER;
	private String ORG_ID;

	public String getSNUMBER() {
		return SNUMBER;
	}

	public void setSNUMBER(String SNUMBER) {
		this.SNUMBER = SNUMBER;
	}

	public String getORG_ID() {
		return ORG_ID;
	}

	public void setORG_ID(String ORG_ID) {
		this.ORG_ID = ORG_ID;
	}
}
