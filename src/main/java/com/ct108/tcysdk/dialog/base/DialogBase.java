/*
 * Base for the SDK's dialogs, coordinating them through one DialogManager shared by all instances
 * and a global open-dialog counter. show asks the manager whether to open, then registers an SDK
 * listener whose callbacks are replayed on the UI thread into onEvent. It also builds and shows
 * the window with a directional enter animation and hides the floating window. Back key presses go
 * to onBack: with one dialog in the global list everything closes, otherwise event 17 is broadcast
 * and this dialog slides out to the right. The cleanup in closeDialog runs at most once per
 * instance, guarded by isclose.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.tcysdk.presenter.DialogManager;
import com.ct108.tcysdk.presenter.GlobalDialogManager;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.ViewOperator;

import java.util.Hashtable;

public abstract class DialogBase extends ViewOperator {
    public void refreshUI() {
    }
    /**
     * Set when the window is dismissed so the listener removal and counter decrement run at most
     * once.
     */
    private boolean  isclose =false;
  
    /**
     * Exit animation style, first read from context when the instance is built and reassigned by
     * closeDialog before each animated close.
     */
    private int id =Tools.getIdByName(context, "style", "TcysdkDialogExitLeft");

    /**
     * Replays each SDK callback on the UI thread so that onEvent overrides can touch views.
     */
    private TcysdkListener tcysdkListener =new TcysdkListener() {
        @Override
        public void onCallback(final int resultCode, final String resultMessage, final Hashtable<String, Object> data) {
            Tcysdk.getInstance().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onEvent(resultCode, resultMessage, data);
				}
			});
            
        }
    };
    
    public void onEvent(int resultCode, String resultMessage, Hashtable<String, Object> data) {
    	// 17: back to last dialog
    	if(resultCode == 17) {
			refreshUI();
    	}
	}
    
    protected Dialog dialog;
    /**
     * Static, so every dialog shares one manager, created by whichever constructor runs first.
     */
    protected static DialogManager dialogManagerPresenter;
    protected View mainView;
    private DialogProgressBar dialogloading;
	protected String dialogstring;

    public DialogBase(String dialogstring ) {
    	this.dialogstring = dialogstring;
    	//build DialogManangerPresenter
    	if(dialogManagerPresenter==null) {
    		dialogManagerPresenter = new GlobalDialogManager();
    	}
    }
    public DialogBase() {
    	this(null);
    }
	/**
	 * Synchronized with hideLoading; one progress dialog is created lazily and reused by later
	 * calls.
	 */
	public synchronized void showLoading() {
		if(dialogloading == null) {
			dialogloading = new DialogProgressBar(context);
		}
		dialogloading.show();
	}
	
	public synchronized void hideLoading() {
		if(dialogloading != null) {
			dialogloading.close();
		}
	}
	
	/**
	 * Requires show to have built the window first; before that, dialog is null.
	 */
	public void showDialog(boolean needanimation) {
		
			dialog.getWindow().setWindowAnimations(0);
			dialog.show();	
			
		
	}
    public void showDialog() {
			dialog.show();	
	}
	public void show(boolean toleft) {
		DialogManager dm = dialogManagerPresenter;
		// When the manager refuses, nothing happens; the listener, counter and window are set up
		// only on acceptance.
		if(dm.goBack(this)){
			TcysdkListenerWrapper.getInstance().addListener(tcysdkListener);
			GlobalData global = GlobalData.getInstance();
			// Counts open SDK dialogs; closeDialog decrements it once per instance.
			global.numSDKDialog++;
			dialog = Tools.createAlertDialog(context, mainView);
			// Returning true consumes the back key, so the system does not also cancel the window.
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
				@Override
				public boolean onBackKeyClicked() {
					DialogBase.this.onBack();
					return true;
				}
			});
	        if(toleft) {
	        	dialog.getWindow().setWindowAnimations(Tools.getIdByName(context, "style", "TcysdkDialogEnterLeft"));
	        } else {
	        	dialog.getWindow().setWindowAnimations(Tools.getIdByName(context, "style", "TcysdkDialogEnterRight"));
	        }
			dialog.show();	
	        // The floating window stays hidden while SDK dialogs show; onClose brings it back when
	        // Tcysdk asks for it.
	        FloatingWindow.getInstance().hide();
			dialogManagerPresenter.openDialog(this);
	        LogTcy.LogD("show dialog, numSDKDialog = " + global.numSDKDialog);
		}
	}

	public void onClose() {
		// 16: all dialogs closed
		TcysdkListenerWrapper.getInstance().onCallback(16, "Dialog closed all", null);
		// The manager's records are cleared before this instance closes; only DialogMain closes
		// with an exit animation here.
		dialogManagerPresenter.clearDialogs();
		if(!isclose) {
			if(this instanceof DialogMain) {
				onClose(true);
			} else {
				onClose(false);
			}
		}
        if(Tcysdk.getInstance().isNeedFloatingWindow()) {
    		FloatingWindow.getInstance().show();
    	}
    }
    
    public void onClose(boolean needanimation) {
        closeDialog(needanimation, false);
    }
    
    private void closeDialog(boolean needanimation, boolean toright) {
    	long start = System.currentTimeMillis();
    	// A repeated close only logs, so the listener is not removed twice and the counter is not
    	// decremented twice.
    	if(isclose){
            LogTcy.LogD("onClose :" + isclose);
    	} else {
			// If show never built a window nothing is cleaned up, and isclose stays false so a
			// later close can still run.
			if(dialog != null) {
		    	TcysdkListenerWrapper.getInstance().removeListener(tcysdkListener);
				isclose = true;
				GlobalData global = GlobalData.getInstance();
				global.numSDKDialog--;
			
				if(needanimation) {
					Window w = dialog.getWindow();
					int dismissTime=1;
					if(!toright) {
						this.id =Tools.getIdByName(context, "style", "TcysdkDialogExitLeft");
					} else {
						this.id =Tools.getIdByName(context, "style", "TcysdkDialogExitRight");
						// Right exits, used when going back to the previous dialog, wait 10 ms
						// before dismissing; left exits wait 1 ms.
						dismissTime=10;
					}
					w.setWindowAnimations(id);
					// dismiss after a short delay so the exit animation is applied first
					Handler dismissDialog = new Handler();
		            // The no-argument Handler binds to the calling thread's Looper, so this must
		            // run on a thread that has one, such as the UI thread.
		            dismissDialog.postDelayed(new Runnable() {
		            	@Override
		            	public void run() {
		            		dialog.dismiss();
		    			}
		    		}, dismissTime);
				} else {
					dialog.dismiss();
				}
			}
            LogTcy.LogD("close dialog, numSDKDialog = " + GlobalData.getInstance().numSDKDialog);
            LogTcy.LogD("closeDialog执行时间：" + (System.currentTimeMillis() - start));
    	}
    }
    
     
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
    
    public void onBack() {
    	backToLastDialog();
    }
    
    protected void setExitAnimationID(){
    	this.id =Tools.getIdByName(context, "style", "TcysdkDialogExitRight");
    }

	private void backToLastDialog() {
		// A list size of 1 means this is the last dialog, so back closes everything; otherwise
		// listeners get event 17 and this dialog leaves the manager before it slides out.
		if(GlobalData.getInstance().dialogBaseList.size() == 1) {
			onClose();
		} else {
			// 17: back to last dialog
			TcysdkListenerWrapper.getInstance().onCallback(17, "back to last dialog", null);
			dialogManagerPresenter.closeDialog(this);
			closeDialog(true, true);
		}
	}
    
    public boolean isShowing() {
		// Throws if called before show has built the window, since dialog is still null.
		return dialog.isShowing();
	};
	
	public void onPause() {
		
		
	}



}
