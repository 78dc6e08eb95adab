/*
 * A vertical layout with a hidden header at the top. onInterceptTouchEvent takes a gesture over
 * from the children once the finger has moved more than PULL_DISTANCE pixels down from where it
 * touched. onTouchEvent then shows the header and calls the listener once. refreshing stays set
 * until finishRefresh, so later pulls are ignored until the caller finishes.
 */
package com.garnorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新: a vertical layout whose pull down shows a refresh header and tells the listener;
 * finishRefresh hides it again.
 */
public class NLPullRefreshView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(NLPullRefreshView view);
	}

	/**
	 * Measured in raw pixels, not dp.
	 */
	private static final int PULL_DISTANCE = 60;
	private final TextView header;
	private RefreshListener refreshListener;
	private boolean refreshing;
	private float downY;

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setText("正在刷新...");
		header.setGravity(Gravity.CENTER);
		header.setVisibility(View.GONE);
		// The header is added first, so it sits above any children from the layout file.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 120));
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The start point is recorded here, because the down event goes to the child and not
			// to this view.
			downY = ev.getY();
		}
		// For example, touching at y 100 and moving to 170 gives 70, which is above 60, so the
		// gesture is taken. Moving up is never taken.
		return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > PULL_DISTANCE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Returning true on down keeps the following move events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && ev.getY() - downY > PULL_DISTANCE) {
				refreshing = true;
				header.setVisibility(View.VISIBLE);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void finishRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}
}
