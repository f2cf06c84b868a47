/*
 * Base for dialogs shown as sub-panel windows through the activity's window manager, with a
 * glowing light that flies toward the floating window. The constructor prepares full-width layout
 * params anchored top-left. show adds mainView, which a subclass must set first, and onClose
 * removes it. showAnimation adds a small light view near the top centre of the screen. A handler
 * then moves it every 20 ms by a fixed step on each axis until it reaches the floating window's
 * position, then stops the animation and removes the view.
 */
package com.ct108.tcysdk.dialog.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.ViewOperator;

public abstract class WindowDialogBase extends ViewOperator {
    protected WindowManager            windowManager;
    protected LayoutParams             windowWMParams;
    protected View                     mainView;
    Handler                            handler;
    WindowManager.LayoutParams         animationWMParams;
    private int                        screenwidth;
    /**
     * Target position of the light, read from the floating window when the animation starts.
     */
    int                                toX;
    int                                toY;
    private int                        moveX;
    private int                        moveY;
    /**
     * Per-tick step on each axis, computed by getOnceMoveFromMove.
     */
    int                                oncemoveX;
    int                                oncemoveY;
    private ImageView                 light;
    LinearLayout					   lightLayout;
    AnimationDrawable                  lightAnimation;
    public WindowDialogBase() {
        super();
        initWindowManager();
    }
    @SuppressLint("RtlHardcoded")
    private void initWindowManager() {
        // The cast requires the inherited context to be an Activity.
        windowManager = ((Activity) context).getWindowManager();
        windowWMParams = new WindowManager.LayoutParams();
        windowWMParams.type = LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        windowWMParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it.
        windowWMParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowWMParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        windowWMParams.x = 0; // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        windowWMParams.y = 0;
        windowWMParams.width = LayoutParams.MATCH_PARENT;
        windowWMParams.height = LayoutParams.WRAP_CONTENT;
        // The window animation style is resolved by name at runtime.
        windowWMParams.windowAnimations = Tools.getIdByName(context, "style", "TcysdkAnimation");
    }
    @SuppressLint("RtlHardcoded")
    private void initAnimation() {
        // The light view and its params are rebuilt on every showAnimation call.
        lightLayout = (LinearLayout)findLayoutByName("tcy_light");
        light = (ImageView)findViewByName(lightLayout, "light");
    	DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        animationWMParams = new WindowManager.LayoutParams();
        animationWMParams.type = LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        animationWMParams.format = PixelFormat.RGBA_8888;
        animationWMParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
        animationWMParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        // Starts at the horizontal centre, 10 px from the top, e.g. x = 540 on a 1080 px wide
        // screen.
        animationWMParams.x = screenwidth / 2;	   // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        animationWMParams.y = 10;
        animationWMParams.width = LayoutParams.WRAP_CONTENT;
        animationWMParams.height = LayoutParams.WRAP_CONTENT;
        light.setImageResource(Tools.getIdByName(context, "anim", "tcy_light"));
        lightAnimation = (AnimationDrawable) light.getDrawable();
    }
    public void show() {
        windowManager.addView(mainView, windowWMParams);
    }
    public void onClose() {
        windowManager.removeView(mainView);
    }

    @SuppressLint("NewApi")
    public void showAnimation() {
        try{
            if (Tcysdk.getInstance().isNeedFloatingWindow()) {
                initAnimation();
                toX = FloatingWindow.getInstance().getWindowX();
                toY = FloatingWindow.getInstance().getWindowY();
                // Signed distance still to travel on each axis; the sign gives the direction.
                moveX = toX - animationWMParams.x;
                moveY = toY - animationWMParams.y;
                windowManager.addView(lightLayout, animationWMParams);
                if (lightAnimation != null) {
                    lightAnimation.start();
                }
                oncemoveX = getOnceMoveFromMove(moveX);
                oncemoveY = getOnceMoveFromMove(moveY);
                handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        LogTcy.LogI("x:" + animationWMParams.x + ",y:" + animationWMParams.y);
                        // Exact equality is reached because refreshCoordinate snaps to the target
                        // once it is closer than one step.
                        if (toX == animationWMParams.x && toY == animationWMParams.y) {
                            if (lightAnimation != null)
                                lightAnimation.stop();
                            windowManager.removeView(lightLayout);
                            // Returning without reposting ends the loop; removeCallbacks clears
                            // any copy still queued.
                            handler.removeCallbacks(this);
                            return;
                        }
                        animationWMParams.x = refreshCoordinate(animationWMParams.x, toX, oncemoveX);
                        animationWMParams.y = refreshCoordinate(animationWMParams.y, toY, oncemoveY);
                        windowManager.updateViewLayout(lightLayout, animationWMParams);
                        handler.postDelayed(this, 20);
                    }
                }, 20);
            }
        }catch(NullPointerException e)
        {
            // A NullPointerException during the setup or first post is printed rather than thrown
            // to the caller.
            e.printStackTrace();
        }
    }
    /**
     * The step is one thirtieth of the distance, at least 1 px toward the target: 450 gives 15
     * (about 30 ticks, 0.6 s), 20 gives 1, -45 gives -1, and 0 gives 0.
     */
    private int getOnceMoveFromMove(int move) {
        int once = 0;
        if (move > 0) {
            once = move / 30;
            if (once < 1)
                once = 1;
        } else if (move < 0) {
            once = move / 30;
            if (once > -1)
                once = -1;
        }
        return once;
    }
    /**
     * Moves by one step unless the remaining distance is shorter, then snaps to the target: from
     * 540 toward 100 with step -14 it goes to 526, and from 110 it goes straight to 100.
     */
    final int refreshCoordinate(int current, int to, int once) {
        int ret;
        if (Math.abs(to - current) >= Math.abs(once))
            ret = current + once;
        else
            ret = to;
        return ret;
    }

}
