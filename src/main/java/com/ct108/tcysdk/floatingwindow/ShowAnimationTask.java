/*
 * Runnable, posted 80 ms after a press, that starts the window's highlight animation through the
 * touch handler.
 */
package com.ct108.tcysdk.floatingwindow;

class ShowAnimationTask implements Runnable {
	
	final ButtonTouchHandler touchHandler;
	
	ShowAnimationTask(ButtonTouchHandler touchHandler) {
		this.touchHandler = touchHandler;
	}
	
	@Override
	public void run() {
		
		touchHandler.floatingWindow.showAnimation();
	}
}
