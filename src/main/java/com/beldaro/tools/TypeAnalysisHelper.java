/*
 * Recognises back-end messages and conversations by the sender or conversation name "admin". It
 * also rebuilds a message as a fresh admin text message whose type id and extra data come from the
 * original's JSON attributes.
 */
package com.beldaro.tools;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.easemobchat.EaseMobChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeAnalysisHelper {

    public static final String TCY_TYPE_ADMIN = "admin"; // 后台消息默认的from
    public static final String TCY_TYPE_EXTJSON_TYPEID = "TypeId";
    public static final String TCY_TYPE_EXTJSON_EXTDATA = "ExtData";
    public static final int TCY_TYPE_FLOWERS = 0; // 类型 0：送花

    public static boolean isAdminMessage(ChatMessage message) {
        // Exact, case-sensitive match; a null sender throws NullPointerException.
        if (message.getFrom().equals(TCY_TYPE_ADMIN)) {
            return true;
        }

        return false;
    }

    public static boolean isAdminConversation(BeldaRoConversation conversation) {
        if (conversation.getConversationName().equals(TCY_TYPE_ADMIN)) {
            return true;
        }

        return false;
    }

    public static ChatMessage chatMessageToAdminMessage(ChatMessage chatMessage) {
        ChatMessage adminMessage = new EaseMobChatMessage(false, Type.TXT);
        JSONObject extObject = chatMessage.getAttributes();
        try {
            // A missing or non-numeric TypeId throws JSONException, so the whole conversion
            // returns null; a missing ExtData only gives an empty string through optString.
            adminMessage.setTypeId(extObject.getInt(TCY_TYPE_EXTJSON_TYPEID));
            adminMessage.setAttributes(extObject.optString(TCY_TYPE_EXTJSON_EXTDATA));

            // Always unread, whatever the source message's flag; sender, recipient, body, id and
            // time are copied over unchanged.
            adminMessage.setRead(false);
            adminMessage.setFrom(chatMessage.getFrom());
            adminMessage.setTo(chatMessage.getTo());
            adminMessage.setMessageBody(chatMessage.getMessageBody());
            adminMessage.setMsgId(chatMessage.getMsgId());
            adminMessage.setMsgTime(chatMessage.getMsgTime());
        } catch (JSONException e) {
            e.printStackTrace();
            adminMessage = null;
        }
        return adminMessage;
    }

}
