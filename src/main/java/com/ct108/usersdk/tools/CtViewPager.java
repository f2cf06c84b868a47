/*
 * When canScroll is false, both touch hooks return false without calling ViewPager. Dragging then
 * neither steals touches from children nor turns pages, while setCurrentItem still works.
 */
package com.ct108.usersdk.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages can be kept from being swiped.
 */
public class CtViewPager extends ViewPager {
	private boolean canScroll = true;

	public CtViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return canScroll && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return canScroll && super.onTouchEvent(event);
	}
}
