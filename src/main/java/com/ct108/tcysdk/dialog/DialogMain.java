package com.ct108.tcysdk.dialog;

import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.TcyPagerAdapter;
import com.ct108.tcysdk.presenter.InviteListContract;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.InviteListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DialogMain extends DialogBase implements OnClickListener,
		InviteListView {

	private ViewPager viewPager;
	private LinearLayout layout_friend;
	private RelativeLayout layout_message;
	private ImageButton btn_close_button;
	private ImageButton btn_friend;
	private ImageButton btn_message;
	private ImageView redcircle_message;
	private ImageView redcircle_friend;
	private List<View> viewlist; // Tab页面列表
	public static final int TAB_MESSAGE = 0;
	public static final int TAB_FRIEND = 1;
	private int currenttab = -1;
	private DialogMainTabMessage tabMessage;
	private DialogMainTabFriend tabFriend;
	private InviteListContract inviteListPresenter = new InviteListPresenter(this);

	public DialogMain(int direction) {
		this.init(direction);
	}

	private void init(int direction) {
		mainView = (LinearLayout) findLayoutByName("tcy_main_dialog");
		btn_close_button = (ImageButton) findViewByName(mainView,
				"btn_close_button");
		if (Tcysdk.getInstance().getTopContext().getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			btn_close_button.setVisibility(View.GONE);
		}
		btn_friend = (ImageButton) setOnClickListener(mainView, "btn_friend",
				this);
		btn_message = (ImageButton) setOnClickListener(mainView,
				"btn_message", this);
		setOnClickListener(mainView, "btn_close", this);

		redcircle_message = (ImageView) findViewByName(mainView,
				"redcircle_message");
		redcircle_friend = (ImageView) findViewByName(mainView,
				"redcircle_friend");
		inviteListPresenter.refreshUnreadCount();
		if (Tools.hasNewMessage()) {
			redcircle_message.setVisibility(View.VISIBLE);
		}

		long b = System.currentTimeMillis();
		initFriendLayout();
		initMessageLayout();
		LogTcy.LogD("new DialogMain时间：" + (System.currentTimeMillis() - b));
		InitViewPager();// 给ViewPager设置适配器

		if (direction == TAB_FRIEND) {
			switchToFriend();
		} else {
			switchToMessage();
		}

	}

	private void initFriendLayout() {
		tabFriend = new DialogMainTabFriend(this);
		layout_friend = tabFriend.getLayout();
	}

	private void initMessageLayout() {
		tabMessage = new DialogMainTabMessage(this);
		layout_message = tabMessage.getLayout();
	}

	final void switchToFriend() {
		if (currenttab != TAB_FRIEND) {
			currenttab = TAB_FRIEND;
			btn_friend.setSelected(true);
			btn_message.setSelected(false);
			viewPager.setCurrentItem(TAB_FRIEND);
		}
	}

	final void switchToMessage() {
		if (currenttab != TAB_MESSAGE) {
			currenttab = TAB_MESSAGE;
			btn_friend.setSelected(false);
			btn_message.setSelected(true);
			viewPager.setCurrentItem(TAB_MESSAGE);
		}
	}

	@Override
	public void onClick(View view) {
		onExecuteClick(this, view.getId());
	}

	@InjectHandlerEvent(name = "btn_friend")
	private void onSwitchToFriend() {
		switchToFriend();
	}

	@InjectHandlerEvent(name = "btn_message")
	private void onSwitchToMessage() {
		switchToMessage();
	}

	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		super.onClose();
	}

	private void InitViewPager() {
		viewPager = (ViewPager) mainView.findViewById(Tools.getIdByName(
				context, "id", "viewpager"));
		viewlist = new ArrayList<View>();
		viewlist.add(layout_message);
		viewlist.add(layout_friend);
		viewPager.setAdapter(new TcyPagerAdapter(viewlist));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (TAB_FRIEND == position) {
					switchToFriend();
				} else {
					switchToMessage();
				}
			}
		});
	}

	public void refreshFriendList() {
		tabFriend.refreshUI();
	}

	public void refreshMessage() {
		tabMessage.refreshUI();
		if (Tools.hasNewMessage()) {
			redcircle_message.setVisibility(View.VISIBLE);
		} else {
			redcircle_message.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void refreshUI() {
		refreshMessage();
		refreshFriendList();
		inviteListPresenter.refreshUnreadCount();
	}

	public void setHeader() {
		tabFriend.setHeader();
	}

	@Override
	public void onEvent(int event, String data1,
			Hashtable<String, Object> extra) {
		super.onEvent(event, data1, extra);

		if (event == 6) {
			refreshMessage();
		} else if (event == 8) {
			refreshFriendList();
			refreshMessage();
		} else if (event == 9 || event == 12) {
			setHeader();
			inviteListPresenter.refreshUnreadCount();
		} else if (event == 11) {
			refreshFriendList();
		} else if (event == 3) {
			refreshMessage();
		}
	}

	@Override
	public void onInviteListLoaded(ArrayList<InviteFriendData> list) {
	}

	@Override
	public void refreshUnreadInviteCount(int count) {
		if (count > 0) {
			redcircle_friend.setVisibility(View.VISIBLE);
		} else {
			redcircle_friend.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof DialogMain);
	}
}
