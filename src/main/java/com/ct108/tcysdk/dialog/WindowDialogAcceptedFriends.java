/*
 * Shows a floating-window notice that a friend was added, with the friend's name and portrait.
 * Cancel and close dismiss it, while "to talk" dismisses it, opens a chat with the friend and
 * hides the floating red circle. show schedules an automatic close after 5000 ms that is skipped
 * once any button has been clicked. The automatic close marks the notice closed, asks the
 * InviteListPresenter for the unread invite count and plays showAnimation.
 * refreshUnreadInviteCount shows the red circle when that count is above zero.
 */
package com.ct108.tcysdk.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.WindowDialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.presenter.InviteListContract;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.view.InviteListView;
import com.ct108.tcysdk.widget.CircleImageView;

import java.util.ArrayList;

/*
 * 
 * 浮标好友添加成功提示界面
 */
public class WindowDialogAcceptedFriends extends WindowDialogBase implements View.OnClickListener,
		InviteListView {
	private CircleImageView head;
	private TextView friendSourceText;
	private FriendData data;
	/**
	 * Set only by the timed close, so button handlers that fire afterwards skip a second onClose.
	 */
	boolean isClosed = false;
	/**
	 * Set by any click, so the timer leaves the window alone once the user has interacted with it.
	 */
	boolean isClicked = false;
	InviteListContract inviteListPresenter;

	public WindowDialogAcceptedFriends(FriendData data) {
		inviteListPresenter = new InviteListPresenter(this);
		this.data = data;
		init();
	}

	private void init() {
		mainView = (LinearLayout) LayoutChangeTools.getInstance().getLayoutByOrientation(
				"tcy_acceptedfriend_dialog", "tcy_acceptedfriend_dialog_portrait");
		setOnClickListener(mainView, "cancel", this);
		setOnClickListener(mainView, "to_talk", this);
		setOnClickListener(mainView, "close", this);
		friendSourceText = (TextView) findViewByName(mainView, "source");
		friendSourceText.setText("已成功添加" + data.FriendName + "为好友");
		head = (CircleImageView) findViewByName(mainView, "head");
		// The portrait is always drawn in the online state.
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl,
				data.PortraitStatus, FriendData.STATE_ONLINE);
	}

	@Override
	public void onClick(View v) {
		// The flag is set before dispatch, so even a click on a view with no handler cancels the
		// timed close.
		isClicked = true;
		onExecuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "cancel")
	private void onCancel() {
		if (!isClosed)
			onClose();
	}

	@InjectHandlerEvent(name = "close")
	private void onClickClose() {
		if (!isClosed)
			onClose();
	}

	@InjectHandlerEvent(name = "to_talk")
	private void onToTalk() {
		if (!isClosed) {
			onClose();
			// The chat is opened only after this window closes, and the red circle is hidden
			// because the user is now acting on the notice.
			new DialogChat(null, data).show(true);
			FloatingWindow.hideRedCircle();
		}
	}

	@Override
	public void show() {
		super.show();
		// new Handler() binds to the calling thread's Looper, so show must be called on a thread
		// that has one.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isClicked) {
					onClose();
					isClosed = true;

					// The unread count is refreshed only on the timed close; its result comes back
					// through refreshUnreadInviteCount.
					inviteListPresenter.refreshUnreadCount();
					showAnimation();
				}
			}
		}, 5000);
	}

	@Override
	public void onInviteListLoaded(ArrayList<InviteFriendData> datas) {
	}

	@Override
	public void refreshUnreadInviteCount(int unreadInviteCount) {
		// A count of zero or less leaves the red circle as it is; it is not hidden here.
		if (unreadInviteCount > 0) {
			FloatingWindow.showRedCircle();
		}
	}
}
