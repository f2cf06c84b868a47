/*
 * Shows a draggable button in its own application window over the current top activity, one
 * instance per context kept in a static map. The first show builds the layout params and the view
 * and adds it to the activity's window manager; later shows only make it visible again. The touch,
 * click, snap and dock helpers share this object's package-private fields and its Handler. A
 * release posts SnapToEdgeTask to slide the window to the nearer edge, and 3000 ms later
 * AutoDockTask calls setDocked to show half the button there. destroy removes the view and forgets
 * the instance.
 */
package com.ct108.tcysdk.floatingwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;

import java.util.HashMap;

/**
 * 通行证SDK显示在屏幕左上角的浮窗
 */
public class FloatingWindow {
    
	RelativeLayout rootView;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	private Button floatingButton;
	ImageView redCircle;
	private ImageView animationView;
	int screenWidth;
	int buttonWidth;
	int buttonHeight;
	private Animation floatingAnimation;
	int startX;
	int startY;
	int lastX;
	int lastY;
	/**
	 * Both are epoch milliseconds set by the touch handler; while a press is held, up is older
	 * than down.
	 */
	long touchDownTime;
	long touchUpTime;
	/**
	 * Bound to the looper of the thread that builds the instance, so every posted task runs there.
	 */
	Handler handler = new Handler();
	boolean shown = false;
	private boolean docked = false;
	/**
	 * Set to true at each press and cleared by updateTapState once a drag goes too far.
	 */
	boolean tapValid = true;
	Runnable dockTask = new AutoDockTask(this);
	Runnable snapTask = new SnapToEdgeTask(this);
	
	/**
	 * 按钮被点击事件的回调方法
	 */
	private View.OnClickListener clickListener = new ButtonClickHandler(this);
	
	/**
	 * 按钮被移动的回调方法
	 */
	private View.OnTouchListener touchListener = new ButtonTouchHandler(this);
	
	/**
	 * Keyed by the top context at call time; entries leave only through destroy.
	 */
	private static HashMap<Context, FloatingWindow> instances = new HashMap<Context, FloatingWindow>();
	
	/**
	 * Creates and caches an instance the first time a given top context asks, and returns the
	 * cached one on later calls.
	 */
	public static FloatingWindow getInstance() {
		
    	if (!instances.containsKey(Tcysdk.getInstance().getTopContext())) {
    		
    		FloatingWindow fw = new FloatingWindow();
    		
    		instances.put(Tcysdk.getInstance().getTopContext(), fw);
    	}
    	
    	return instances.get(Tcysdk.getInstance().getTopContext());
    }
	
	/**
	 * 显示浮窗
	 */
	@SuppressLint("NewApi")
	public void show() {
		
		if(Tcysdk.getInstance().getTopContext() == null) {
			
			LogTcy.LogD("topContext = null");
			return;
		}
		
		if(!Tcysdk.getInstance().needUI()){
			
			LogTcy.LogD("不需要UI");
			return;
		}
		
		// Calling show while the window is already shown does nothing.
		if(!shown) {
			
			// Already built: make it visible again, clear any leftover highlight, and restart the
			// 3000 ms dock timer and snapping.
			if(rootView != null) {
				
				rootView.setVisibility(View.VISIBLE);
				shown = true;
				hideAnimation();
				handler.postDelayed(dockTask, 3000);
				handler.post(snapTask);
			}
			else {
				
				// The top context must be an Activity here, or the cast throws ClassCastException.
				Activity activity = (Activity) Tcysdk.getInstance().getTopContext();
				// initLayoutParams must run first, because inflateView adds the view through the
				// window manager and layout params that it sets.
				initLayoutParams(activity);
				inflateView(activity);
				// No snap is posted here; the window starts at x 0, which is already the left
				// edge.
				handler.postDelayed(dockTask, 3000);
				floatingAnimation = AnimationUtils.loadAnimation(activity, Tools.getIdByName(activity, "anim", "tcy_floatingwindowanimation"));
				LinearInterpolator lin = new LinearInterpolator();
				floatingAnimation.setInterpolator(lin);
				floatingButton.setOnTouchListener(touchListener);
				floatingButton.setOnClickListener(clickListener);
			}
		}
		
	}

