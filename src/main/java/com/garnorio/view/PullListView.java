/*
 * A ListView that fires its refresh listener once per pull. A pull counts when refresh is enabled,
 * the first row is visible and the finger has moved more than PULL_DISTANCE pixels down from the
 * touch point. refreshing blocks further calls until onRefreshComplete.
 */
package com.garnorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that calls its refresh listener when pulled down at the top, while
 * setOnRefreshListener(listener, true) enabled it; onRefreshComplete allows the next pull.
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE = 60;
	private OnRefreshListener refreshListener;
	private boolean refreshable;
	private boolean refreshing;
	private float downY;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener, boolean enabled) {
		refreshListener = listener;
		refreshable = enabled;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && refreshable && !refreshing
				&& refreshListener != null && getFirstVisiblePosition() == 0 && ev.getY() - downY > PULL_DISTANCE) {
			refreshing = true;
			refreshListener.onRefresh();
		}
		// Every event still goes on to ListView, so scrolling works as usual while the pull is
		// being noticed.
		return super.onTouchEvent(ev);
	}
}
