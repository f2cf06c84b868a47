/*
 * Reads a user ID out of the clipboard text, searches for that user and shows an add-friend dialog
 * filled with the match. showAddCopyFriend starts the search and builds the dialog, and
 * onActionGetCompleted later fills the dialog from the search result. The ID is kept in IDstr
 * between those two calls. The dialog is shown through a Handler message rather than directly from
 * the callback.
 */
package com.ct108.tcysdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ct108.tcysdk.action.ActionSearchFriend;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.DialogAddCopyFriend;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TestClipBoard implements OnActionGetListener {
	
	private Context context;
	private final int SUCCESSSEARCH=1;
	/**
	 * Holds the ID from the last showAddCopyFriend call; the search callback uses it to pick the
	 * matching user out of the results.
	 */
	private String IDstr;
	DialogAddCopyFriend dlgAddcopyfri;
	
	public TestClipBoard(Context context) {
		super();
		this.context = context;
	}

	public void showAddCopyFriend(){
		IDstr = getIDfromClipboard();
		// The ID must be non-empty, numeric and not the signed-in user's own ID.
		if (!Tools.isStringEmpty(IDstr) && TestString.isNumeric(IDstr)
				&& !IDstr.equals("" + GlobalData.getInstance().getUserBasicInfo().getUserID())) {
			ActionSearchFriend act = new ActionSearchFriend(this);
			act.searchFriend(IDstr);
			// The dialog is built here but only shown from the handler once a matching search
			// result arrives, so nothing is displayed if the search fails or finds no match.
			dlgAddcopyfri = new DialogAddCopyFriend(IDstr);
		}
	}
	
	private static final int FIRST = 0;
	private static final int LAST = 1;
	/**
	 * Takes the text between the first "TCY" marker and the next "&&". For example,
	 * "xxTCY12345&&yy" splits into ["xx", "12345&&yy"] and yields "12345". It returns "" when the
	 * clipboard is null or has no text after a "TCY".
	 */
	private String getIDfromClipboard(){
		String id;
		String str = ClipBoard.ReadClipBoard(context);
		if(str==null){
			return "";
		}else{
			// split drops trailing empty strings, so text that ends right after "TCY" gives one
			// element and falls into the empty case.
			String[] tempStr = str.split("TCY");
			if(tempStr.length<2){
				return "";
			}else{
				String idStr = tempStr[LAST];
				// The -1 limit keeps empty parts, so "&&..." directly after the marker gives an
				// empty ID rather than an exception.
				id = idStr.split("&&", -1)[FIRST];
				return id;
			}
		}
	}

	@Override
	public void onActionGetCompleted(boolean succeed, String msg,
			HashMap<String, Object> data) {
		if(succeed){
			
			ArrayList<SearchUserData> userDatas = (ArrayList<SearchUserData>) data.get("UserDataBySearch");
			if (userDatas.size() == 0) {
				return;
			}
			SearchUserData userData = new SearchUserData();
			int i = 0;
			// Linear scan for the entry whose FriendId equals the clipboard ID; after the loop, i
			// equals size() exactly when there was no match.
			for (; i < userDatas.size(); i++) {
				userData = userDatas.get(i);
				if (IDstr.equals(userData.FriendId)) {
					break;
				}
			}
			if (i == userDatas.size()) {
				return;
			}
			PortraitHelper.showPortrait(dlgAddcopyfri.getImg(), userData.FriendId, userData.Sex, userData.PortraitUrl, userData.PortraitStatus, userData.State);
			
			dlgAddcopyfri.setFriendName(userData.FriendName);
			if(userData.IsFriend){
				dlgAddcopyfri.FriendisSure(userData.FriendName);
			}
			// show() is posted to the looper of the thread that built this object, so it runs
			// there whichever thread delivers this callback.
			handler.sendEmptyMessage(SUCCESSSEARCH);
			
		}
	}
	
	/**
	 * Created when the object is constructed, so it binds to that thread's looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==SUCCESSSEARCH){
				dlgAddcopyfri.show();
			}
		};
	};
}
