/*
 * Turns a list of chat messages into row views. For each position it builds a text, voice or image
 * item, and passes along the previous message's time so the item can decide whether to show a time
 * header.
 */
package com.ct108.tcysdk.dialog.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ct108.tcysdk.data.struct.FriendData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;

import java.util.ArrayList;

public class ChatMessageAdapter extends BaseAdapter {
	private FriendData data;
    private ArrayList<ChatMessage> messagelist;
    private DialogBase dialog;
    private BeldaRoConversation conversation;
    
    public ChatMessageAdapter(ArrayList<ChatMessage> messagelist, FriendData data, DialogBase dialog, BeldaRoConversation conversation) {
    	this.messagelist = messagelist;
    	this.data = data;
    	this.dialog = dialog;
    	this.conversation = conversation;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return messagelist == null ? 0 : messagelist.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are identified only by position; getItem and getItemId return fixed values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = messagelist.get(position);
        long lasttimestamp = 0;
        // Position 0 keeps 0, so the first row always shows its time header.
        if(position > 0) {
            lasttimestamp = messagelist.get(position - 1).getMsgTime();
        }
        if (message.getType() == Type.TXT) {
        	// A new item is built on every call, and the passed convertView is overwritten rather
        	// than reused.
        	convertView = new ChatTextItem(message, data, lasttimestamp, dialog, conversation).getLayout();
        }
        else if (message.getType() == Type.VOICE) {
        	convertView = new ChatVoiceItem(message, data, lasttimestamp, dialog, conversation).getLayout();
        }
        else if (message.getType() == Type.IMAGE) {
        	convertView = new ChatImageItem(message, data, lasttimestamp, dialog, conversation).getLayout();
        }
        else {
        	// a message type other than TXT, VOICE or IMAGE shows as an empty row
        	convertView = new View(dialog.context);
        }
		return convertView;
	}
	
	/**
	 * @param messagelist the messagelist to set
	 */
	public void setList(ArrayList<ChatMessage> messagelist) {
		// Only the reference is stored; the rows change when the list view next asks for getCount
		// and getView.
		this.messagelist = messagelist;
	}
	/**
	 * @return the messagelist
	 */
	public ArrayList<ChatMessage> getList() {
		return messagelist;
	}
}
