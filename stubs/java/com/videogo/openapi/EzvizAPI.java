/*
 * Stand-in for the Ezviz camera SDK's EzvizAPI: the SDK is a device cloud that cannot be had here.
 * No cloud is contacted (app key and server URLs are not used): with an access token every camera
 * is reported online, and snapshots are paths under the app's cache dir.
 */
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.resp.CameraInfo;

import java.io.File;

public class EzvizAPI {
	private static final EzvizAPI INSTANCE = new EzvizAPI();
	private volatile Application application;
	private volatile String accessToken;

	public static void init(Application application, String appKey) {
		INSTANCE.application = application;
	}

	public static EzvizAPI getInstance() {
		return INSTANCE;
	}

	public void setServerUrl(String apiUrl, String webUrl) {
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public CameraInfo getCameraInfo(int type, String deviceId) throws BaseException {
		if (accessToken == null || accessToken.length() == 0) {
			throw new BaseException("no access token");
		}
		return new CameraInfo(deviceId, 1);
	}

	public String getSnapshotPath(String cameraId) {
		return new File(new File(application.getCacheDir(), "ezviz"), cameraId + ".jpg").getPath();
	}

	public String getCameraSnapshot(String cameraId) throws BaseException {
		// no device to fetch a fresh picture from: the cached path stands
		return getSnapshotPath(cameraId);
	}
}
