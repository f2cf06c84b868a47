/*
 * Builds one row of the find-friend list from a SearchUserData: portrait, name, the "way" text,
 * and either the user id or how long ago the two played together. The right side shows "已添加"
 * (added), nothing for the current user, "申请已发送" when the row matches the owning
 * DialogFindFriend's invited id, or an add button. Tapping the row opens DialogFindFriendDetail
 * and the button opens DialogAddFriendFromSearch, both given the owner's current list. refreshUI
 * re-checks the invited id after a request is sent.
 */
package com.ct108.tcysdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.UserItem;
import com.ct108.tcysdk.presenter.UserInfoContract;
import com.ct108.tcysdk.presenter.UserInfoPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;

import java.util.Date;

public class DialogFindFriendItem extends UserItem implements
        View.OnClickListener {

    private SearchUserData data;
    /**
     * The owning dialog; onClickItem casts it straight to DialogFindFriend, so rows built for
     * another dialog type must not receive a "frienditem" click.
     */
    private DialogBase dialog;

    private UserInfoContract userPresenter;
    private TextView wayTv;
    
    public DialogFindFriendItem(SearchUserData data, DialogBase dialog) {
        this.data = data;
        this.dialog = dialog;
        userPresenter = new UserInfoPresenter();
        initView();
    }

    private void initView() {
        state.setVisibility(View.VISIBLE);
        invitetext.setVisibility(View.INVISIBLE);
        source.setVisibility(View.INVISIBLE);
        layout.setOnClickListener(this);
        wayTv = (TextView) findViewByName(layout, "wayTv");
        wayTv.setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        // 显示头像和昵称
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex,data.PortraitUrl,data.PortraitStatus,FriendData.STATE_ONLINE);
        name.setText(data.FriendName);
        wayTv.setText(data.way);
        // time 0 marks an exact-search hit, which has no play time, so the id is shown instead.
        if (data.time == 0) {
            state.setText("用户序号："+data.FriendId);
        } else {
            // 距一起玩过的时间，按天、小时、分钟显示，不足1分钟显示1分钟
            Date date = new Date();
            // time is in epoch seconds; a gap of 90061 s gives 1天 (86400), then 3661 left gives
            // 1小时, then 61 left gives 1分钟: "1天1小时1分钟前一起玩过".
            long sec = date.getTime() / 1000 - data.time;// 总时间差
            String time = "";
            if (sec / (3600 * 24) > 0) {
                time += (sec / (3600 * 24)) + "天";
            }
            sec = sec % (3600 * 24);
            if (sec / 3600 > 0) {
                time += (sec / 3600) + "小时";
            }
            sec = sec % 3600;
            if (sec / 60 > 0) {
                time += (sec / 60) + "分钟";
            }
            // Gaps under 60 seconds, or a time in the future, leave every part empty and fall back
            // to "1分钟".
            if (time.equals("")) {
                time = "1分钟";
            }
            state.setText(time + "前一起玩过");
        }
        // Checks run in the order friend, self, already invited, then the add button, so a friend
        // never shows "申请已发送".
        if (data.IsFriend) {
            // 如果是好友，显示已添加，隐藏按钮
            statetext.setText("已添加");
            statetext.setVisibility(View.VISIBLE);
            send.setVisibility(View.INVISIBLE);
        } else {
            if (data.FriendId.equals(userPresenter.getUserId() + "")) {
                // 如果是自己，不显示按钮
                statetext.setText("");
                statetext.setVisibility(View.VISIBLE);
                send.setVisibility(View.INVISIBLE);
            } else {
                if (dialog instanceof DialogFindFriend) {
                    String invitedfriendid = ((DialogFindFriend) dialog)
                            .getInvitedFriendid();
                    if (!TextUtils.isEmpty(invitedfriendid)
                            && invitedfriendid.equals(data.FriendId)) {
                        statetext.setText("申请已发送");
                        statetext.setVisibility(View.VISIBLE);
                        send.setVisibility(View.INVISIBLE);
                        // Returning here skips registering the send listener, so an invited row
                        // has no active button.
                        return;
                    }
                }
                statetext.setVisibility(View.INVISIBLE);
                send.setVisibility(View.VISIBLE);
                send.setText("加好友");
                // The send click listener is registered only on this path, when the button is
                // actually shown.
                setOnClickListener(layout, "send", this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onExecuteClick(this, v.getId());
    }

    /**
     * 查看用户详情
     */
    @InjectHandlerEvent(name = "frienditem")
    private void onClickItem() {
        new DialogFindFriendDetail(
                "DIALOG_FINDFRIEND",
                data,
                ((DialogFindFriend) dialog).getSearchUserDatalist()).show(false);
    }

    @InjectHandlerEvent(name = "send")
    private void onSend() {
        // Same source rule as the detail dialog: time 0 is "精确搜索", anything else "好友推荐表".
        String source = (data.time == 0) ? "精确搜索" : "好友推荐表";
        if (this.dialog != null
                && this.dialog instanceof DialogFindFriend) {
            DialogFindFriend dlg = (DialogFindFriend) this.dialog;
            new DialogAddFriendFromSearch(Integer.parseInt(data.FriendId),
                    source, "DIALOG_FINDFRIEND",
                    dlg.getSearchUserDatalist()).show(false);
        }
    }

    @Override
    public void refreshUI() {
        // Only ever switches a row to "申请已发送"; it never brings the button back if the invited id
        // changes.
        if (dialog instanceof DialogFindFriend) {
            String invitedfriendid = ((DialogFindFriend) dialog)
                    .getInvitedFriendid();
            if (!TextUtils.isEmpty(invitedfriendid)
                    && invitedfriendid.equals(data.FriendId)) {
                statetext.setText("申请已发送");
                statetext.setVisibility(View.VISIBLE);
                send.setVisibility(View.INVISIBLE);
            }
        }
    }

}
