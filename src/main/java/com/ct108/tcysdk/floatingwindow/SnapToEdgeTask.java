/*
 * Slides the window toward the nearer horizontal edge. Each run moves x by the Tools.dip2px value
 * for 15, clamps it at the edge, updates the layout and reposts itself after 20 ms. It stops once
 * x sits at 0 or at screenWidth minus the root width, or once the window is hidden.
 */
package com.ct108.tcysdk.floatingwindow;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.tools.Tools;

class SnapToEdgeTask implements Runnable {
	
	final FloatingWindow floatingWindow;
	
	SnapToEdgeTask(FloatingWindow floatingWindow) {
		this.floatingWindow = floatingWindow;
	}

	@Override
	public void run() {
		
		if (!floatingWindow.shown) {
			
			floatingWindow.handler.removeCallbacks(this);
			return;
		}
		
		if (floatingWindow.layoutParams.x != 0 && floatingWindow.layoutParams.x != (floatingWindow.screenWidth - floatingWindow.rootView.getWidth())) {
			
			// The midpoint of the allowed range picks the side. With screenWidth 1080 and root
			// width 120 the limit is 960 and the split is 480, so x 500 moves right: in 30 px
			// steps it reaches 950, then 980 is clamped to 960, and the next run stops.
			if (floatingWindow.layoutParams.x < (floatingWindow.screenWidth - floatingWindow.rootView.getWidth()) / 2) {
				
				floatingWindow.layoutParams.x -= Tools.dip2px(Tcysdk.getInstance().getContext(), 15);
				
				if (floatingWindow.layoutParams.x < 0) {
					floatingWindow.layoutParams.x = 0;
				}
			} else {
				
				floatingWindow.layoutParams.x += Tools.dip2px(Tcysdk.getInstance().getContext(), 15);
				
				if (floatingWindow.layoutParams.x > (floatingWindow.screenWidth - floatingWindow.rootView.getWidth())) {
					
					floatingWindow.layoutParams.x = floatingWindow.screenWidth - floatingWindow.rootView.getWidth();
				}
			}
			
			floatingWindow.windowManager.updateViewLayout(floatingWindow.rootView, floatingWindow.layoutParams);
			floatingWindow.handler.postDelayed(this, 20);
		} else {
			
			floatingWindow.handler.removeCallbacks(this);
		}		
	}
}
