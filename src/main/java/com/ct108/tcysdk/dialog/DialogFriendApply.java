/*
 * Lists incoming friend applications. The constructor asks InviteListPresenter to load them, and
 * onInviteListLoaded either shows the empty state with a "go find friends" link or fills a
 * FriendListAdapter that is kept and reused. Each load, empty or not, marks the invite list as
 * read through GlobalDataOperator. refreshUI and event codes 8, 9 and 12 trigger a reload.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.ct108.tcysdk.presenter.InviteListContract;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.InviteListView;

import java.util.ArrayList;
import java.util.Hashtable;

public class DialogFriendApply extends DialogBase implements
        View.OnClickListener, InviteListView {

    private static final int FIRST = 0;
    private InviteListContract inviteListPresenter;
    // 控件
    private ListView listview;
    private View nothing;
    private FriendListAdapter adapter;
    private View gofindfriend;

    public DialogFriendApply() {
        inviteListPresenter = new InviteListPresenter(this);
        init();
    }

    private void init() {
        mainView = (LinearLayout) findLayoutByName("tcy_friend_apply");
        setOnClickListener(mainView, "btn_back", this);
        setOnClickListener(mainView, "btn_close", this);
        listview = (ListView) findViewByName(mainView, "listview");
        nothing = findViewByName(mainView, "nothing");
        gofindfriend = setOnClickListener(mainView, "gofindfriend", this);
        // Loading starts only after the views are found, because onInviteListLoaded writes to
        // listview, nothing and gofindfriend.
        inviteListPresenter.loadInviteList();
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

    @InjectHandlerEvent(name = "gofindfriend")
    public void onSwitchToFindFriend() {
        // Opens a find dialog with the default constructor, so it starts from the recommended
        // list.
        new DialogFindFriend().show(false);
    }

    @Override
    public void refreshUI() {
        inviteListPresenter.loadInviteList();
    }

    @Override
    public void onEvent(int eventcode, String messagecode,
            Hashtable<String, Object> data) {
        super.onEvent(eventcode, messagecode, data);
        // Only these event codes reload the list; all events are still passed to the base class
        // first.
        if (eventcode == 8 || eventcode == 12 || eventcode == 9) {
            refreshUI();
        }
    }

    @Override
    public void onInviteListLoaded(ArrayList<InviteFriendData> gotdata) {
        if (Tools.isListEmpty(gotdata)) {
            // 显示安慰文字，显示按钮
            nothing.setVisibility(View.VISIBLE);
            gofindfriend.setVisibility(View.VISIBLE);
            // The adapter is detached but kept, so a later non-empty load reuses it through
            // setList and attaches it again.
            listview.setAdapter(null);
        } else {
            nothing.setVisibility(View.INVISIBLE);
            gofindfriend.setVisibility(View.INVISIBLE);
            if (adapter == null) {
                adapter = new FriendListAdapter(gotdata,
                        FriendListAdapter.TYPE_INVITEFRIENDITEM, this);
                listview.setAdapter(adapter);
            } else {
                adapter.setList(gotdata);
                adapter.notifyDataSetChanged();
                // The adapter is set again because an earlier empty load may have detached it from
                // the list view.
                listview.setAdapter(adapter);
            }
        }
        // Marking read happens after every load, including an empty one.
        GlobalDataOperator.makeInviteListRead();
    }

    @Override
    public void refreshUnreadInviteCount(int count) {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DialogFriendApply;
    }
}
