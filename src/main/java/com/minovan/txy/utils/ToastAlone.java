package com.minovan.txy.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * One shared Toast: a new text replaces the one showing instead of queueing behind it. Callable
 * from any thread; the Toast is handled on the UI thread.
 */
public class ToastAlone {
	private static Toast toast;

	public static void showToast(final Activity activity, final String text, final int duration) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(activity.getApplicationContext(), text, duration);
				} else {
					toast.setText(text);
					toast.setDuration(duration);
				}
				toast.show();
			}
		});
	}
}