	/**
	 * 滑动按钮时更新标记(标记按钮是否是被点击了还是滑动了)
	 */
	final void updateTapState() {
		
		// Squared distance from the press start. Above 10000 means more than 100 px: a move of 80
		// by 70 gives 11300 and turns the press into a drag.
		double distance = Math.pow(lastX - startX, 2) + Math.pow(lastY - startY, 2);
		
		if (distance > 10000) {
			tapValid = false;
		}
	}

	/**
	 * 隐藏按钮光影动画效果
	 */
	final void hideAnimation() {
		
		if (animationView != null && floatingButton != null) {
			
			animationView.setVisibility(View.GONE);
			animationView.clearAnimation();
			// Undoes the 7 dp offset that showAnimation applies.
			MarginLayoutParams ll = (MarginLayoutParams) floatingButton.getLayoutParams();
			ll.setMargins(0, 0, 0, 0);
			floatingButton.requestLayout();
		}
	}

	/**
	 * 显示按钮光影动画效果
	 */
	final void showAnimation() {
		
		// A negative difference means the current press is still held, since up comes from an
		// earlier touch; it also covers the first touch, when up is 0. A released press shows the
		// highlight only if it lasted at least 100 ms, e.g. down 5000 and up 5050 give 50, so it
		// is skipped.
		if (((touchUpTime - touchDownTime) < 0 || (touchUpTime - touchDownTime) >= 100) && shown) {
			
			MarginLayoutParams ll = (MarginLayoutParams) floatingButton.getLayoutParams();
			int margin = Tools.dip2px(Tcysdk.getInstance().getTopContext(), 7);
			ll.setMargins(margin, margin, 0, 0);
			floatingButton.requestLayout();
			animationView.startAnimation(floatingAnimation);
			animationView.setVisibility(View.VISIBLE);
		}
	}

	private void inflateView(Activity activity) {
		
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		
		rootView = (RelativeLayout) layoutInflater.inflate(Tools.getIdByName(activity, "layout", "tcy_floatingwindow"), null);
		floatingButton = (Button) rootView.findViewById(Tools.getIdByName(activity, "id", "floatingbutton"));
		// The size is read from the layout's declared params before any docking halves the width.
		buttonWidth = floatingButton.getLayoutParams().width;
		buttonHeight = floatingButton.getLayoutParams().height;
		animationView = (ImageView) rootView.findViewById(Tools.getIdByName(activity, "id", "animation"));
		redCircle = ((ImageView) rootView.findViewById(Tools.getIdByName(activity, "id", "redcircle")));
		animationView.setVisibility(View.GONE);
		// Adding the view makes it visible, so shown is set here rather than through show's
		// re-show path.
		windowManager.addView(rootView, layoutParams);
		shown = true;
	}

