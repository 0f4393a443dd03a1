/*
 * Holds one camera record as twelve strings that are set one by one, plus a CameraInfo object and
 * a play flag. Of the strings, only the four times, DEVICE_ID, DEV_NAME and ADDRESS can be read
 * back.
 */
package com.minovan.txy.bean;

import com.videogo.openapi.bean.resp.CameraInfo;

/**
 * A school camera from TxyCommon/listSchoolCamerasService, with its opening hours and, once
 * fetched, its CameraInfo.
 */
public class SchoolCameraBean {

	/**
	 * These are two windows a day, morning and afternoon, each with a start and an end. They are
	 * kept as the strings given and are never parsed or checked.
	 */
	private String AM_START_TIME;
	private String AM_END_TIME;
	private String PM_START_TIME;
	private String PM_END_TIME;
	private String DEVICE_ID;
	private String DEVICE_TYPE;
	private String DESCRIPTION;
	private String TENANT_ID;
	private String SCHOOL_ID;
	private String DEV_NAME;
	private String ADDRESS;
	private String VAL_CODE;
	/**
	 * Null until setCameraInfo is called, so getCameraInfo can return null.
	 */
	private CameraInfo cameraInfo;
	/**
	 * Set only through setPlay, with no getter; it starts false.
	 */
	private boolean isPlay;

	public String getAM_START_TIME() {
		return AM_START_TIME;
	}

	public void setAM_START_TIME(String AM_START_TIME) {
		this.AM_START_TIME = AM_START_TIME;
	}

	public String getAM_END_TIME() {
		return AM_END_TIME;
	}

	public void setAM_END_TIME(String AM_END_TIME) {
		this.AM_END_TIME = AM_END_TIME;
	}

	public String getPM_START_TIME() {
		return PM_START_TIME;
	}

	public void setPM_START_TIME(String PM_START_TIME) {
		this.PM_START_TIME = PM_START_TIME;
	}

	public String getPM_END_TIME() {
		return PM_END_TIME;
	}

	public void setPM_END_TIME(String PM_END_TIME) {
		this.PM_END_TIME = PM_END_TIME;
	}

	public String getDEVICE_ID() {
		return DEVICE_ID;
	}

	public void setDEVICE_ID(String DEVICE_ID) {
		this.DEVICE_ID = DEVICE_ID;
	}

	public void setDEVICE_TYPE(String DEVICE_TYPE) {
		this.DEVICE_TYPE = DEVICE_TYPE;
	}

	public void setDESCRIPTION(String DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}

	public void setTENANT_ID(String TENANT_ID) {
		this.TENANT_ID = TENANT_ID;
	}

	public void setSCHOOL_ID(String SCHOOL_ID) {
		this.SCHOOL_ID = SCHOOL_ID;
	}

	public String getDEV_NAME() {
		return DEV_NAME;
	}

	public void setDEV_NAME(String DEV_NAME) {
		this.DEV_NAME = DEV_NAME;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public void setVAL_CODE(String VAL_CODE) {
		this.VAL_CODE = VAL_CODE;
	}

	public CameraInfo getCameraInfo() {
		return cameraInfo;
	}

	public void setCameraInfo(CameraInfo cameraInfo) {
		this.cameraInfo = cameraInfo;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
}
