package com.example.tongxinyuan.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelperUtil {

	/** A focusable popup of wrapped size that closes on a touch outside it. */
	public static PopupWindow newBasicPopupWindow(Context context) {
		PopupWindow window = new PopupWindow(context);
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		return window;
	}

	/**
	 * Shows window above anchor (below it when there is no room above), moved by the offsets and
	 * kept within the screen's width. root is the window's content view.
	 */
	public static void showLikeQuickAction(PopupWindow window, View root, View anchor,
			WindowManager wm, int xOffset, int yOffset) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		root.measure(unspecified, unspecified);
		int rootWidth = root.getMeasuredWidth();
		int rootHeight = root.getMeasuredHeight();
		int screenWidth = wm.getDefaultDisplay().getWidth();

		int x = Math.max(0, Math.min(location[0] + xOffset, screenWidth - rootWidth));
		int y = location[1] - rootHeight + yOffset;
		if (y < 0) {
			y = location[1] + anchor.getHeight() + yOffset;
		}
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
