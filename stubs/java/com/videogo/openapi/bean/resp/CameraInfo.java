/*
 * Stand-in for the Ezviz camera SDK's CameraInfo: the SDK is a device cloud that cannot be had
 * here. Holds a camera id and its status (0 offline, else online); Parcelable so it can travel in
 * an Intent extra.
 */
package com.videogo.openapi.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraInfo implements Parcelable {
	private String cameraId;
	private int status;

	public CameraInfo(String cameraId, int status) {
		this.cameraId = cameraId;
		this.status = status;
	}

	public String getCameraId() {
		return cameraId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cameraId);
		dest.writeInt(status);
	}

	public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
		@Override
		public CameraInfo createFromParcel(Parcel in) {
			return new CameraInfo(in.readString(), in.readInt());
		}

		@Override
		public CameraInfo[] newArray(int size) {
			return new CameraInfo[size];
		}
	};
}
