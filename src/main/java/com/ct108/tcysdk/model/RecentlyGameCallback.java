/*
 * Callback delivering recently played games; RecentlyGameListener passes null when the request
 * fails.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.struct.RecentlyGameData;

import java.util.ArrayList;

public interface RecentlyGameCallback {

    /**
     * 获取最近游戏后的回调接口
     *
     * @param recentlyGameInfos 最近游戏数据，可能为null
     */
    void onRecentlyGamesLoaded(ArrayList<RecentlyGameData> recentlyGameInfos);
}
