/*
 * Runnable for the UI thread that shows the red dot, doing nothing if the view was never inflated.
 */
package com.ct108.tcysdk.floatingwindow;

import android.view.View;

final class ShowRedCircleTask implements Runnable {
	
	final FloatingWindow floatingWindow;
	
	ShowRedCircleTask(FloatingWindow floatingWindow) {
		this.floatingWindow = floatingWindow;
	}
	
	@Override
	public void run() {
		
		if(floatingWindow.redCircle != null){
			
			floatingWindow.redCircle.setVisibility(View.VISIBLE);
		}
	}
}
