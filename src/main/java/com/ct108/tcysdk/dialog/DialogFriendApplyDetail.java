package com.ct108.tcysdk.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;

import java.util.HashMap;

public class DialogFriendApplyDetail extends BaseUserDetails implements
		OnClickListener, OnActionGetListener {

	private InviteFriendData data;
	private OnActionGetListener listener;
	private String actionstate;

	public DialogFriendApplyDetail(String dialogtag, InviteFriendData data2,
			OnActionGetListener listener2) {
		super(dialogtag, Integer.parseInt(data2.FriendId));
		data = data2;
		listener = listener2;
		init();
	}

	private void init() {
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus,
				FriendData.STATE_ONLINE);
		int sexid = Tools.getIdByName(context, "drawable", "tcy_sex_"
				+ data.Sex);
		sex.setBackgroundDrawable(context.getResources().getDrawable(sexid));
		name.setText(data.FriendName);
		id.setText("序号：" + data.FriendId);
		name.setFocusable(false);
		name.setEnabled(false);
		String otherinfo = data.InviteInfo;
		if (otherinfo == null || otherinfo.equals("") || otherinfo.equals("null")) {
			otherinfo = "我是" + data.FriendName + "，加个好友一起游戏吧";
		}
		showOtherInfo(otherinfo, "添加来源："
				+ (Tools.isStringEmpty(data.FromAppName) ? "" : data.FromAppName));
		if (data.State.equals("0")) {
			setButtonText("拒绝","通过验证");
		} else {
			hideButton();
		}
		initOnClickListener();
	}

	private void initOnClickListener() {
		btn_back.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		whitebutton.setOnClickListener(this);
		greenbutton.setOnClickListener(this);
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

	@InjectHandlerEvent(name = "whitebutton")
	private void onRefuse() {
		actionstate = "2";
		new ActionExcuteAddFriend(this).excuteAddFriend(
				Integer.parseInt(data.FriendId), actionstate);
		showLoading();
	}

	@InjectHandlerEvent(name = "greenbutton")
	private void onAgree() {
		actionstate = "1";
		new ActionExcuteAddFriend(this).excuteAddFriend(
				Integer.parseInt(data.FriendId), actionstate);
		showLoading();
	}

	@Override
	public void onActionGetCompleted(boolean isAddSuccessful, String message,
			HashMap<String, Object> datas) {
		hideLoading();
		listener.onActionGetCompleted(isAddSuccessful, message, datas);
		if (isAddSuccessful) {
			onBack();
		}
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof DialogFriendApplyDetail);
	}
}
