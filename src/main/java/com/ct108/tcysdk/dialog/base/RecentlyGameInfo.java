/*
 * Shows icons for up to three recent games inside a given layout and switches their detail panels.
 * init binds slot i to the icon view named "gameicon" plus i and to a GameDetail for the same
 * slot. Clicking an icon shows that slot's detail and hides the others.
 */
package com.ct108.tcysdk.dialog.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.tools.Tools;
import com.uc108.ctimageloader.CtImageLoader;

import java.util.ArrayList;

public class RecentlyGameInfo implements View.OnClickListener {
    private Context                  context;
    private ArrayList<RecentlyGameData> list;
    private LinearLayout             mainlayout;
    /**
     * Three fixed slots; any slot without a game stays null.
     */
    private ImageView[]              gameicon  = new ImageView[3];
    private GameDetail[]             gamedetail = new GameDetail[3];
    public RecentlyGameInfo(Context context, LinearLayout mainlayout, ArrayList<RecentlyGameData> list) {
        this.context = context;
        this.mainlayout = mainlayout;
        this.list = list;
        init();
    }
    private void init() {
        // Longer lists are cut at three, and shorter ones fill slots from 0, e.g. two games fill
        // slots 0 and 1 and leave slot 2 null.
        for (int i = 0; i < list.size() && i < 3; i++) {
            gameicon[i] = (ImageView) mainlayout.findViewById(Tools.getIdByName(context, "id", "gameicon" + i));
            CtImageLoader.getInstance().loadImage(list.get(i).getIconUrl(), gameicon[i]);
            gameicon[i].setVisibility(View.VISIBLE);
            gameicon[i].setOnClickListener(this);
            gamedetail[i] = new GameDetail(mainlayout, context, list.get(i), i);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both loops stop at the first null slot, which covers every filled slot because init
        // fills them from index 0 without gaps.
        for (int i = 0; i < gameicon.length && gameicon[i] != null; i++) {
            if (gameicon[i].getId() == id) {
                for (int j = 0; j < gamedetail.length && gamedetail[j] != null; j++) {
                    if (j == i)
                        gamedetail[j].showDetail();
                    else
                        gamedetail[j].hideDetail();
                }
            }
        }
    }
}
