/*
 * Shows a floating window for sending a friend request to receviceid. The constructor stores
 * itself in a static instance that onClose clears, and isshowing follows show and onClose. init
 * fills an editable greeting with the user's name and connects the send, cancel, close and input
 * views. Send passes the greeting and source to ActionAddFriend and closes the window at once; the
 * outcome comes back in onActionCompleted as a toast.
 */
package com.ct108.tcysdk.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionAddFriend;
import com.ct108.tcysdk.dialog.base.WindowDialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.presenter.UserInfoContract;
import com.ct108.tcysdk.presenter.UserInfoPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;

import java.util.HashMap;
import java.util.Map;

/*
 * 
 * 申请好友界面
 */
public class WindowDialogAddFriend extends WindowDialogBase implements View.OnClickListener,
		OnActionListener {
	/**
	 * Holds the most recently constructed window; getInstance returns null before any construction
	 * and after onClose, and a new construction replaces an older one.
	 */
	private static WindowDialogAddFriend instance = null;
	private EditText inviteinfo;
	private int receviceid;
	private UserInfoContract userPresenter;
	private String source;
	private boolean isinputfirstclicked = true;
	private boolean isshowing = false;

	public static WindowDialogAddFriend getInstance() {
		return instance;
	}

	public boolean isWindowDialogAddFriendShowing() {
		return isshowing;
	}

	@Override
	public void show() {
		super.show();
		isshowing = true;
	}

	@Override
	public void onClose() {
		super.onClose();
		// The base close runs first; the flags and the static instance are reset after it.
		isshowing = false;
		instance = null;
	}

	public WindowDialogAddFriend(int receviceid, String source) {
		instance = this;
		this.receviceid = receviceid;
		this.source = source;
		userPresenter = new UserInfoPresenter();
		init();
	}

	private void init() {
		mainView = (LinearLayout) LayoutChangeTools.getInstance().getLayoutByOrientation(
				"tcy_addfriend_dialog", "tcy_addfriend_dialog_portrait");
		setOnClickListener(mainView, "send", this);
		setOnClickListener(mainView, "cancel", this);
		setOnClickListener(mainView, "close", this);
		// setOnClickListener returns the view it connects, so the input box is both clickable and
		// kept for reading its text.
		inviteinfo = (EditText) setOnClickListener(mainView, "inviteinfo", this);
		inviteinfo.setText("我是" + userPresenter.getUserName() + "，加个好友一起游戏吧");
		inviteinfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions from the soft keyboard deliver no key event
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// Returning true consumes the Enter key; other editor actions return false and
					// keep their default handling.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "send")
	private void onSend() {
		ActionAddFriend action = new ActionAddFriend(this);
		Map<String, Object> params = new HashMap<String, Object>();
		// The request carries the current text of the input box, including any edits the user made
		// to the default greeting.
		params.put("inviteinfo", inviteinfo.getText().toString());
		params.put("Source", source);
		action.addFriend(receviceid, params);
		// The window closes right after the request is sent; the result toast uses context, so it
		// does not depend on this window.
		onClose();
	}

	@InjectHandlerEvent(name = "cancel")
	private void onCancel() {
		onClose();
	}

	@InjectHandlerEvent(name = "close")
	private void onClickClose() {
		onClose();
	}

	@InjectHandlerEvent(name = "inviteinfo")
	private void onClickInput() {
		// Only the first click selects all, so the user can overwrite the default greeting;
		// setSelectAllOnFocus stays on, so later focus gains still select all, and the flag only
		// stops repeat selectAll calls.
		if (isinputfirstclicked) {
			inviteinfo.setSelectAllOnFocus(true);
			inviteinfo.selectAll();
			isinputfirstclicked = false;
		}
	}

	@Override
	public void onActionCompleted(boolean success, String msg) {
		if (success) {
			Toast.makeText(context, "申请已发送", Toast.LENGTH_SHORT).show();
		} else {
			// On failure the message is shown as given, with no fallback text.
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
}
