/*
 * Fills and toggles a detail panel for one recent game inside a shared layout. Views are looked up
 * by resource names built from a base name plus the slot number, so slot 2 reads ids such as
 * "gamename2". initData writes the game's stats, switching between deposit and score fields by
 * game type. showDetail makes the panel visible and schedules it to hide again after three
 * seconds.
 */
package com.ct108.tcysdk.dialog.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.tools.Tools;

import java.text.DecimalFormat;

class GameDetail {
    /**
     * A Handler created this way binds to the constructing thread's looper, so the object must be
     * built on a looper thread, normally the UI thread.
     */
    private Handler                  handler   = new Handler();
    private Context                  context;
    private int                      number;
    private RecentlyGameData         data;
    /**
     * A single shared hide task lets showDetail cancel a pending hide before posting a new one.
     */
    private Runnable                 runnable  = new Runnable() {
        @Override
        public void run() {
            hideDetail();
        }
    };
    private LinearLayout             mainlayout;
    private LinearLayout             gamedetail;
    private TextView                 gamename;
    private TextView                 score;
    private TextView                 level;
    private TextView                 wintimes;
    private TextView                 winrate;

    public GameDetail(LinearLayout mainlayout, Context context,

    RecentlyGameData data, int number) {
        this.mainlayout = mainlayout;
        this.context = context;
        this.data = data;
        this.number = number;
        initView();
    }

    private void initView() {
        gamedetail = (LinearLayout) mainlayout.findViewById(Tools.getIdByName(context, "id", "gamedetail" + number));
        gamename = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "gamename" + number));
        score = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "score" + number));
        level = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "level" + number));
        wintimes = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "wintimes" + number));
        winrate = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "winrate" + number));
        initData();
    }

    private void initData() {
        gamename.setText(data.GName);
        // Silver-type games show deposit and treasure level; every other type shows score and
        // level name.
        if (data.GType == RecentlyGameData.GAMETYPE_SILVER) {
            score.setText("银两：" + data.Deposit);
            level.setText("等级：" + data.TreasureLevel);
        } else {
            score.setText("积分：" + data.Score);
            level.setText("等级：" + data.Lname);
        }
        wintimes.setText("胜/负/平：" + data.Win + "/" + data.Loss + "/" + data.Standoff);
        // A zero total is handled separately so that the division below cannot divide by zero.
        if (data.Win + data.Loss + data.Standoff == 0) {
            winrate.setText("胜率：0.00%");
        } else {
            // Example: 3 wins, 1 loss, 0 draws give 300/4 = 75.0, shown as "75.00%"; 0.5 shows as
            // "0.50%".
            float rate = (float) (data.Win * 100) / (data.Win + data.Loss + data.Standoff);
            // The "0.00" pattern always prints two decimals and a leading zero.
            DecimalFormat df = new DecimalFormat("0.00");
            String m = df.format(rate);
            winrate.setText("胜率：" + m + "%");
        }
    }

    public void showDetail() {
        gamedetail.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 3000 ms timer on repeated taps, so an
        // earlier hide cannot cut the new display short.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    public void hideDetail() {
        gamedetail.setVisibility(View.GONE);
    }
}
