/*
 * Shows the current user's own detail page, built on BaseUserDetails. It fills the portrait, sex
 * icon, name and id from userPresenter, makes the name field read-only, hides the action buttons
 * and routes the back and close buttons to the base class handlers.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;

/*
 * 
 * 用户详情界面
 */
public class DialogMyDetail extends BaseUserDetails implements View.OnClickListener {

	private FriendData friendData;
	private TextView lbstitle;

	public DialogMyDetail(String userId, FriendData friendData) {
		super(userId);
		this.friendData = friendData;
		init();
	}

	private void init() {
		head = (ImageView) findViewByName(mainView, "head");
		PortraitHelper.showMyPortrait(head);
		// The drawable name is built from the sex value; if getSex returns 1, the name looked up
		// is "tcy_sex_1".
		int idbyname = Tools.getIdByName(context, "drawable", "tcy_sex_" + userPresenter.getSex());
		sex.setBackgroundDrawable(context.getResources().getDrawable(idbyname));
		name.setText(userPresenter.getUserName());
		id.setText("序号：" + userPresenter.getUserId());
		// The user's own name is shown but not editable here.
		setEditEnable(false);
		hideButton();
		initOnClickListener();
		lbstitle = (TextView) findViewByName(mainView, "lbstitle");
		lbstitle.setText("位置");
	}

	private void setEditEnable(boolean enable) {
		name.setFocusable(enable);
		name.setEnabled(enable);
		name.setFocusableInTouchMode(enable);
		int idbyname = 0;
		// Editing on gives the text-box background; editing off swaps in tcy_null and turns off
		// focus, touch focus and input on the name field.
		if (enable) {
			idbyname = Tools.getIdByName(context, "drawable", "tcy_text_background");
		} else {
			idbyname = Tools.getIdByName(context, "drawable", "tcy_null");
		}
		name.setBackgroundDrawable(context.getResources().getDrawable(idbyname));
	}

	private void initOnClickListener() {
		btn_back.setOnClickListener(this);
		btn_close.setOnClickListener(this);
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

	/**
	 * Any two DialogMyDetail instances compare equal, whatever their userId or data.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DialogMyDetail) {
			return true;
		}
		return false;
	}
}
