/*
 * Offers a WeChat share dialog with buttons to share to a friend or to Moments, plus a close
 * button. init builds the share helper and the layout. show wraps the layout in an alert dialog.
 * The share buttons call the helper with this as the CtShareListener, and onCancel, onComplete and
 * onError post a toast to the UI thread. onActionCompleted closes the dialog and notifies listener
 * on success, or shows an error toast on failure.
 */
package com.ct108.tcysdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.wechatshare.WechatShareHelper;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

/**
 * 微信分享
 */
@SuppressLint("HandlerLeak")
public class DialogSharetoFriend extends DialogBase implements View.OnClickListener, OnActionListener,
		CtShareListener {

	private OnActionListener listener;
	/**
	 * The field is static, so each new dialog replaces the helper shared by all instances.
	 */
	private static WechatShareHelper wechatShareHelper;

	public DialogSharetoFriend() {
		init();
	}

	private void init() {
		wechatShareHelper = new WechatShareHelper();
		mainView = (LinearLayout) findLayoutByName("tcy_share_friend_dialog");
		setOnClickListener(mainView, "weichat", this);
		setOnClickListener(mainView, "btn_close", this);
		setOnClickListener(mainView, "WechatMoments", this);
	}

	public void show() {
		// The alert dialog is created on each show from the already built mainView.
		dialog = Tools.createAlertDialog(context, mainView);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}

	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		// The null check lets close run more than once; clearing the field lets a later show build
		// a fresh dialog.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@InjectHandlerEvent(name = "weichat")
	public void Openweichat() {
		wechatShareHelper.shareToFriends(context, this);
	}

	@InjectHandlerEvent(name = "WechatMoments")
	public void OpenWechatMoments() {
		wechatShareHelper.shareToMoments(context, this);
	}

	@Override
	public void onActionCompleted(boolean success, String msg) {
		if (success) {
			onClose();
			if (listener != null)
				listener.onActionCompleted(success, "succeedfromsharefrienddialog");
		} else {
			// A null or empty message falls back to the "未知错误" text so the toast is never blank.
			if (msg == null || msg.equals("")) {
				msg = "未知错误";
			}
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCancel() {
		// The share callbacks post their toasts so the Toast always runs on the UI thread,
		// whatever thread the share library calls from.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onComplete(int platformID, HashMap<String, Object> result) {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
