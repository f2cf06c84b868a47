/*
 * Recently played games source: requestRecentlyGames queries through ActionGetRecentlyInfo and
 * reports through RecentlyGameListener, while getRecentlyGames reads the locally held games from
 * GlobalData.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.action.ActionGetRecentlyInfo;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;

import java.util.ArrayList;

public class GlobalRecentlyGameSource implements RecentlyGameSource {

    /**
     * 获取最近游戏信息
     */
    @Override
    public void requestRecentlyGames(int gameId, RecentlyGameCallback callback) {
        ActionGetRecentlyInfo getRecentlyInfo = new ActionGetRecentlyInfo(new RecentlyGameListener(this, callback));
        getRecentlyInfo.getRecentlyInfo(gameId);
    }

    @Override
    public ArrayList<RecentlyGameData> getRecentlyGames(int gameId) {
        // Returns null when GlobalData has no recentlyInfoOperator, so callers must null-check.
        return GlobalData.getInstance().recentlyInfoOperator != null ? GlobalData.getInstance().recentlyInfoOperator.getRecentGames(gameId) : null;
    }
}
