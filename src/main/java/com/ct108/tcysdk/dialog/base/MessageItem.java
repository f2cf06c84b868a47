/*
 * Builds one row of the conversation list and handles its taps. The constructor looks up the
 * conversation's friend through the friend-list presenter by conversation name, inflates the row
 * layout and fills in the portrait, display name, unread badge, last-message time and a short
 * preview. A click is passed with its view id to onExecuteClick; the method tagged "messageitem"
 * opens the chat dialog. A long click opens a delete confirmation, which calls back
 * onDeleteButtonClicked to remove the conversation and refresh the main dialog.
 */
package com.ct108.tcysdk.dialog.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.dialog.DialogDelete;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.presenter.FriendListContract;
import com.ct108.tcysdk.presenter.FriendListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.tools.DateUtils;

import java.util.Date;
import java.util.List;

public class MessageItem extends DialogBase implements View.OnClickListener, View.OnLongClickListener, OnDeleteButtonClickedListener {
    private RelativeLayout layout;
    private ImageView      head;
    private TextView       name;
    private TextView       lastmessage;
    private TextView       time;
    private TextView       count;
    private FriendData     data;
    private BeldaRoConversation       conversation;
    private DialogBase     dialog;
    /**
     * A new presenter is created for each row and is used only for the friend lookup in the
     * constructor.
     */
    private FriendListContract friendsListPresenter=new FriendListPresenter();
    public MessageItem(BeldaRoConversation conversation, DialogBase dialog) {
        this.conversation = conversation;
        // Null when no friend matches the conversation name; initData then leaves every field of
        // the row unfilled.
        this.data = friendsListPresenter.findFriend(conversation.getConversationName());
        this.dialog = dialog;
        initView();
    }

    private void initView() {
        layout = (RelativeLayout) findLayoutByName("tcy_message_item");
        layout.setOnClickListener(this);
        layout.setOnLongClickListener(this);
        head = (ImageView) findViewByName(layout, "head");
        name = (TextView) findViewByName(layout, "name");
        lastmessage = (TextView) findViewByName(layout, "message");
        time = (TextView) findViewByName(layout, "time");
        count = (TextView) findViewByName(layout, "count");
        initData();
    }

    private void initData() {
        // Without friend data nothing else is shown either, including the unread count and the
        // last message.
        if (data != null) {
            PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus,
                    data.State);
            // A non-empty remark takes precedence over the friend's name.
            if (data.Remark != null && !data.Remark.equals("")) {
                name.setText(data.Remark);
            } else {
                name.setText(data.FriendName);
            }
            if (conversation.getUnreadMsgCount() > 0) {
                // Counts above 99 are capped, e.g. 150 shows "99+" and 7 shows "7".
                count.setText(conversation.getUnreadMsgCount() > 99 ? "99+" : "" + conversation.getUnreadMsgCount());
                count.setVisibility(View.VISIBLE);
            }
            List<ChatMessage> lmessage = conversation.getMessages();
            if (lmessage.size() > 0) {
                // The last element of the message list is taken as the newest for both the time
                // and the preview.
                ChatMessage message = lmessage.get(lmessage.size() - 1);
                time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                setLastMessageString(message);
            }
        }
    }

    private void setLastMessageString(ChatMessage message) {
        String text = "";
        if (message.getType() == Type.TXT) {
            text = ((ChatTextMessageBody) message.getMessageBody()).getMessage();
            // Only texts of at least 16 characters are checked for tags, which keeps both
            // substring calls in range.
            if (text.length() >= 16) {
                if (text.substring(0, 16).equals("[tcysdk_emotion]")) {
                    text = "[表情]";
                } else if (text.substring(0, 15).equals("[tcysdk_invite]")) {
                    try {
                        String[] strs = text.split("=");
                        PlayerInfo player = PlayerInfo.stringToPlayerInfo(strs[1]);
                        text = player.getStringFromPlayerInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                        text = "[获取邀请信息失败]";
                    }
                }
            }
        } else if (message.getType() == Type.VOICE) {
            // Message types other than text, voice and image leave the preview empty.
            text = "[语音]";
        } else if (message.getType() == Type.IMAGE) {
            text = "[图片]";
        }
        lastmessage.setText(text);
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    @Override
    public void onClick(View v) {
        onExecuteClick(this, v.getId());
    }

    @InjectHandlerEvent(name = "messageitem")
    private void onClickItem() {
        // Time spent building and showing the chat dialog is logged in milliseconds before the
        // owning dialog is refreshed.
        long time = System.currentTimeMillis();
        DialogChat dialog = new DialogChat("DIALOG_MAIN_MESSAGE", data);
        dialog.show(false);
        LogTcy.LogD("打开DialogChat时间：" + (System.currentTimeMillis() - time));
        this.dialog.refreshUI();
    }

    @Override
    public boolean onLongClick(View v) {
        // Deleting is confirmed through a dialog that calls onDeleteButtonClicked on this item.
        DialogDelete delete = new DialogDelete(this, "删除该聊天");
        delete.show();
        // Returning true consumes the long press so it is not also handled as a click.
        return true;
    }

    @Override
    public void onDeleteButtonClicked() {
        conversation.deleteConversation();
        // Only a DialogMain owner gets its message list refreshed; other owners get no refresh
        // here.
        if (dialog instanceof DialogMain) {
            ((DialogMain) dialog).refreshMessage();
        }
    }

}
