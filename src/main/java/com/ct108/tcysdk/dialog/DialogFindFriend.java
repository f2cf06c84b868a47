/*
 * Shows a find-friend dialog whose list starts as the recommended friends from ConfigReader, or a
 * list passed in, and is replaced by search results. Typing in the input toggles a right-side
 * clear icon and switches the side button between "取消" (cancel) and "搜索" (search). The IME search
 * action or that button sends the trimmed text to FriendSearchPresenter, which answers through
 * onFriendFinded; that callback swaps the adapter's list on the UI thread. Clicks go through
 * onClick to onExecuteClick with the view id, and the handlers carry InjectHandlerEvent names
 * equal to the view names they were registered under. The invited friend id is static, so all
 * instances share it, and closing or going back clears it.
 */
package com.ct108.tcysdk.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.ct108.tcysdk.presenter.FriendSearchContract;
import com.ct108.tcysdk.presenter.FriendSearchPresenter;
import com.ct108.tcysdk.presenter.UserInfoContract;
import com.ct108.tcysdk.presenter.UserInfoPresenter;
import com.ct108.tcysdk.tools.ClipBoard;
import com.ct108.tcysdk.tools.ConfigReader;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PopSoftInputTools;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.FriendSearchView;
import com.ct108.tcysdk.wechatshare.WechatShareHelper;
import com.uc108.mobile.ctsharesdk.CtShareSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogFindFriend extends DialogBase implements View.OnClickListener, FriendSearchView {
    
    /**
     * List currently shown and handed on through getSearchUserDatalist: the recommended list after
     * init, then the constructor's list, then each search result.
     */
    ArrayList<SearchUserData> arrayfriend;
    FriendListAdapter adapter;
    TextView recommend;
    EditText input;
    RelativeLayout myidlayout;
    ImageView myidline;
    Button cancelinput;
    /**
     * Set once a search returns a non-empty list and never reset here; while true,
     * showCancelInput(false) leaves the my-id row hidden.
     */
    boolean isgotresult = false;
    private TextView myid;
    /* 记录输入框右侧图标的Drawable */
    Drawable drawable;

    private ListView listview;
    /**
     * Static, so one value is shared by every instance; DialogFindFriendItem compares it to each
     * row's FriendId to show "申请已发送" (request sent).
     */
    private static String invitedfriendid;
    FriendSearchContract findFriendPresenter;
    private UserInfoContract userPresenter;

    /**
     * Presenters must exist before init, because init reads the user id from userPresenter and
     * registers this as the search view.
     */
    public DialogFindFriend() {
        findFriendPresenter = new FriendSearchPresenter(this);
        userPresenter = new UserInfoPresenter();
        init();
    }

    /**
     * this() runs init first, so recommend and adapter exist here; the title is hidden even if the
     * given list is empty.
     */
    public DialogFindFriend(ArrayList<SearchUserData> arrayfriend) {
        this();
        this.arrayfriend = arrayfriend;
        recommend.setVisibility(View.GONE);
        adapter.setList(arrayfriend);
        adapter.notifyDataSetChanged();
    }

    public DialogFindFriend(ArrayList<SearchUserData> arrayfriend,
            String invitedfriendid) {
        this(arrayfriend);
        // Writing the static field also changes what every other open DialogFindFriend reports
        // from getInvitedFriendid.
        DialogFindFriend.invitedfriendid = invitedfriendid;
    }

    public String getInvitedFriendid() {
        return DialogFindFriend.invitedfriendid;
    }

    public ArrayList<SearchUserData> getSearchUserDatalist() {
        return arrayfriend;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mainView = (LinearLayout) findLayoutByName("tcy_find_friends");

        setOnClickListener(mainView, "btn_back", this);
        setOnClickListener(mainView, "btn_close", this);

        // 展示微信分享
        Button s = (Button)setOnClickListener(mainView, "btn_sendtofriend", this);
        // The share button stays visible only when a share config exists and the share SDK is
        // usable; getMyRecommendMessage reads that config.
        if( WechatShareHelper.getShareConfig() == null || !CtShareSDK.isShareUsable() ){
            s.setVisibility(View.GONE);
        }
        setOnClickListener(mainView, "cancelinput", this);
        listview = (ListView) findViewByName(mainView, "listview");
        recommend = (TextView) findViewByName(mainView, "recommend");
        cancelinput = (Button) findViewByName(mainView, "cancelinput");
        myid = (TextView) findViewByName(mainView, "tv_myid_findfriend");
        // Shows the current user's id after the label "序号：" (ID).
        myid.setText("序号：" + userPresenter.getUserId());
        arrayfriend = ConfigReader.getInstance().getRecommendedFriendsList();
        // The "recommend" title only makes sense above a non-empty recommended list; the adapter
        // is still built from a null or empty list.
        if (arrayfriend == null || arrayfriend.size() == 0) {
            // 推荐为空，不显示推荐标题
            recommend.setVisibility(View.GONE);
        } else {
            // 推荐有数据，显示推荐标题
            recommend.setVisibility(View.VISIBLE);
        }
        adapter = new FriendListAdapter(arrayfriend,
                FriendListAdapter.TYPE_FINDFRIENDITEM, this);
        listview.setAdapter(adapter);
        input = (EditText) findViewByName(mainView, "input");
        input.setOnEditorActionListener(editorActionListener);
        input.addTextChangedListener(textWatcher);
        input.setOnClickListener(this);
        // 监听右侧X按钮点击事件
        input.setOnTouchListener(touchListener);
        // Kept so afterTextChanged can put the clear icon back after removing it on empty text.
        drawable = findDrawableByName("tcy_button_onekeydelete");
        myidlayout = (RelativeLayout) findViewByName(mainView, "myidlayout");
        myidline = (ImageView) findViewByName(mainView, "myidline");
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the IME search action is handled; blank trimmed text gives the "search can't be
            // empty" toast and returns false so the system handles the action as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    PopSoftInputTools.HideSoftInput(input);
                    showCancelInput(false);
                    findFriendPresenter.search(v.getText().toString().trim());
                    handled = true;
                }
            }
            return handled;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon exists only while there is text, which is what lets touchListener
            // ignore touches on an empty field.
            if (!Tools.isStringEmpty(input.getText().toString().trim())) {
                cancelinput.setText("搜索");
                input.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        drawable, null);
            } else {
                // 输入为空，隐藏右侧删除图标
                input.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        null);
                cancelinput.setText("取消");
            }
        }
    };
    /**
     * 给EditText控件设置监听器
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Index 2 of getCompoundDrawables is the right-hand drawable; it is null when the text
            // is empty, so the touch passes through.
            Drawable drawable = input.getCompoundDrawables()[2];
            if (drawable == null) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 判断触摸点是否落在右侧图标区域
                boolean isInnerWidth = event.getX() > (input.getWidth()
                        - input.getPaddingRight() - drawable
                            .getIntrinsicWidth());

                if (isInnerWidth) {
                    input.setText("");
                }
            }

            // Always returns false so the EditText still handles the touch itself for focus,
            // cursor and the click listener.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        onExecuteClick(this, v.getId());
    }

    /**
     * Entering edit mode hides the my-id row, shows the side button labelled by whether there is
     * text, and opens the keyboard.
     */
    @InjectHandlerEvent(name = "input")
    private void onInputClicked() {
        showCancelInput(true);
        if (!Tools.isStringEmpty(input.getText().toString().trim())) {
            cancelinput.setText("搜索");
        } else {
            cancelinput.setText("取消");
        }
        PopSoftInputTools.PopSoftInput(input);
    }

    /**
     * On hide, the my-id row comes back only if no search has yet produced results.
     */
    final void showCancelInput(boolean isshow) {
        if (isshow) {
            cancelinput.setVisibility(View.VISIBLE);
            myidlayout.setVisibility(View.GONE);
            myidline.setVisibility(View.GONE);
        } else {
            cancelinput.setVisibility(View.GONE);
            if (!isgotresult) {
                myidlayout.setVisibility(View.VISIBLE);
                myidline.setVisibility(View.VISIBLE);
            }
        }
    }

    @InjectHandlerEvent(name = "btn_back")
    private void onBackButtonClicked() {
        onBack();
    }

    @InjectHandlerEvent(name = "cancelinput")
    private void onCancelinputClicked() {
        // The button's label is the only record of its mode; "取消" clears and leaves edit mode, any
        // other label searches.
        if (cancelinput.getText().toString().trim().equals("取消")) {
            showCancelInput(false);
            input.setText("");
            PopSoftInputTools.HideSoftInput(input);
        } else {
            showLoading();
            if (input.getText().toString().trim().equals("")) {
                Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                showCancelInput(false);
                // The result comes back through onFriendFinded, which hides the loading indicator.
                findFriendPresenter.search(input.getText().toString().trim());
            }
        }
    }

    @InjectHandlerEvent(name = "btn_sendtofriend")
    private void onFindFriend() {
        // The promotion text goes to the clipboard before the share dialog opens.
        String message = getMyRecommendMessage();
        // 将推广语保存到剪贴板
        ClipBoard.CopyMessagetoClipboard(context, message);
        new DialogSharetoFriend().show();
    }

    @Override
    @InjectHandlerEvent(name = "btn_close")
    public void onClose() {
        super.onClose();
        // Reset so a later find dialog marks no row as already invited.
        invitedfriendid = "";
    }

    @Override
    public void onBack() {
        super.onBack();
        invitedfriendid = "";
    }

    private String getMyRecommendMessage() {
        HashMap<String, Object> ctmobile = WechatShareHelper.getShareConfig();

        StringBuffer sb = new StringBuffer();
        // Builds the game name, then the user id after "TCY" between "&&" markers, then the share
        // content; user id 123 gives "…口令:TCY123&&" followed by the content.
        sb.append("复制这条信息，打开【").append(ctmobile.get("gamename"))
                .append("】即可马上加我为好友!&&同城游好友口令:TCY")
                .append(userPresenter.getUserId()).append("&&")
                .append(ctmobile.get("content"));
        return sb.toString();
    }
    
    @Override
    public void onFriendFinded(final ArrayList<SearchUserData> list) {
        // View changes are posted through Tcysdk's runOnUiThread whichever thread the presenter
        // calls back on.
        Tcysdk.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                arrayfriend = list;
                // An empty result shows a "can't find" toast but still replaces the list, so the
                // recommended list is cleared and isgotresult stays unchanged.
                if (arrayfriend.size() == 0) {
                    Toast.makeText(context, "对不起，搜索不到您要找的朋友",
                            Toast.LENGTH_LONG).show();
                } else {
                    isgotresult = true;
                    myidlayout.setVisibility(View.GONE);
                    myidline.setVisibility(View.GONE);
                }
                recommend.setVisibility(View.GONE);
                adapter.setList(arrayfriend);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        // Any two DialogFindFriend instances compare equal, whatever their lists.
        return o instanceof DialogFindFriend;
    }

    @Override
    public void refreshUI() {
        adapter.refreshList();
    }

}
