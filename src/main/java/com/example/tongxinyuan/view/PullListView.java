package com.example.tongxinyuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh: pulling the list at its top down by more than the trigger
 * height and letting go calls OnRefreshListViewListener.onRefresh once, until stopRefresh.
 */
public class PullListView extends ListView {

	private PullListViewHeader headerView;
	private OnRefreshListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean refreshing;
	private boolean pulling;
	private float lastY = -1;
	private int triggerHeight;

	public PullListView(Context context) {
		super(context);
		init(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = new PullListViewHeader(context);
		addHeaderView(headerView, null, false);
		triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public PullListViewHeader getHeaderView() {
		return headerView;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/** Loading more is not offered: nothing to switch. */
	public void setPullLoadEnable(boolean enable) {
	}

	public void setOnRefreshListViewListener(OnRefreshListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setState(PullListViewHeader.STATE_NORMAL);
		headerView.setVisibleHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && getFirstVisiblePosition() == 0
					&& (deltaY > 0 || headerView.getVisibleHeight() > 0)) {
				pulling = true;
				headerView.setVisibleHeight(headerView.getVisibleHeight() + (int) (deltaY / 2));
				if (!refreshing) {
					headerView.setState(headerView.getVisibleHeight() > triggerHeight
							? PullListViewHeader.STATE_READY : PullListViewHeader.STATE_NORMAL);
				}
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefreshEnable && !refreshing
					&& headerView.getVisibleHeight() > triggerHeight) {
				refreshing = true;
				headerView.setState(PullListViewHeader.STATE_REFRESHING);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// a refreshing header stays open at the trigger height until stopRefresh
			if (refreshing) {
				headerView.setVisibleHeight(triggerHeight);
			} else {
				headerView.setVisibleHeight(0);
			}
			if (pulling) {
				// the pull is no tap: the list gets a cancel instead of the up
				pulling = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
