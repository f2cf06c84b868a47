/*
 * Handles clicks on the floating button. A click counts only if the press stayed a tap and lasted
 * at most one second; the window is then hidden, its red dot cleared and the main dialog opened.
 */
package com.ct108.tcysdk.floatingwindow;

import android.view.View;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.tools.LogTcy;

class ButtonClickHandler implements View.OnClickListener {
	
	final FloatingWindow floatingWindow;
	
	ButtonClickHandler(FloatingWindow floatingWindow) {
		this.floatingWindow = floatingWindow;
	}
	
	@Override
	public void onClick(View v) {
		
		LogTcy.LogD("FloatingWindow click");
		
		// tapValid is cleared by updateTapState after a drag of over 100 px. The duration uses
		// times stamped by the touch handler, e.g. down 1000 and up 1800 give 800 ms, which
		// passes.
		if(floatingWindow.tapValid && (floatingWindow.touchUpTime - floatingWindow.touchDownTime) <= 1000){
			
			if(GlobalData.getInstance().numSDKDialog > 0){
    			
    			TcysdkListenerWrapper.getInstance().onCallback(16, null, null);
    		}
    		
			// Pending snap and dock runs are cancelled so neither acts on the window being hidden.
			floatingWindow.handler.removeCallbacks(floatingWindow.snapTask);
			floatingWindow.handler.removeCallbacks(floatingWindow.dockTask);
			floatingWindow.hide();
			FloatingWindow.hideRedCircle();
			
			(new DialogMain(0)).show(true);
		}
	}
}