	@SuppressLint("RtlHardcoded")
	private void initLayoutParams(Activity activity) {
		
		layoutParams = new LayoutParams();
		windowManager = activity.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
	
		//设定浮窗的各种特性
		layoutParams.type = LayoutParams.TYPE_APPLICATION;
		// The window is attached to the activity and is not focusable, so keys stay with the
		// activity. Its origin is the top-left corner, so x and y are pixel offsets from that
		// corner.
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		// Starts at the left edge, 200 px down.
		layoutParams.y = 200;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 当屏幕显示在左右两侧边时屏幕的一半区域在屏幕外，对浮窗的按钮进行调整
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
    void setDocked(boolean docked) {
		
		// An IllegalArgumentException anywhere inside is printed and swallowed; if it occurs
		// before the final assignment, docked keeps its old value.
		try{
			// Does nothing if the state is unchanged or the window is not shown.
			if (this.docked != docked) {
				
				if (shown) {
					
					String fileName = null;
					
					if (docked) {
						
						// Docking only happens exactly at an edge. Anywhere else it returns with
						// docked still false, e.g. while a snap is unfinished.
						if (layoutParams.x == 0) {
							fileName = "tcy_fw_left";
						} else if(layoutParams.x == screenWidth - rootView.getWidth()) {
							fileName = "tcy_fw_right";
						}
						else {
							return;
						}
					}
					else {
						fileName = "tcy_floatingwindow";
					}
					
					int resId = Tools.getIdByName(Tcysdk.getInstance().getTopContext(), "drawable", fileName);
					floatingButton.setBackgroundDrawable(Tcysdk.getInstance().getTopContext().getResources().getDrawable(resId));
					
					ViewGroup.LayoutParams vp = floatingButton.getLayoutParams();
	
					vp.height = buttonHeight;
	
					if (docked) {
						vp.width = buttonWidth / 2;
					} else {
						vp.width = buttonWidth;
					}
	
					floatingButton.setLayoutParams(vp);
	
					// On the right edge the window moves to screenWidth: with a width of 1080 and
					// a root width of 120, x goes from 960 to 1080.
					if (docked && layoutParams.x != 0) {
						layoutParams.x = screenWidth;
						windowManager.updateViewLayout(rootView, layoutParams);
					}
					this.docked = docked;
				}
			}
		}catch(IllegalArgumentException e){
			
			e.printStackTrace();
		}
	}

	/**
	 * 浮窗显示红点（通行证已打开时不显示）
	 */
	public static void showRedCircle() {
		
		if(Tcysdk.getInstance().isTcysdkOpen()) {
			
			LogTcy.LogD("tcysdk is open, red circle will not show");
			return;
		}
		
		if(!instances.containsKey(Tcysdk.getInstance().getTopContext())) {
			
			LogTcy.LogD("floatingwindow is null, red circle will not show");
			return;
		}
		else {
			
			FloatingWindow fw = instances.get(Tcysdk.getInstance().getTopContext());
			// The visibility change is handed to Tcysdk.runOnUiThread rather than done here.
			Tcysdk.getInstance().runOnUiThread(new ShowRedCircleTask(fw));
		}
	}
	
	/**
	 * 隐藏浮窗的红点
	 */
	public static void hideRedCircle() {
		
		if(!instances.containsKey(Tcysdk.getInstance().getTopContext())) {
			
			LogTcy.LogD("floatingwindow is null, red circle will not hide");
			return;
		}
		else {
			
			// Only the instance for the current top context is affected.
			FloatingWindow fw = instances.get(Tcysdk.getInstance().getTopContext());
			Tcysdk.getInstance().runOnUiThread(new HideRedCircleTask(fw));
		}
	}

	/**
	 * 隐藏浮窗
	 */
	public void hide() {
		
		// Hiding keeps the view in the window manager, so show can reveal it again without
		// re-inflating.
		if (shown) {
			
			rootView.setVisibility(View.GONE);
			shown = false;
		}
	}
	
	/**
	 * 获取浮窗的当前位置x坐标
	 */
	public int getWindowX() {
		
		// Valid only after show has built the window; before that, layoutParams is null.
		return layoutParams.x;
	}
	
	/**
	 * 获取浮窗的当前位置y坐标
	 */
	public int getWindowY() {
		
		return layoutParams.y;
	}
	
	/**
	 * 删除浮窗
	 */
	private void removeView(){
		
		// Both fields are set only when the first show built the view, so an instance that was
		// never shown removes nothing.
		if(windowManager != null && rootView != null){
			
			windowManager.removeViewImmediate(rootView);
		}
	}
	
	/**
	 * 删除浮窗并移除该Context对应的实例
	 */
	public static void destroy(Context ctx){
		
		try{
			
			// If removal throws, the exception is printed and the map entry is kept.
			if(ctx != null && instances.containsKey(ctx)){
				
				FloatingWindow fw = instances.get(ctx);
				fw.removeView();
				instances.remove(ctx);
			}
		}catch(Exception ex){
			
			ex.printStackTrace();
		}
	}
}
