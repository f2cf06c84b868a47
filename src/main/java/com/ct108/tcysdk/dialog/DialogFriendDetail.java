/*
 * Shows a friend's card on BaseUserDetails: init fills the views from the FriendData and sends
 * every button to onClick, which hands it to the handler whose InjectHandlerEvent name matches.
 * Editing the remark makes the name field editable and starts ActionModifyRemark;
 * onActionCompleted then stores the remark on the FriendData. Inviting asks CallFriendWrapper for
 * the user's room. The answer comes to onInviteFriend, and on success it is sent to the friend as
 * a chat invite message.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.action.ActionModifyRemark;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.listener.IInviteFriendCallback;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.callback.ChatCallBack;

/**
 * A friend's card: state, where the friendship came from, the remark to edit, deleting the
 * friend, and sending a message or an invite to play.
 */
public class DialogFriendDetail extends BaseUserDetails implements View.OnClickListener, OnActionListener,
		IInviteFriendCallback {

	private final FriendData data;

	public DialogFriendDetail(String tag, FriendData data) {
		// FriendId must be an integer string, or the constructor throws NumberFormatException.
		super(tag, Integer.parseInt(data.FriendId));
		this.data = data;
		init();
	}

	private void init() {
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, data.State);
		sex.setBackgroundDrawable(findDrawableByName("tcy_sex_" + data.Sex));
		name.setText(Tools.isStringEmpty(data.Remark) ? data.FriendName : data.Remark);
		id.setText("序号：" + data.FriendId);
		// The name stays read-only until the edit button is pressed.
		setEditEnable(false);
		// An offline friend gets a fixed label; any other state shows the friend's current app
		// name in brackets.
		showStateInfo(data.State == FriendData.STATE_OFFLINE ? "[离线]" : "[" + data.OnAppName + "在线]");
		if (!Tools.isStringEmpty(data.FromAppName)) {
			showSourceInfo(data.FromAppName);
		}
		showDeleteInfo();
		// Once the friend is deleted, the second button adds the friend again instead of inviting;
		// onInvite branches on the same flag.
		setButtonText("发消息", data.isDeleted ? "加为好友" : "邀他/她同玩");
		btn_back.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		edit.setOnClickListener(this);
		sureedit.setOnClickListener(this);
		delete.setOnClickListener(this);
		whitebutton.setOnClickListener(this);
		greenbutton.setOnClickListener(this);
	}

	/**
	 * Switches focus, enabled state, the background and the confirm button together, so the field
	 * is either fully editable or fully plain.
	 */
	private void setEditEnable(boolean enable) {
		name.setFocusable(enable);
		name.setEnabled(enable);
		name.setFocusableInTouchMode(enable);
		name.setBackgroundDrawable(findDrawableByName(enable ? "tcy_text_background" : "tcy_null"));
		sureedit.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "btn_back")
	private void onBackButtonClicked() {
		super.onBack();
	}

	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		super.onClose();
	}

	@InjectHandlerEvent(name = "edit")
	private void onEdit() {
		setEditEnable(true);
		name.requestFocus();
	}

	@InjectHandlerEvent(name = "sureedit")
	private void onSureEdit() {
		// The loading view stays until onActionCompleted hides it.
		showLoading();
		new ActionModifyRemark(this).modifyRemark(Integer.parseInt(data.FriendId), name.getText().toString());
	}

	@Override
	public void onActionCompleted(boolean isSucceed, String msg) {
		hideLoading();
		if (isSucceed) {
			// The new remark is stored on the FriendData object this card was given, and only on
			// success.
			data.Remark = name.getText().toString();
			setEditEnable(false);
		} else {
			// A fixed failure text is shown when the reply has no message.
			Toast.makeText(context, Tools.isStringEmpty(msg) ? "修改备注失败" : msg, Toast.LENGTH_SHORT).show();
		}
	}

	@InjectHandlerEvent(name = "delete")
	private void onDelete() {
		new DialogDeleteFriend(data, null).show();
	}

	/** Opens the chat, or goes back to it when the card was opened from there. */
	@InjectHandlerEvent(name = "whitebutton")
	private void onMessage() {
		// When the card was opened from the chat, going back returns there instead of opening a
		// second chat.
		if ("DIALOG_CHAT".equals(dialogstring)) {
			onBack();
		} else {
			new DialogChat(dialogstring, data).show(false);
		}
	}

	@InjectHandlerEvent(name = "greenbutton")
	private void onInvite() {
		if (data.isDeleted) {
			new DialogAddFriendFromSearch(Integer.parseInt(data.FriendId), data.Source, dialogstring).show(false);
			return;
		}
		showLoading();
		// false means the room request did not start, so loading is ended here; otherwise
		// onInviteFriend ends it.
		if (!CallFriendWrapper.getInstance().getMyRoomInfo(Integer.parseInt(data.FriendId), this)) {
			hideLoading();
			Toast.makeText(context, "获取您的房间信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onInviteFriend(final PlayerInfo info) {
		// The answer may come on another thread, so the views and the toasts are used on the UI
		// thread.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				// Error code 0 sends the room as an invite; any other code shows the message that
				// came with it.
				if (info.errorcode == 0) {
					SnsBase.getInstance().sendInviteMessage(info, data.FriendId, new ChatCallBack() {
						@Override
						public void onSuccess() {
							toast("邀请已发送");
						}

						@Override
						public void onError(int code, String msg) {
							toast("邀请发送失败");
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						private void toast(final String text) {
							// The send's result is also posted to the UI thread before the toast
							// is shown.
							Tcysdk.getInstance().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
				} else {
					Toast.makeText(context, info.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean equals(Object obj) {
		// Every friend card equals every other one, whatever friend it shows.
		return obj instanceof DialogFriendDetail;
	}
}
