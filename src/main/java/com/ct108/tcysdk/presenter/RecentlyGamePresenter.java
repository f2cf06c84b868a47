/*
 * Shows recently played games for a game code, preferring locally held data. Otherwise it falls
 * back to a request whose result arrives in onRecentlyGamesLoaded, since this presenter is also
 * the callback.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.model.GlobalRecentlyGameSource;
import com.ct108.tcysdk.model.RecentlyGameCallback;
import com.ct108.tcysdk.model.RecentlyGameSource;
import com.ct108.tcysdk.view.RecentlyGameView;

import java.util.ArrayList;
import java.util.Date;

public class RecentlyGamePresenter implements RecentlyGameCallback, RecentlyGameContract {

    private RecentlyGameSource model;

    private RecentlyGameView view;

    public RecentlyGamePresenter(RecentlyGameView view) {
        this.view = view;
        model = new GlobalRecentlyGameSource();
    }

    /**
     * 加载最近游戏，本地数据不足一天时直接显示，否则向服务请求
     *
     * @param gameCode 游戏ID
     */
    @Override
    public void loadRecentlyGames(int gameCode) {
        ArrayList<RecentlyGameData> vecs = model.getRecentlyGames(gameCode);
        long nowTimeMili = new Date().getTime();
        // Local data is used only when its first entry's timespan lies less than 86400000 ms (24
        // hours) before now. For example, an entry from 25 hours ago triggers a request, and null
        // or empty data triggers one as well.
        if (vecs != null && vecs.size() > 0 && nowTimeMili - vecs.get(0).timespan < 86400000L) {
            view.showRecentlyGameInfoView(vecs);
        } else {
            model.requestRecentlyGames(gameCode, this);
        }
    }

    /**
     * 获取最近游戏后的回调接口
     *
     * @param recentlyGameInfos 最近游戏数据，可能为null
     */
    @Override
    public void onRecentlyGamesLoaded(ArrayList<RecentlyGameData> recentlyGameInfos) {
        // A null result from a failed request leaves the view untouched.
        if (recentlyGameInfos != null && view != null) {
            view.showRecentlyGameInfoView(recentlyGameInfos);
        }
    }

}
