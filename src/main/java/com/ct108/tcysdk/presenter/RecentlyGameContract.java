package com.ct108.tcysdk.presenter;

public interface RecentlyGameContract {

    /**
     * 加载最近游戏
     *
     * @param gameCode 游戏ID
     */
    void loadRecentlyGames(int gameCode);

}
