/*
 * Stand-in for the Ezviz camera SDK's RealPlayerManager: the SDK is a device cloud that cannot be
 * had here. Holds the handler that RealPlayerHelper reports to.
 */
package com.videogo.realplay;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

public class RealPlayerManager {
	Handler handler;

	public RealPlayerManager(Context context) {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** No stream is decoded, so nothing is drawn on the surface. */
	public void setPlaySurface(SurfaceHolder holder) {
	}
}
