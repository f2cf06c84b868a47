package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.struct.RecentlyGameData;

import java.util.ArrayList;

public interface RecentlyGameSource {

    /**
     * 获取最近游戏信息
     */
    void requestRecentlyGames(int gameId, RecentlyGameCallback callback);

    /**
     * 从本地获取最近游戏信息
     */
    ArrayList<RecentlyGameData> getRecentlyGames(int gameId);
}
