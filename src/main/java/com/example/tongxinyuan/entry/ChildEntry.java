/*
 * Holds one child record as strings: an id, name, student number, org code and org name, with
 * plain accessors and no checks. AuthorityActivity shows the name and org name as a row label and
 * copies the number and org code into a StudentEntry.
 */
package com.example.tongxinyuan.entry;

/**
 * A CHILD row of the local database.
 */
public class ChildEntry {

	private String CUID;
	private String SNAME;
	private String SNUMBER;
	private String CHILDORG;
	private String CHILDORGNAME;

	public String getCUID() {
		return CUID;
	}

	public void setCUID(String CUID) {
		this.CUID = CUID;
	}

	public String getSNAME() {
		return SNAME;
	}

	public void setSNAME(String SNAME) {
		this.SNAME = SNAME;
	}

	public String getSNUMBER() {
		return SNUMBER;
	}

	public void setSNUMBER(String SNUMBER) {
		this.SNUMBER = SNUMBER;
	}

	public String getCHILDORG() {
		return CHILDORG;
	}

	public void setCHILDORG(String CHILDORG) {
		this.CHILDORG = CHILDORG;
	}

	public String getCHILDORGNAME() {
		return CHILDORGNAME;
	}

	public void setCHILDORGNAME(String CHILDORGNAME) {
		this.CHILDORGNAME = CHILDORGNAME;
	}
}
