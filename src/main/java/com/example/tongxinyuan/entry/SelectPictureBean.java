package com.example.tongxinyuan.entry;

import java.io.Serializable;

/**
 * A picture chosen for a post. The add tile has isAdd true and a drawable id as its path.
 */
public class SelectPictureBean implements Serializable {

	private boolean isAdd;
	private String pathString;
	private boolean isCheck;

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getPathString() {
		return pathString;
	}

	public void setPathString(String pathString) {
		this.pathString = pathString;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
