package com.example.tongxinyuan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of PullListView: a hint text and a progress bar in a row whose visible height follows
 * the pull. Built in code.
 */
public class PullListViewHeader extends LinearLayout {

	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private LinearLayout container;
	private TextView hintView;
	private ProgressBar progressBar;

	public PullListViewHeader(Context context) {
		super(context);
		container = new LinearLayout(context);
		container.setOrientation(HORIZONTAL);
		container.setGravity(Gravity.CENTER);

		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);
		int size = (int) (30 * getResources().getDisplayMetrics().density);
		container.addView(progressBar, new LayoutParams(size, size));

		hintView = new TextView(context);
		hintView.setText("下拉刷新");
		container.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		// the container's height is the header's visible height; 0 hides it
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(int state) {
		if (state == STATE_REFRESHING) {
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText("正在刷新...");
		} else {
			progressBar.setVisibility(View.GONE);
			hintView.setText(state == STATE_READY ? "松开刷新" : "下拉刷新");
		}
	}

	void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	int getVisibleHeight() {
		return container.getLayoutParams().height;
	}
}
