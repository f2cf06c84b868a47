package com.ct108.usersdk.tools;

import android.view.View;

import com.ct108.tcysdk.dialog.base.TcyPagerAdapter;

import java.util.List;

/**
 * The pages of a ViewPager, one view each.
 */
public class MyPagerAdapter extends TcyPagerAdapter {
	/**
	 * Passes the page views on to TcyPagerAdapter and adds no behaviour of its own.
	 */
	public MyPagerAdapter(List<View> views) {
		super(views);
	}
}
