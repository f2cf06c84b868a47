package com.ct108.tcysdk.dialog;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionDeleteInvite;
import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.UserItem;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoManager;

import java.util.HashMap;

public class DialogFriendApplyItem extends UserItem implements
		OnClickListener, OnLongClickListener, OnActionGetListener,
		OnActionListener, OnDeleteButtonClickedListener {
	private InviteFriendData data;
	private DialogBase dialog;

	public DialogFriendApplyItem(InviteFriendData data2, DialogBase dlg) {
		data = data2;
		dialog = dlg;

		initView();
	}

	private void initView() {
		state.setVisibility(View.INVISIBLE);
		invitetext.setVisibility(View.VISIBLE);
		source.setVisibility(View.VISIBLE);

		layout.setOnClickListener(this);
		layout.setOnLongClickListener(this);

		initData();
	}

	private void initData() {
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus,
				FriendData.STATE_ONLINE);
		name.setText(data.FriendName);
		String otherinfo = data.InviteInfo;
		if (otherinfo == null || otherinfo.equals("") || otherinfo.equals("null")) {
			otherinfo = "我是" + data.FriendName + "，加个好友一起玩牌吧";
		}
		invitetext.setText(Tools.subStringText(otherinfo));

		String fromapp = Tools.isStringEmpty(data.FromAppName) ? "" : data.FromAppName;
		source.setText(Tools.subStringText("添加来源：" + fromapp));
		if (data.State.equals("1")) {
			statetext.setText("已添加");
			statetext.setVisibility(View.VISIBLE);
		} else if (data.State.equals("2")) {
			statetext.setText("已拒绝");
			statetext.setVisibility(View.VISIBLE);
		} else if (data.State.equals("3")) {
			statetext.setText("已过期");
			statetext.setVisibility(View.VISIBLE);
		} else {
			send.setText("同意");
			send.setVisibility(View.VISIBLE);
			setOnClickListener(this.layout, "send", this);
		}
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "frienditem")
	private void onClickItem() {
		new DialogFriendApplyDetail("DIALOG_FRIENDAPPLY", data, this).show(false);
	}

	@InjectHandlerEvent(name = "send")
	private void onSend() {
		int friendid = Integer.parseInt(data.FriendId);
		new ActionExcuteAddFriend(this).excuteAddFriend(friendid, 1 + "");
		showLoading();
	}

	@Override
	public void onActionGetCompleted(boolean isAddSuccessful, String message,
			HashMap<String, Object> datas) {
		hideLoading();
		DialogFriendApply dfa = null;
		if (this.dialog instanceof DialogFriendApply) {
			dfa = (DialogFriendApply) this.dialog;
		}
		if (isAddSuccessful && dfa != null) {
			// 删除会话
			deleteChatConversation();
			dfa.refreshUI();
		} else {
			if (datas != null && datas.containsKey("StatusCode")) {
				int code = (Integer) datas.get("StatusCode");
				if (code == 2010109) {
					// 已经是好友了
					GlobalDataOperator.updateInviteData(data.FriendId, "1");
					if (dfa != null) {
						dfa.refreshUI();
					}
				} else if (code == 2010112) {
					// 已经拒绝
					GlobalDataOperator.updateInviteData(data.FriendId, "2");
					if (dfa != null) {
						dfa.refreshUI();
					}
				} else if (code == 2010103) {
					// 已经过期了
					GlobalDataOperator.updateInviteData(data.FriendId, "3");
					if (dfa != null) {
						dfa.refreshUI();
					}
				}
			}
			message = (message == null || message.equals("") ? "未知错误"
					: message);
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	private void deleteChatConversation() {
		BeldaRoManager.getInstance()
				.getConversation(data.FriendId).deleteConversation();
	}

	@Override
	public void onDeleteButtonClicked() {
		new ActionDeleteInvite(this).deleteInvite(data.FriendId);
		if (dialog != null) {
			dialog.showLoading();
		}
	}

	@Override
	public boolean onLongClick(View view) {
		new DialogDelete(this, "删除该申请").show();
		return true;
	}

	@Override
	public void onActionCompleted(boolean isAddSuccessful, String message) {
		if (dialog != null) {
			dialog.hideLoading();
		}
		if (isAddSuccessful) {
			if (dialog instanceof DialogFriendApply) {
				((DialogFriendApply) dialog).refreshUI();
			}
		} else {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
