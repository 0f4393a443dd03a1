/*
 * Holds one growth picture row: a table id and the two path strings, FILE_PATH and DES2.
 */
package com.example.tongxinyuan.entry;

import java.io.Serializable;

public class TeacherGrowPicEntry implements Serializable {

	private String TABLE_ID;
	private String FILE_PATH;
	private String DES2;

	public String getTABLE_ID() {
		return TABLE_ID;
	}

	public String getFILE_PATH() {
		return FILE_PATH;
	}

	public String getDES2() {
		return DES2;
	}
}
