/*
 * Supplies list rows for one of three friend-related lists, chosen once by the type code passed to
 * the constructor. Each row is a view-holder object built lazily from the list element at that
 * position and cached under that position. getView then returns the same layout for a position
 * until setList swaps the data and empties every cache. The dialog passed in is handed to each row
 * object it builds.
 */
package com.ct108.tcysdk.dialog.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.DialogFindFriendItem;
import com.ct108.tcysdk.dialog.DialogFriendApplyItem;
import com.ct108.tcysdk.dialog.DialogMainTabFriendItem;

import java.util.ArrayList;

public class FriendListAdapter extends BaseAdapter {
    private ArrayList<?>                    list;
    /**
     * Row caches keyed by adapter position; only the cache matching type is ever filled.
     */
    private SparseArray<DialogFriendApplyItem> friendApplyItems = new SparseArray<DialogFriendApplyItem>();
    private SparseArray<DialogFindFriendItem> findFriendItems = new SparseArray<DialogFindFriendItem>();
    private SparseArray<DialogMainTabFriendItem> friendItems = new SparseArray<DialogMainTabFriendItem>();
    /**
     * Type codes compared against type in getConvertView; any other value makes getView return
     * null.
     */
    public static int                       TYPE_FRIENDITEM = 0;
    public static int                       TYPE_FINDFRIENDITEM = 1;
    public static int                       TYPE_INVITEFRIENDITEM = 2;
    private int                             type;
    private DialogBase                      dialog;
    /**
     * Holds the position of the most recent getView call, not necessarily a row that is on screen.
     */
    public int currentPosition;
    public FriendListAdapter(ArrayList<?> list, int type, DialogBase dialog) {
        this.list = list;
        this.type = type;
        this.dialog = dialog;
        this.currentPosition = 0;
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
        // convertView is ignored and the cached layout for the position is returned, so recycled
        // views are never reused.
        return getConvertView(position);
    }

    private View getConvertView(int position) {
        RelativeLayout layout = null;
        this.currentPosition = position;
        if(type == TYPE_FRIENDITEM) {
            if (friendItems.get(position) == null) {
                // The cast assumes the list holds FriendData for this type; any other element type
                // throws ClassCastException here.
                FriendData data = (FriendData) list.get(position);
                friendItems.put(position, new DialogMainTabFriendItem(data, dialog));
            }
            layout = friendItems.get(position).getLayout();
        } else if(type == TYPE_FINDFRIENDITEM) {
            if (findFriendItems.get(position) == null) {
                SearchUserData data = (SearchUserData) list.get(position);
                findFriendItems.put(position,new DialogFindFriendItem(data, dialog));
            }
            layout = findFriendItems.get(position).getLayout();
        } else if(type == TYPE_INVITEFRIENDITEM) {
            if (friendApplyItems.get(position) == null){
                InviteFriendData data = (InviteFriendData) list.get(position);

                friendApplyItems.put(position,new DialogFriendApplyItem(data, dialog));
            }
            layout = friendApplyItems.get(position).getLayout();
        }

        return layout;
    }

    /**
     * Clearing the caches forces each row to be rebuilt from the new list on its next getView;
     * this method does not call notifyDataSetChanged itself.
     */
    public void setList(ArrayList<?> list) {
        this.list = list;
        friendApplyItems.clear();
        findFriendItems.clear();
        friendItems.clear();
    }

    /**
     * Refreshes every cached row, whatever positions they were built at.
     */
    public void refreshList() {
        // Iterates by index with valueAt because the SparseArray keys are positions that may have
        // gaps.
        for(int i= 0; i < findFriendItems.size();i++ ){
            findFriendItems.valueAt(i).refreshUI();
        }
    }
}
