/*
 * Drives dragging of the floating button. A press records its start position and time, undocks,
 * cancels pending snap and dock runs and schedules the highlight animation. A move repositions the
 * window, and any other action stamps the release time, starts snapping and schedules docking.
 * Returning false leaves the event to the button, so its click listener still fires.
 */
package com.ct108.tcysdk.floatingwindow;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

class ButtonTouchHandler implements View.OnTouchListener {
	
	final FloatingWindow floatingWindow;
	
	ButtonTouchHandler(FloatingWindow floatingWindow) {
		this.floatingWindow = floatingWindow;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			
			floatingWindow.touchDownTime = new Date().getTime();
			
			// Runs showAnimation 80 ms later; that method skips when the press was already
			// released in under 100 ms.
			floatingWindow.handler.postDelayed(new ShowAnimationTask(this), 80);
			
			floatingWindow.tapValid = true;
			floatingWindow.startX = floatingWindow.layoutParams.x;
			floatingWindow.startY = floatingWindow.layoutParams.y;				
			floatingWindow.setDocked(false);
			floatingWindow.handler.removeCallbacks(floatingWindow.dockTask);
			floatingWindow.handler.removeCallbacks(floatingWindow.snapTask);
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			
			int x = (int) event.getRawX() - floatingWindow.buttonWidth / 2;
			int y = (int) event.getRawY() - floatingWindow.buttonHeight + 30;
			
			// A squared distance over 25 means the finger moved more than 5 px from the window's
			// spot, so smaller jitter is ignored.
			if ((x - floatingWindow.layoutParams.x) * (x - floatingWindow.layoutParams.x) + (y - floatingWindow.layoutParams.y) * (y - floatingWindow.layoutParams.y) > 25) {
				
				floatingWindow.layoutParams.x = x;
				floatingWindow.layoutParams.y = y;				
				floatingWindow.windowManager.updateViewLayout(floatingWindow.rootView, floatingWindow.layoutParams);
				floatingWindow.lastX = floatingWindow.layoutParams.x;
				floatingWindow.lastY =  floatingWindow.layoutParams.y;
				floatingWindow.updateTapState();
			}
		}
		else {
			
			// Covers UP, CANCEL and every other action that is neither a press nor a move.
			floatingWindow.touchUpTime = new Date().getTime();
			floatingWindow.handler.post(floatingWindow.snapTask);
			floatingWindow.handler.postDelayed(floatingWindow.dockTask, 3000);
			floatingWindow.hideAnimation();
		}
		
		return false;
	}
}
