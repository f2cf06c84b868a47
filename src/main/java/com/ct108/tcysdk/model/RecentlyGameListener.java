/*
 * Adapts an ActionGetRecentlyInfo result into a RecentlyGameCallback. On success it casts the
 * RecentlyGameInfo entry to a game list and forwards it; otherwise it logs the error and forwards
 * null.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.tools.LogTcy;

import java.util.ArrayList;
import java.util.HashMap;

class RecentlyGameListener implements OnActionGetListener {

    final GlobalRecentlyGameSource owner;
    final RecentlyGameCallback callback;

    RecentlyGameListener(GlobalRecentlyGameSource owner, RecentlyGameCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onActionGetCompleted(boolean isGet, String errorMessage, HashMap<String, Object> params) {
        // A failed request and a successful one lacking a RecentlyGameInfo entry both take the
        // null branch; because of the short circuit, params is only read when isGet is true.
        if (isGet && params.get("RecentlyGameInfo") != null) {
            ArrayList<RecentlyGameData> recentlyInfo = (ArrayList<RecentlyGameData>) params.get("RecentlyGameInfo");
            this.callback.onRecentlyGamesLoaded(recentlyInfo);
        } else {
            LogTcy.LogD("UserDetail get failed" + errorMessage);
            this.callback.onRecentlyGamesLoaded(null);
        }
    }
}
