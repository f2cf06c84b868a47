/*
 * Receives chat-library callbacks and turns them into SDK listener notifications. Ordinary
 * messages from newMessage go through handleMessage. Admin messages outside chat rooms are
 * converted and forwarded with code 6, and the rest go to notifyNewMessage. notifyNewMessage drops
 * one-to-one messages from deleted friends, shows local alerts or invitation handling while the
 * SDK window is closed, and raises code 6. Command messages from cmeMessage are dispatched by
 * action to the friend-request, friend-agree and friend-delete handlers, which update
 * GlobalDataOperator state and raise codes 9, 8 and 7. Offline messages are only logged, and the
 * error, progress, success, ack and conversation-change callbacks are empty.
 */
package com.ct108.tcysdk.sns;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatCmdMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @filename: SnsEventCallback
 * @function: 消息监听器
 */
public class SnsEventCallback implements ChatCallBack, EventCallBack {

    /**
     * One instance serves every invitation. It is handed to the hall through CallFriendWrapper, so
     * an accepted invitation reported with status 1 shows the red circle.
     */
    private IAgreeToBeInvitedCallback inviteCallback = new AgreeInviteCallback();

    @Override
    public void onError(int errorCode, String msg) {
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void offlineMessage(List<ChatMessage> messages) {
        LogTcy.LogD("offlineMessage received");
    }

    /*
    接收新消息
     */
    @Override
    public void newMessage(List<ChatMessage> messages) {
        LogTcy.LogD("new message received");

        for (ChatMessage message : messages) {/*获取某一条消息*/
            handleMessage(message);
        }
    }

    private void handleMessage(ChatMessage message) {

        // Admin messages take the admin path only outside chat rooms. An admin message inside a
        // chat room falls through to the ordinary path below.
        if (TypeAnalysisHelper.isAdminMessage(message) && message.getChatType() != ChatType.ChatRoom) {
            forwardAdminMessage(message);
        } else {
            if (message.getMessageBody() instanceof ChatTextMessageBody) {
                // A text body equal to exactly this notice is deleted from the sender's local
                // conversation, but it is still passed on to notifyNewMessage afterwards.
                String endFriendShipContent = "你与他已经不是好友关系了，需要重新验证通过后才能互发消息。。";
                if (((ChatTextMessageBody) message.getMessageBody()).getMessage().equals(endFriendShipContent)) {
                    BeldaRoConversation conversation = BeldaRoManager.getInstance().getConversation(message.getFrom());
                    conversation.deleteMessage(message.getMsgId());
                }
            }
            notifyNewMessage(message);
        }
    }

    private void forwardAdminMessage(ChatMessage message) {

        // Conversion may return null. In that case nothing is forwarded and only a
        // failed-conversion log line is written.
        ChatMessage sysMessage = TypeAnalysisHelper.chatMessageToAdminMessage(message);/*收到系统消息*/

        if (sysMessage == null) {
            LogTcy.LogD("转化为系统消息错误");
            return;
        }

        Hashtable<String, Object> table = new Hashtable<>();
        table.put("NewMessage", sysMessage);
        // Uses the same code 6 and "NewMessage" key as ordinary messages, but carries the
        // converted message.
        TcysdkListenerWrapper.getInstance().onCallback(6, null, table);
    }

    private void notifyNewMessage(ChatMessage message) {
        // For one-to-one chats the sender id must parse as an int, or parseInt throws out of this
        // method. A message from a deleted friend is dropped entirely: no red circle, no callback
        // and no flag reset.
        if (message.getChatType() == ChatType.Chat && Tcysdk.getInstance().isDeleteFriend(Integer.parseInt(message.getFrom()))) {
            return;
        }
        // Local alerts appear only while the SDK UI is closed. When it is open, the listener
        // callback below is the only signal.
        if (!Tcysdk.getInstance().isTcysdkOpen()) {
            // Text may carry a game invitation, so it is inspected. Any non-text type just lights
            // the red circle.
            if (message.getType() == Type.TXT) {
                handleInviteText(message);
            } else {
                FloatingWindow.showRedCircle();
            }
        }

        Hashtable<String, Object> table = new Hashtable<>();
        table.put("NewMessage", message);
        LogTcy.LogD(" TcysdkListenerWrapper.getInstance().onCallback(TcysdkListener.SNS_NEWMESSAGE, null, table);");
        // Code 6 is raised for every message that passes the deleted-friend check, whether or not
        // the SDK window is open.
        TcysdkListenerWrapper.getInstance().onCallback(6, null, table);

        // Reset after each delivered message, including invitation texts.
        GlobalData.getInstance().isgetFriendAgreeMsgAndgetFirstMsg = false;
    }

    private void handleInviteText(ChatMessage message) {
        String content = ((ChatTextMessageBody) message.getMessageBody()).getMessage();
        // The prefix is 15 characters long. The length check keeps substring from throwing on
        // shorter texts; for example, "[tcysdk_invite]=abc" passes, while "[tcy" goes to the red
        // circle.
        int len = "[tcysdk_invite]".length();
        if (content.length() >= len && content.substring(0, len).equals("[tcysdk_invite]")) {
            LogTcy.LogI(content);
            try {
                // Takes the piece after the first '=', up to any next '='; for example,
                // "[tcysdk_invite]=abc" yields "abc". Text with no '=' throws here, and that
                // exception, like any parse failure, is only printed and shows no red circle.
                String inviteJson = content.split("=")[1];
                PlayerInfo playerInfo = PlayerInfo.stringToPlayerInfo(inviteJson);
                // The boolean result is ignored. Any outcome from the hall arrives through
                // inviteCallback.
                CallFriendWrapper.getInstance().isHallExecuteInviteMessage(playerInfo, inviteCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FloatingWindow.showRedCircle();
        }
    }

    //透传消息
    @Override
    public void cmeMessage(List<ChatMessage> messages) {

        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = messages.get(i);
            JSONObject jsonObject = message.getAttributes();
            // Every message in this list must carry a command body. Any other body type makes this
            // cast throw out of the loop, and later messages are not processed.
            ChatCmdMessageBody cmdBody = (ChatCmdMessageBody) message.getMessageBody();
            LogTcy.LogD("透传消息:action:" + cmdBody.action);

            // Actions are matched exactly and case-sensitively, and unknown actions are ignored.
            if (cmdBody.action.equals("addfriend")) {
                handleAddFriendRequest(jsonObject);
            } else if (cmdBody.action.equals("addfriendAgree")) {
                handleAddFriendAgree(jsonObject);
            } else if (cmdBody.action.equals("deletefriend")) {
                handleDeleteFriend(jsonObject);
            }
        }
    }

    // 处理删除好友
    private void handleDeleteFriend(JSONObject jsonObject) {
        try {
            // UserId must be an int in the attributes. Otherwise getInt throws JSONException, and
            // nothing is removed or reported.
            int userId = jsonObject.getInt("UserId");
            GlobalDataOperator.deleteFriendByOtherPeople(userId + "");
            Hashtable<String, Object> table = new Hashtable<String, Object>();
            table.put("friendid", userId);
            // The id goes into the table as a boxed Integer under "friendid", not as a string.
            TcysdkListenerWrapper.getInstance().onCallback(7, null, table);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 处理好友同意加好友
    private void handleAddFriendAgree(JSONObject jsonObject) {
        try {
            // The int and boolean fields use getInt and getBoolean, which throw when a field is
            // absent. That aborts the method before any state changes or callbacks.
            FriendData friendData = new FriendData();
            friendData.PortraitUrl = Tools.getStringFromJason(jsonObject, "PortraitUrl");
            friendData.PortraitStatus = jsonObject.getInt("PortraitStatus");
            friendData.FriendId = Tools.getStringFromJason(jsonObject, "UserId");
            friendData.FriendName = Tools.getStringFromJason(jsonObject, "UserName");
            friendData.Remark = Tools.getStringFromJason(jsonObject, "Remark");
            friendData.OnAppName = Tools.getStringFromJason(jsonObject, "OnAppName");
            friendData.Source = Tools.getStringFromJason(jsonObject, "Source");
            friendData.SourceName = Tools.getStringFromJason(jsonObject, "SourceName");
            friendData.FromAppId = Tools.getStringFromJason(jsonObject, "FromAppId");
            friendData.State = jsonObject.getInt("State");
            friendData.Sex = jsonObject.getInt("Sex");
            friendData.AddState = jsonObject.getBoolean("AddState");
            friendData.FromAppName = Tools.getStringFromJason(jsonObject, "FromAppName");
            friendData.isDeleted = false;

            // If the new friend already has unread messages, the red circle is shown and the
            // message at index 0 of getMessages() is raised as a code-6 new message. This happens
            // before the friendship is stored.
            BeldaRoConversation conversation = SnsBase.getInstance().getConversation(friendData.FriendId);
            int unreadMessageCount = conversation.getUnreadMsgCount();
            if (unreadMessageCount > 0) {
                FloatingWindow.showRedCircle();

                List<ChatMessage> messages = conversation.getMessages();
                Hashtable<String, Object> table = new Hashtable<>();
                table.put("NewMessage", messages.get(0));
                TcysdkListenerWrapper.getInstance().onCallback(6, null, table);
            }


            // Stores the friend, updates the stored invitation for this id with "1", and then
            // raises code 8 carrying the full record.
            GlobalDataOperator.addFriendData(friendData);
            GlobalDataOperator.updateInviteData(friendData.FriendId, "1");
            Hashtable<String, Object> table = new Hashtable<String, Object>();
            table.put("FriendData", friendData);
            TcysdkListenerWrapper.getInstance().onCallback(8, null, table);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 处理好友收到加好友的请求
    private void handleAddFriendRequest(JSONObject jsonObject) {
        try {
            InviteFriendData inviteFriendData = new InviteFriendData();
            // Only SendId and TimeSpan are read first, so they can be compared against any stored
            // invitation from the same sender.
            inviteFriendData.FriendId = Tools.getStringFromJason(jsonObject, "SendId");
            inviteFriendData.TimeSpan = Tools.getStringFromJason(jsonObject, "TimeSpan");
            InviteFriendData oldInviteFriendData = GlobalDataOperator.getInviteFriendData(inviteFriendData.FriendId);// 获取请求之前的请求时间
            String oldTimeSpan = null;
            if (oldInviteFriendData != null)
                oldTimeSpan = oldInviteFriendData.TimeSpan;
            // A request proceeds when there is no earlier one or it is not older. For example,
            // with "1000" stored, "999" is dropped while "1000" or "1001" is processed. Both
            // values must parse as long; otherwise the NumberFormatException is caught and the
            // request is dropped.
            if (oldTimeSpan == null || Long.parseLong(oldTimeSpan) <= Long.parseLong(inviteFriendData.TimeSpan)) {
                inviteFriendData.PortraitUrl = Tools.getStringFromJason(jsonObject, "PortraitUrl");
                // Requests from someone who is already a friend are dropped here, after the
                // timestamp check and before anything is stored.
                if (Tcysdk.getInstance().isFriend(Integer.parseInt(inviteFriendData.FriendId)))
                    return;
                inviteFriendData.FriendName = Tools.getStringFromJason(jsonObject, "SendName");
                inviteFriendData.InviteInfo = Tools.getStringFromJason(jsonObject, "InviteInfo");
                inviteFriendData.Source = Tools.getStringFromJason(jsonObject, "Source");
                inviteFriendData.SourceName = Tools.getStringFromJason(jsonObject, "SourceName");
                inviteFriendData.FromAppId = Tools.getStringFromJason(jsonObject, "FromAppId");
                inviteFriendData.State = jsonObject.getInt("State") + "";
                inviteFriendData.Sex = jsonObject.getInt("Sex");
                inviteFriendData.PortraitStatus = jsonObject.getInt("PortraitStatus");
                inviteFriendData.FromAppName = Tools.getStringFromJason(jsonObject, "FromAppName");
                inviteFriendData.ExtInfo = Tools.getStringFromJason(jsonObject, "ThroughData");
                // The request is marked unread (0) and stored in both the unread list and the
                // invitation list.
                inviteFriendData.isRead = 0;
                GlobalDataOperator.addUnreadInviteFriendData(inviteFriendData);
                GlobalDataOperator.addInviteData(inviteFriendData);
                // The dialog appears only when the SDK wants UI and its own window is closed. It
                // is built and shown on the UI thread through ShowAddFriendDialogTask.
                if (Tcysdk.getInstance().needUI() && !Tcysdk.getInstance().isTcysdkOpen()) {
                    Tcysdk.getInstance().runOnUiThread(new ShowAddFriendDialogTask(inviteFriendData));
                }
                Hashtable<String, Object> table = new Hashtable<String, Object>();
                table.put("InviteFriendData", inviteFriendData);
                // Code 9 is raised whether or not the dialog was shown.
                TcysdkListenerWrapper.getInstance().onCallback(9, null, table);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readAck() {

    }

    @Override
    public void deliveryAck() {

    }

    @Override
    public void conversationListChanged() {

    }
}
