package com.minovan.txy.bean;

import java.io.Serializable;

/**
 * A picture of a notice, by its file path.
 */
public class PictureBean implements Serializable {

	private String picturePath;

	public String getPicturePath() {
		return picturePath;
	}
}
