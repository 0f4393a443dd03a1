/*
 * Stand-in for the Ezviz camera SDK's full-screen RealAllVideoActivity: the SDK is a device cloud
 * that cannot be had here. Shows the id of the camera handed in extra "camerainfo".
 */
package com.videogo.ui.realplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.openapi.bean.resp.CameraInfo;

public class RealAllVideoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CameraInfo cameraInfo = getIntent().getParcelableExtra("camerainfo");
		TextView textView = new TextView(this);
		textView.setText(cameraInfo == null ? "" : cameraInfo.getCameraId());
		setContentView(textView);
	}
}
