/*
 * Supplies conversation rows to a list view. A MessageItem is built for a position on its first
 * request and cached, so later requests for that position return the same row view. setList
 * replaces the conversations and empties the cache so the rows are rebuilt.
 */
package com.ct108.tcysdk.dialog.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldaro.chat.BeldaRoConversation;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private List<BeldaRoConversation>     list;
    private SparseArray<MessageItem> messageItems = new SparseArray<MessageItem>();
    private DialogBase                      dialog;

    public MessageListAdapter(List<BeldaRoConversation> list, DialogBase dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; the cached row for the position is returned instead.
        return getConvertView(position);
    }

    private View getConvertView(int position) {
        if (messageItems.get(position) == null) {
        	BeldaRoConversation data = list.get(position);
            messageItems.put(position, new MessageItem(data, dialog));
        }
        return messageItems.get(position).getLayout();
    }

    public void setList(List<BeldaRoConversation> list) {
        this.list = list;
        // Emptying the cache makes each row rebuild from the new list; notifyDataSetChanged is not
        // called here.
        messageItems.clear();
    }

}
