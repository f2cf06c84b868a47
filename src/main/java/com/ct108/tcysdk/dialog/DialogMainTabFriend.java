package com.ct108.tcysdk.dialog;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.ct108.tcysdk.presenter.FriendListContract;
import com.ct108.tcysdk.presenter.FriendListPresenter;
import com.ct108.tcysdk.tools.CachedThreadPool;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.FriendListView;

import java.util.ArrayList;

public class DialogMainTabFriend extends DialogBase implements OnClickListener,
		FriendListView {

	DialogMain dialogmain;
	private LinearLayout layout;
	private ListView listview;
	FriendListAdapter adapter;
	FriendListContract friendsListPresenter = new FriendListPresenter(this);
	DialogMainTabFriendTopbar dlgmaintabtopbar;

	public DialogMainTabFriend(DialogMain dialogmain) {
		this.dialogmain = dialogmain;
		init();
	}

	private void init() {
		layout = (LinearLayout) findLayoutByName("tcy_main_dialog_friend");
		listview = (ListView) findViewByName(layout, "listview");
		dlgmaintabtopbar = new DialogMainTabFriendTopbar(dialogmain, false);
		listview.addHeaderView(dlgmaintabtopbar.getLayout());
		adapter = new FriendListAdapter(new ArrayList<FriendData>(),
				FriendListAdapter.TYPE_FRIENDITEM, dialogmain);
		listview.setAdapter(adapter);
		CachedThreadPool.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				friendsListPresenter.loadFriendList();
			}
		});
	}

	public LinearLayout getLayout() {
		return layout;
	}

	@Override
	public void onClick(View view) {
		onExecuteClick(this, view.getId());
	}

	@Override
	public void refreshUI() {
		friendsListPresenter.loadFriendList();
	}

	public void setHeader() {
		friendsListPresenter.loadFriendList();
	}

	@Override
	public void onFriendListLoaded(final ArrayList<FriendData> list) {

		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean isfriendempty = Tools.isListEmpty(list);
				dlgmaintabtopbar.refreshUI(!isfriendempty);
				if (adapter == null) {
					adapter = new FriendListAdapter(list,
							FriendListAdapter.TYPE_FRIENDITEM, dialogmain);
				} else {
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
			}
		});

	}
}
