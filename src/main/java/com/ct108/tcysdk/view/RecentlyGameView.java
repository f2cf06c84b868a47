/*
 * Callback a view implements to show the list of recently played games.
 */
package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.RecentlyGameData;

import java.util.ArrayList;

public interface RecentlyGameView {
	public abstract void showRecentlyGameInfoView(ArrayList<RecentlyGameData> recentlyGameList);
}
