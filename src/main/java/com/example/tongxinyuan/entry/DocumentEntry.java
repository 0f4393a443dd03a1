/*
 * Groups the four lists of a student's record: basic info, growing notes, growth pictures, and
 * health info kept as untyped objects. The getters return the stored lists themselves, not copies,
 * and return null for any field never filled.
 */
package com.example.tongxinyuan.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A student's record as txyStudentInfo/selectStudentInfoService returns it (filled by Gson).
 */
public class DocumentEntry implements Serializable {

	private ArrayList<StudentBasicInfoEntry> selectStudentBasicInfo;
	private ArrayList<StudentGrowingInfoEntry> selectStudentGrowingInfo;
	private ArrayList<TeacherGrowPicEntry> selectGrowingPic;
	private ArrayList<Object> selectStudentHealthInfo;

	public List<StudentBasicInfoEntry> getSelectStudentBasicInfo() {
		return selectStudentBasicInfo;
	}

	public List<StudentGrowingInfoEntry> getSelectStudentGrowingInfo() {
		return selectStudentGrowingInfo;
	}

	public List<TeacherGrowPicEntry> getSelectGrowingPic() {
		return selectGrowingPic;
	}

	public List<Object> getSelectStudentHealthInfo() {
		return selectStudentHealthInfo;
	}
}
