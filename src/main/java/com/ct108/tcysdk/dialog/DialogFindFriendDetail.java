/*
 * Shows the profile of one searched user on the BaseUserDetails layout: portrait, sex icon,
 * read-only name and id. A single full-width add-friend button appears unless the user is already
 * a friend or is the current user. Pressing it opens DialogAddFriendFromSearch, passing on the
 * list this dialog was given.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.presenter.UserInfoContract;
import com.ct108.tcysdk.presenter.UserInfoPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;

import java.util.ArrayList;

public class DialogFindFriendDetail extends BaseUserDetails implements View.OnClickListener {
    private SearchUserData data;
    private ArrayList<SearchUserData> arrayfriend;
    private UserInfoContract userPresenter;

    public DialogFindFriendDetail(String location, SearchUserData data) {
        // FriendId is parsed as an int for the base class, so a non-numeric id throws before any
        // field here is set.
        super(location, Integer.parseInt(data.FriendId));
        this.data = data;
        arrayfriend = null;
        userPresenter = new UserInfoPresenter();
        init();
    }

    public DialogFindFriendDetail(String location, SearchUserData data,
            ArrayList<SearchUserData> arrayfriend) {
        // init has already run inside this(); arrayfriend is read only when the button is pressed,
        // so setting it afterwards is enough.
        this(location, data);
        this.arrayfriend = arrayfriend;
    }

    private void init() {
        // 显示头像、性别和昵称
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex,data.PortraitUrl,data.PortraitStatus,FriendData.STATE_ONLINE);
        // The sex icon resource name is "tcy_sex_" plus the Sex value, e.g. Sex 1 looks up
        // drawable tcy_sex_1.
        int resid = Tools.getIdByName(context, "drawable",
                "tcy_sex_" + data.Sex);
        sex.setBackgroundDrawable(context.getResources().getDrawable(resid));
        name.setText(data.FriendName);
        id.setText("序号：" + data.FriendId);
        name.setFocusable(false);
        name.setEnabled(false);

        // The current user's id is turned into a string, so the check is a string match on
        // FriendId.
        if (data.IsFriend || data.FriendId.equals(userPresenter.getUserId() + "")) {
            // 如果已经是好友或是自己，隐藏所有按钮
            hideButton();
        } else {
            // Hides the white button and stretches the green one across the row: 35dp high with
            // 30dp side margins, converted to pixels.
            setButtonText("", "加好友");
            whitebutton.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(context, 35), 1f);
            layoutParams.setMargins(Tools.dip2px(context, 30), 0,
                    Tools.dip2px(context, 30), 0);
            greenbutton.setLayoutParams(layoutParams);
        }
        initOnClickListener();
    }

    private void initOnClickListener() {
        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);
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

    @InjectHandlerEvent(name = "greenbutton")
    private void onAddFriend() {

        // time 0 marks an exact-search hit ("精确搜索"); any other value means the user came from the
        // recommendation table ("好友推荐表").
        String source = (data.time == 0) ? "精确搜索" : "好友推荐表";
        new DialogAddFriendFromSearch(Integer.parseInt(data.FriendId), source,
                "DIALOG_FINDFRIEND", arrayfriend).show(false);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DialogFindFriendDetail;
    }
}
