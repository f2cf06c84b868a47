/*
 * Static helpers for chat messages: one reads the time stamped on a freshly created received text
 * message, and the other appends one message list onto another.
 */
package com.beldaro.tools;

import com.beldaro.chat.model.ChatMessage;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

public class Tools {
    public static long getJoinChatRoomTime() {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        return message.getMsgTime();
    }

    /**
     * 将arr2的元素追加到arr1中，任一为null时返回null
     */
    public static ArrayList<ChatMessage> groupArraylists(ArrayList<ChatMessage> arr1, ArrayList<ChatMessage> arr2) {
        // arr1 itself is changed and returned, not copied; sizes 3 and 2 leave arr1 with 5 items,
        // with arr2's items last.
        if (arr1 != null && arr2 != null) {
            for (int i = 0; i < arr2.size(); i++) {
                arr1.add(arr2.get(i));
            }
        } else {
            return null;
        }
        return arr1;
    }
}
