/*
 * Builds the top bar of the friend tab: it loads a layout chosen by screen orientation, sends four
 * clickable views to one click handler, and shows a "nothing" text when the user has no friends.
 * The constructor creates an InviteListPresenter with this view before init runs. init then asks
 * the presenter for the unread invite count and the invite list. The presenter's callbacks,
 * refreshUnreadInviteCount and onInviteListLoaded, fill the count badge and the apply text.
 * Opening the friend-apply dialog marks invites read, hides the badge and asks the main dialog to
 * refresh. refreshUI(boolean) repeats the visibility choice and both presenter loads.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.presenter.InviteListContract;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.InviteListView;

import java.util.ArrayList;

/*
 * 
 * 好友界面顶部bar
 */
public class DialogMainTabFriendTopbar extends DialogBase implements View.OnClickListener,
		InviteListView {
	private LinearLayout layout;
	private DialogMain dialogmain;
	private TextView friendapplytext;
	private TextView nothing;
	private boolean hasfriend;
	private TextView count;
	private InviteListContract inviteListPresenter;
	View relativelayout;
	View line;

	public DialogMainTabFriendTopbar(DialogMain dialogmain, boolean hasfriend) {
		this.dialogmain = dialogmain;
		this.hasfriend = hasfriend;
		// The presenter must exist before init, because init calls refreshUnreadCount and
		// loadInviteList on it straight away.
		inviteListPresenter = new InviteListPresenter(this);
		init();
	}

	private void init() {
		layout = (LinearLayout) LayoutChangeTools.getInstance().getLayoutByOrientation(
				"tcy_main_dialog_friend_topbar", "tcy_main_dialog_friend_topbar_portrait");
		// All four clickable views share this listener; onExecuteClick routes each view id to the
		// method whose InjectHandlerEvent name matches.
		setOnClickListener(layout, "friendapply", this);
		setOnClickListener(layout, "findfriend", this);
		setOnClickListener(layout, "addfriendtext", this);
		setOnClickListener(layout, "findfriendtext", this);
		friendapplytext = (TextView) findViewByName(layout, "friendapplytext");
		nothing = (TextView) findViewByName(layout, "nothing");
		// The flag is read once here; refreshUI(boolean) repeats this choice with a fresh value
		// but does not store it in the hasfriend field.
		if (hasfriend) {
			nothing.setVisibility(View.GONE);
		} else {
			nothing.setVisibility(View.VISIBLE);
		}
		count = (TextView) findViewByName(layout, "count");
		inviteListPresenter.refreshUnreadCount();
		inviteListPresenter.loadInviteList();
		// The divider line's height is copied from the relative layout, which has no measured
		// height until its first layout pass.
		setLineHeight();
	}

	private void setLineHeight() {
		relativelayout = findViewByName(layout, "relativelayout");
		line = findViewByName(layout, "line");
		relativelayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener is removed first so the copy runs once; left attached, each later
				// layout pass would reset the line's params and ask for yet another layout.
				relativelayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) line
						.getLayoutParams();
				// For example, if relativelayout measures 120 px tall, the line's height becomes
				// 120 px.
				relativeParams.height = relativelayout.getHeight();
				line.setLayoutParams(relativeParams);
			}
		});

	}

	public LinearLayout getLayout() {
		return layout;
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());

	}

	@InjectHandlerEvent(name = "findfriend")
	private void onFindFriend() {
		new DialogFindFriend().show(false);
	}

	@InjectHandlerEvent(name = "addfriendtext")
	private void onAddFriendTextClicked() {
		// The "add friend" text reuses the full friend-apply path, so it also marks invites read
		// and hides the badge.
		onFriendApply();
	}

	@InjectHandlerEvent(name = "findfriendtext")
	private void onFindFriendTextClicked() {
		onFindFriend();
	}

	@InjectHandlerEvent(name = "friendapply")
	private void onFriendApply() {
		// Invites are marked read and the badge hidden before the apply dialog opens, and the main
		// dialog is refreshed last so it sees the read state.
		GlobalDataOperator.makeInviteListRead();
		count.setVisibility(View.GONE);
		new DialogFriendApply().show(false);
		dialogmain.refreshUI();
	}

	@Override
	public void onInviteListLoaded(ArrayList<InviteFriendData> datas) {
		// Only the first invite whose State is "0" is shown; with none, the no-pending text shows.
		friendapplytext.setText("您暂未收到新的好友申请，去寻找新朋友吧");
		// A null or empty list skips the loop and keeps the default text set just above.
		if (!Tools.isListEmpty(datas)) {
			for (int i = 0; i < datas.size(); i++) {
				InviteFriendData data = datas.get(i);
				if (data.State.equals("0")) {
					friendapplytext.setText(data.FriendName + "申请加您为好友");
					break;
				}
			}
		}
	}

	@Override
	public void refreshUnreadInviteCount(int unreadInviteCount) {
		// A count of zero or less hides the badge; a count of 3 shows "3".
		if (unreadInviteCount > 0) {
			count.setText(unreadInviteCount + "");
			LogTcy.LogD("GlobalData.getInstance().unReadInvitelist.size:" + unreadInviteCount);
			count.setVisibility(View.VISIBLE);
		} else {
			count.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from outside to redraw after the friend or invite data changes; it reloads both the
	 * count and the list through the presenter.
	 */
	public void refreshUI(boolean hasfriend) {
		if (hasfriend) {
			nothing.setVisibility(View.GONE);
		} else {
			nothing.setVisibility(View.VISIBLE);
		}
		inviteListPresenter.refreshUnreadCount();
		inviteListPresenter.loadInviteList();
	}
}
