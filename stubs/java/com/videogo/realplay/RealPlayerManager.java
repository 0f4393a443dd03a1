/*
 * Stand-in for the Ezviz camera SDK's RealPlayerManager: the SDK is a device cloud that cannot be
 * had here. Holds the handler and surface that RealPlayerHelper drives.
 */
package com.videogo.realplay;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

public class RealPlayerManager {
	Handler handler;
	SurfaceHolder surfaceHolder;

	public RealPlayerManager(Context context) {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPlaySurface(SurfaceHolder holder) {
		this.surfaceHolder = holder;
	}
}
