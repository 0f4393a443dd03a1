/*
 * Stand-in for the Ezviz camera SDK's RealPlayerHelper: the SDK is a device cloud that cannot be
 * had here. Starting a task reports "play started" (what 102) to the manager's handler; no stream
 * is decoded, so stopping has nothing to end.
 */
package com.videogo.realplay;

import android.app.Application;

public class RealPlayerHelper {
	public static final int MSG_REALPLAY_PLAY_START = 102;
	private static final RealPlayerHelper INSTANCE = new RealPlayerHelper();

	public static RealPlayerHelper getInstance(Application application) {
		return INSTANCE;
	}

	public void startRealPlayTask(RealPlayerManager manager, String cameraId) {
		if (manager.handler != null) {
			manager.handler.sendEmptyMessage(MSG_REALPLAY_PLAY_START);
		}
	}

	public void stopRealPlayTask(RealPlayerManager manager) {
	}
}
