package com.ct108.tcysdk.dialog;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.UserItem;
import com.ct108.tcysdk.listener.IInviteFriendCallback;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.beldaro.chat.callback.ChatCallBack;

public class DialogMainTabFriendItem extends UserItem implements
		OnClickListener, IInviteFriendCallback, ChatCallBack {

	FriendData data;
	private DialogBase dialog;

	public DialogMainTabFriendItem(FriendData data2, DialogBase dlg) {
		data = data2;
		dialog = dlg;

		initView();
	}

	private void initView() {
		state.setVisibility(View.VISIBLE);
		invitetext.setVisibility(View.INVISIBLE);
		source.setVisibility(View.INVISIBLE);
		send.setText("邀他/她同玩");
		send.setVisibility(View.VISIBLE);
		setOnClickListener(layout, "send", this);
		layout.setOnClickListener(this);

		initData();
	}

	private void initData() {
		head = (ImageView) findViewByName(layout, "head");
		if (data != null) {
			PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus,
					data.State);
			if (data.Remark != null && !data.Remark.equals("")) {
				name.setText(data.Remark);
			} else {
				name.setText(data.FriendName);
			}

			if (data.State == FriendData.STATE_OFFLINE) {
				state.setText("[离线]");
			} else
				state.setText("[" + data.OnAppName + "在线]");
		}
	}

	@Override
	public void onClick(View view) {
		onExecuteClick(this, view.getId());
	}

	@InjectHandlerEvent(name = "frienditem")
	private void onClickItem() {
		new DialogFriendDetail("DIALOG_MAIN_FRIEND", data).show(false);
		dialog.refreshUI();
	}

	@InjectHandlerEvent(name = "send")
	private void onSend() {
		showLoading();
		if (!CallFriendWrapper.getInstance().getMyRoomInfo(
				Integer.parseInt(data.FriendId), this)) {
			Toast.makeText(context, "获取您的房间信息失败", Toast.LENGTH_SHORT).show();
			hideLoading();
		}
	}

	@Override
	public void onInviteFriend(final PlayerInfo info) {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hideLoading();
				if (info.errorcode == 0) {
					if (data.isDeleted) {
						Toast.makeText(context, "你们已经不是好友了，请先发送好友验证",
								Toast.LENGTH_SHORT).show();
					} else {
						SnsBase.getInstance().sendInviteMessage(info,
								data.FriendId, DialogMainTabFriendItem.this);
					}
				} else {
					Toast.makeText(context, info.msg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	public void onSuccess() {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refreshUI();
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onError(int code, String msg) {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, "邀请发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void refreshUI() {
		send.setVisibility(View.INVISIBLE);
		statetext.setText("发送成功");
		statetext.setVisibility(View.VISIBLE);
		if (dialog != null && dialog instanceof DialogMain) {
			((DialogMain) dialog).refreshMessage();
		}
	}
}
