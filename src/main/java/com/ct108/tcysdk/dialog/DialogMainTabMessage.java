/*
 * Shows the message tab as a list of chat conversations. The constructor creates a
 * ConversationListPresenter with this view. init loads the layout, attaches an empty adapter and
 * starts loading conversations on a CachedThreadPool thread. Results arrive in
 * onFriendMessageListLoaded, which posts to the UI thread and picks one of three states: a loading
 * view for null, a no-message view for an empty list, or the filled list.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.MessageListAdapter;
import com.ct108.tcysdk.presenter.ConversationListContract;
import com.ct108.tcysdk.presenter.ConversationListPresenter;
import com.ct108.tcysdk.tools.CachedThreadPool;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.view.FriendMessageView;
import com.beldaro.chat.BeldaRoConversation;

import java.util.ArrayList;
import java.util.List;

/*
 * 
 * 消息界面
 */
public class DialogMainTabMessage extends DialogBase implements View.OnClickListener,
		FriendMessageView {
	private RelativeLayout layout;
	ListView listview;
	private DialogMain dialogmain;
	MessageListAdapter adapter;
	ConversationListContract messageListPresenter;
	LinearLayout no_message;
	LinearLayout loading_message;

	public DialogMainTabMessage(DialogMain dialogmain) {
		// The presenter is created before init, because init's background task calls it.
		messageListPresenter = new ConversationListPresenter(this);
		this.dialogmain = dialogmain;
		init();
	}

	private void init() {
		layout = (RelativeLayout) findLayoutByName("tcy_main_dialog_message");
		listview = (ListView) findViewByName(layout, "listview");
		// The list starts with an empty adapter, so the ListView has one before any data arrives;
		// later results replace its contents through setList.
		adapter = new MessageListAdapter(new ArrayList<BeldaRoConversation>(), dialogmain);
		listview.setAdapter(adapter);
		// With the transcript mode disabled, the list does not scroll itself to the bottom when
		// its data changes.
		listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

		no_message = (LinearLayout) findViewByName(layout, "no_message");
		loading_message = (LinearLayout) findViewByName(layout, "loading_message");
		// Conversations load off the UI thread; the callback can therefore arrive on the pool
		// thread, which is why onFriendMessageListLoaded posts its work.
		CachedThreadPool.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				messageListPresenter.loadConversations();
			}
		});
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}

	@Override
	public void refreshUI() {
		if (messageListPresenter == null) {
			messageListPresenter = new ConversationListPresenter();
		}
		// Unlike init, this calls loadConversations on the calling thread.
		messageListPresenter.loadConversations();
	}

	@Override
	public void onFriendMessageListLoaded(final List<BeldaRoConversation> friendMessageList) {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LogTcy.LogD("onFriendMessageListLoaded");
				// null means "not loaded yet" and shows the loading view, while an empty list
				// shows the no-message view; a list of two conversations shows the ListView with
				// both.
				if (friendMessageList == null) {
					no_message.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
					loading_message.setVisibility(View.VISIBLE);
				} else if (friendMessageList.size() == 0) {
					no_message.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					loading_message.setVisibility(View.GONE);
				} else {
					listview.setVisibility(View.VISIBLE);
					no_message.setVisibility(View.GONE);
					// The adapter's list is swapped first and notifyDataSetChanged then makes the
					// ListView redraw from it.
					adapter.setList(friendMessageList);
					adapter.notifyDataSetChanged();
					loading_message.setVisibility(View.GONE);
				}
			}
		});
	}

}
