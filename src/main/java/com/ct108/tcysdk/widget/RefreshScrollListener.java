package com.ct108.tcysdk.widget;

import android.widget.AbsListView;

/**
 * Lets the list refresh by pulling only while its first row is shown.
 */
class RefreshScrollListener implements AbsListView.OnScrollListener {
	private final PulltoRefreshView view;

	RefreshScrollListener(PulltoRefreshView view) {
		this.view = view;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Set on every scroll, so pulling turns off as soon as the first row leaves view.
		view.canRefresh = firstVisibleItem == 0;
	}
}
