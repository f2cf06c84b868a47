/*
 * Runnable that docks its floating window; it is posted 3000 ms after a release or a show.
 */
package com.ct108.tcysdk.floatingwindow;

class AutoDockTask implements Runnable {
	
	final FloatingWindow floatingWindow;
	
	AutoDockTask(FloatingWindow floatingWindow) {
		this.floatingWindow = floatingWindow;
	}
	
	@Override
	public void run() {
		floatingWindow.setDocked(true);
	}
}
