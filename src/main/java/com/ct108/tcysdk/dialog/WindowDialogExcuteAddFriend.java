/*
 * Shows one incoming friend invitation in a floating dialog, with the invite text, the source app,
 * the sender's name and the sender's portrait, and lets the user accept it, refuse it or close the
 * dialog. Every click goes through onClick, which sets isClicked and then hands the view id to
 * onExecuteClick, which reaches the methods annotated with the matching handler name. Accept and
 * refuse mark the invite read and send a response state through ActionExcuteAddFriend, and the
 * outcome returns in onActionGetCompleted. If nothing is clicked within five seconds of show, the
 * dialog closes itself, sets isClosed and refreshes the unread invite count.
 */
package com.ct108.tcysdk.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.WindowDialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.presenter.InviteListContract;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.InviteListView;
import com.ct108.tcysdk.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class WindowDialogExcuteAddFriend extends WindowDialogBase implements View.OnClickListener, OnActionGetListener,InviteListView {
	
	/**
	 * Supplies every displayed field, and FriendId is parsed with Integer.parseInt when
	 * responding, so a non-numeric id throws NumberFormatException in onAccept or onRefuse.
	 */
	private InviteFriendData data;
	private TextView inviteinfo;
	private TextView source;
	private TextView name;
	private CircleImageView head;
	
	/**
	 * Set to "1" for accept or "2" for refuse before the request is sent, so onActionGetCompleted
	 * can tell which answer finished.
	 */
	private String state;

	/**
	 * Set by any click, the close button included, so the five-second auto-close does nothing once
	 * the user has touched the dialog; isClosed is set only by that auto-close.
	 */
	boolean isClicked = false;
	boolean isClosed = false;
	
	/**
	 * This dialog is passed to the presenter as its InviteListView.
	 */
	InviteListContract inviteListPresenter = new InviteListPresenter(this);

	public WindowDialogExcuteAddFriend(InviteFriendData data) {
		this.data = data;
		init();
	}
	
	private void init(){
		mainView = (LinearLayout) LayoutChangeTools.getInstance()
				.getLayoutByOrientation("tcy_excuteaddfriend_dialog",
						"tcy_excuteaddfriend_dialog_portrait");
		
		setOnClickListener(mainView, "refuse", this);
		setOnClickListener(mainView, "accept", this);
		setOnClickListener(mainView, "close", this);
		
		inviteinfo = (TextView)findViewByName(mainView, "inviteinfo");
		String info = data.InviteInfo;
		// Falls back to a greeting built from FriendName when InviteInfo is null, empty or the
		// literal text "null".
		if (info==null||info.equals("")||info.equals("null")) {
			info = "我是"+data.FriendName+"，加个好友一起游戏吧";
		}
		inviteinfo.setText(info);
		
		source = (TextView)findViewByName(mainView, "source");
		String appname = "";
		// The "添加来源：" prefix is shown even when FromAppName is empty, leaving just the label.
		if (!Tools.isStringEmpty(data.FromAppName)) {
			appname = data.FromAppName;
		}
		source.setText("添加来源："+appname);
		
		name = (TextView)findViewByName(mainView, "name");
		name.setText(data.FriendName+"：");
		
		head = (CircleImageView)findViewByName(mainView, "head");
		// The portrait is always drawn with the online state, whatever the friend's real state is.
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex,
				data.PortraitUrl, data.PortraitStatus,FriendData.STATE_ONLINE);
	}
	
	public void show(){
		super.show();
		// new Handler() binds to the calling thread's looper, so show must be called on a thread
		// that has one, normally the UI thread; the delay is 5*1000 = 5000 ms.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (isClicked) {
					return;
				} else {
					onClose();
					isClosed = true;
					inviteListPresenter.refreshUnreadCount();
					showAnimation();
				}
			}
		}, 5*1000);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		isClicked = true;
		onExecuteClick(this, id);
	}
	
	@InjectHandlerEvent(name = "close")
	private void onClickClose(){
		// After an auto-close, isClosed is true, so the close button neither closes, animates nor
		// refreshes a second time.
		if (!isClosed) {
			onClose();
			showAnimation();
			inviteListPresenter.refreshUnreadCount();
		}
	}
	
	@InjectHandlerEvent(name = "refuse")
	private void onRefuse() {
		
		state = "2";
		// The invite is marked read locally before the server request, whatever that request's
		// outcome.
		GlobalDataOperator.makeSpecialInviteListRead(data.FriendId);
		new ActionExcuteAddFriend(this).excuteAddFriend(
				Integer.parseInt(data.FriendId), state);
		// Unlike onClickClose, this path neither plays showAnimation nor refreshes the unread
		// count.
		if (!isClosed) {
			onClose();
		}
	}
	
	@InjectHandlerEvent(name = "accept")
	private void onAccept() {
		
		state = "1";
		GlobalDataOperator.makeSpecialInviteListRead(data.FriendId);
		new ActionExcuteAddFriend(this).excuteAddFriend(
				Integer.parseInt(data.FriendId), state);
		if (!isClosed) {
			onClose();
		}
	}

	@Override
	public void onActionGetCompleted(boolean isSuccess, String resultDesc,
			HashMap<String, Object> result) {
		if (isSuccess) {
			// Only a successful accept opens WindowDialogAcceptedFriends, using the FriendData
			// under the "FriendData" key of the result; a successful refuse shows nothing.
			if (state.equals("1")) {
				FriendData friend = (FriendData) (result.get("FriendData"));
				new WindowDialogAcceptedFriends(friend).show();
			}
			
		} else {
			// Any failure, accept or refuse, shows the server's resultDesc as a long toast.
			Toast.makeText(context, resultDesc, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInviteListLoaded(ArrayList<InviteFriendData> inviteLists) {
		
	}
	
	@Override
	public void refreshUnreadInviteCount(int unreadCount) {
		// A count of zero or less leaves the red circle as it is; this method never hides it.
		if (unreadCount>0) {
			FloatingWindow.showRedCircle();
		}
	}
}
