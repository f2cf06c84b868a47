/*
 * Shows one chat: the constructor takes the conversation and builds the view, and refreshUI then
 * fills the adapter with a copy of the conversation's messages. The conversation is taken again on
 * every refresh and every page load, so the field always holds the latest instance. Text, voice
 * and pictures are sent through SnsBase with this dialog as the ChatCallBack. Both onSuccess and
 * onError post refreshUI to the UI thread. Each click goes through onExecuteClick to the handler
 * whose InjectHandlerEvent name matches the view. Two chats are equal when they have the same
 * friend id, and a chat with no friend has the id null.
 */
package com.ct108.tcysdk.dialog;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.ChatFootExtraBar;
import com.ct108.tcysdk.dialog.base.ChatMessageAdapter;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.RecordView;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.CtEmotionUtil;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.ct108.tcysdk.widget.PulltoRefreshView;
import com.ct108.tcysdk.widget.RefreshListener;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.util.CtSnsVoiceRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * The chat with a friend: the messages, with older ones on pull, and sending text with emoticons,
 * voice and pictures.
 */
public class DialogChat extends DialogBase implements View.OnClickListener, View.OnTouchListener, RefreshListener,
		ChatCallBack {

	/**
	 * Number of older messages that onRefresh asks the database for on each pull.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * onActivityResult compares the request code with this value and REQUEST_CAMERA, so they must
	 * match the codes the album and camera were opened with.
	 */
	private static final int REQUEST_ALBUM = 101;
	private static final int REQUEST_CAMERA = 102;

	/** The rendered text of each text message, by message id. */
	public HashMap<String, SpannableString> spStringmap = new HashMap<String, SpannableString>();

	private final FriendData data;
	/**
	 * Reassigned by refreshUI and onRefresh, but the adapter only ever gets the instance taken in
	 * the constructor.
	 */
	private BeldaRoConversation conversation;
	private PulltoRefreshView listView;
	private ChatMessageAdapter adapter;
	private EditText input;
	private View btnEmotion;
	private ChatFootExtraBar footExtraBar;
	private RecordView recordView;
	private CtSnsVoiceRecorder voiceRecorder;

	/** data is null for a conversation with no friend behind it. */
	public DialogChat(String dialogTag, FriendData data) {
		super(dialogTag);
		this.data = data;
		// Must be taken before initView, which hands it to the adapter and ends by calling
		// refreshUI.
		conversation = takeConversation();
		initView();
	}

	/** Taken again at each refresh: a friend's first chat has its conversation only once it holds a message. */
	private BeldaRoConversation takeConversation() {
		return data == null ? BeldaRoConversation.getInstance() : SnsBase.getInstance().getConversation(data.FriendId);
	}

	private void initView() {
		mainView = (LinearLayout) findLayoutByName("tcy_chat_dialog");
		TextView title = (TextView) findViewByName(mainView, "title");
		if (data != null) {
			// With no friend, the title keeps the text from the layout.
			title.setText(Tools.isStringEmpty(data.Remark) ? data.FriendName : data.Remark);
		}
		setOnClickListener(mainView, "btn_back", this);
		setOnClickListener(mainView, "btn_close", this);
		setOnClickListener(mainView, "send", this);
		setOnClickListener(mainView, "btn_more", this);
		// Kept so the button's background can be switched between the keyboard and emoticon
		// drawables.
		btnEmotion = setOnClickListener(mainView, "btn_emotion", this);
		findViewByName(mainView, "voice").setOnTouchListener(this);
		input = (EditText) findViewByName(mainView, "input");
		listView = (PulltoRefreshView) findViewByName(mainView, "listview");
		listView.setOnRefreshListener(this);
		adapter = new ChatMessageAdapter(new ArrayList<ChatMessage>(), data, this, conversation);
		listView.setAdapter(adapter);
		footExtraBar = new ChatFootExtraBar(this);
		recordView = new RecordView((LinearLayout) mainView);
		// The recorder reports the loudness as msg.what on the main looper, so the record view is
		// changed on the UI thread.
		voiceRecorder = CtSnsVoiceRecorder.getInstance(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				recordView.refreshLondness(msg.what);
			}
		});
		voiceRecorder.setContext(context);
		voiceRecorder.setChatType(ChatType.Chat);
		// With no friend the target id is null.
		voiceRecorder.setToTargetId(getFriendId());
		refreshUI();
	}

	private String getFriendId() {
		return data == null ? null : data.FriendId;
	}

	public BeldaRoConversation getConversation() {
		return conversation;
	}

	public FriendData getFriendData() {
		return data;
	}

	/** Shows the conversation's messages, newest last, and counts them read. */
	@Override
	public void refreshUI() {
		conversation = takeConversation();
		conversation.markAllMessagesAsRead();
		// The adapter gets a copy, so a message added to the conversation later only shows after
		// the next refresh.
		adapter.setList(new ArrayList<ChatMessage>(conversation.getMessages()));
		adapter.notifyDataSetChanged();
		// Selects the last row, whose index is the count minus one, for example 19 for 20
		// messages.
		listView.setSelection(adapter.getCount() - 1);
	}

	public void deleteMessage(String msgId) {
		// The adapter holds its own copy, so the deleted message stays on screen until refreshUI
		// rebuilds that copy.
		conversation.deleteMessage(msgId);
		refreshUI();
	}

	public void setMessageListened(String msgId) {
		conversation.setMessageListened(msgId);
	}

	public void setBtnEmotionBackgroundKeyboard() {
		btnEmotion.setBackgroundDrawable(findDrawableByName("tcy_chat_keyboard"));
	}

	public void setBtnEmotionBackgroundEmotion() {
		btnEmotion.setBackgroundDrawable(findDrawableByName("tcy_chat_emotion"));
	}

	/** Puts an emoticon token where the cursor is, and shows it as its image. */
	public void addInputText(String token) {
		// getSelectionStart gives -1 when the field has no cursor, so the token then goes at the
		// start.
		int cursor = Math.max(0, input.getSelectionStart());
		Editable text = input.getText();
		text.insert(cursor, token);
		// setText puts the cursor back at the start, so it is placed after the token again: a
		// cursor at 3 and a token 4 long leave it at 7.
		input.setText(CtEmotionUtil.getEmotionString(context, text.toString()));
		input.setSelection(cursor + token.length());
	}

	/** Loads the page of messages before the oldest one shown. */
	@Override
	public void onRefresh() {
		conversation = takeConversation();
		List<ChatMessage> shown = conversation.getMessages();
		// With no messages there is no id to page back from, so the only thing done is to reset
		// the header.
		if (!shown.isEmpty()) {
			int before = shown.size();
			conversation.loadMoreMsgFromDB(shown.get(0).getMsgId(), PAGE_SIZE, true);
			adapter.setList(new ArrayList<ChatMessage>(conversation.getMessages()));
			adapter.notifyDataSetChanged();
			// Selects the row at new count minus old count: 20 messages before and 35 after select
			// row 15.
			listView.setSelection(conversation.getMessages().size() - before);
		}
		// Reached on both paths, so the pull header closes even when nothing was loaded.
		listView.resetHeader();
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "btn_back")
	private void onBackButtonClicked() {
		onBack();
	}

	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		// Voice playback is stopped before the dialog closes; onBack below does the same.
		VoiceHelper.getInstance().stopPlayVoice();
		super.onClose();
	}

	@Override
	public void onBack() {
		VoiceHelper.getInstance().stopPlayVoice();
		super.onBack();
	}

	@InjectHandlerEvent(name = "send")
	private void onSend() {
		String text = input.getText().toString();
		// Text that is only whitespace is not sent, but other text is sent untrimmed.
		if (text.trim().isEmpty()) {
			return;
		}
		input.setText("");
		SnsBase.getInstance().sendTextMessage(text, getFriendId(), this);
		// Refreshes at once, then again from onSuccess or onError when the send ends.
		refreshUI();
	}

	@InjectHandlerEvent(name = "btn_emotion")
	private void onEmotion() {
		if (footExtraBar.getIsEmotionExtraShowing()) {
			footExtraBar.hideEmotionExtraView();
		} else {
			footExtraBar.showEmotionExtraView();
		}
	}

	@InjectHandlerEvent(name = "btn_more")
	private void onMore() {
		if (footExtraBar.getIsFootExtraShowing()) {
			footExtraBar.hideFootExtraView();
		} else {
			footExtraBar.showFootExtraView();
		}
	}

	/** Holding the voice button records; letting go sends what was recorded, a second at least. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any voice message that is playing before recording starts.
			VoiceHelper.getInstance().stopPlayVoice();
			recordView.showDialogRecordingDialog();
			voiceRecorder.startRecording();
			return true;
		case MotionEvent.ACTION_UP:
			recordView.hideDialogRecordingDialog();
			voiceRecorder.stopRecording();
			// A quick tap gives a length under 1, so it is thrown away and an error dialog is
			// shown.
			if (voiceRecorder.getVoiceLength() < 1) {
				voiceRecorder.discardRecording();
				recordView.showRecordErrorDialog();
			} else {
				SnsBase.getInstance().sendVoiceMessage(voiceRecorder, getFriendId(), this);
				refreshUI();
			}
			return true;
		// A cancelled touch throws the recording away without an error dialog.
		case MotionEvent.ACTION_CANCEL:
			recordView.hideDialogRecordingDialog();
			voiceRecorder.discardRecording();
			return true;
		default:
			// Other actions, such as moves, are not used up, so the view handles them.
			return false;
		}
	}

	/** A picture from the album (101) or the camera (102) is sent. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String path = null;
		// The album needs an intent that carries data; the camera needs the file the footer bar
		// prepared to exist.
		if (requestCode == REQUEST_ALBUM && intent != null && intent.getData() != null) {
			path = getPath(intent.getData());
		} else if (requestCode == REQUEST_CAMERA && footExtraBar.getCameraFile() != null
				&& footExtraBar.getCameraFile().exists()) {
			path = footExtraBar.getCameraFile().getPath();
		}
		if (path != null) {
			SnsBase.getInstance().sendImageMessage(path, getFriendId(), this);
			refreshUI();
		}
	}

	private String getPath(Uri uri) {
		// A file URI already holds the path. Any other URI is looked up in the media store's DATA
		// column, from the first row only, and null comes back when there is no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// The cursor is closed in finally, so it is closed even when reading throws.
			cursor.close();
		}
	}

	@Override
	public void onEvent(int resultCode, String resultMessage, Hashtable<String, Object> eventData) {
		super.onEvent(resultCode, resultMessage, eventData);
		// Event 6 redraws the list. Event 7 marks this friend deleted only when the event's
		// friendid, turned into a string, equals FriendId.
		if (resultCode == 6) {
			refreshUI();
		} else if (resultCode == 7 && data != null && eventData != null
				&& String.valueOf(eventData.get("friendid")).equals(data.FriendId)) {
			data.isDeleted = true;
		}
	}

	@Override
	public void onSuccess() {
		// refreshUI touches views, so it is posted to the UI thread.
		Tcysdk.getInstance().runOnUiThread(this::refreshUI);
	}

	@Override
	public void onError(int code, String msg) {
		Tcysdk.getInstance().runOnUiThread(this::refreshUI);
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	/** One chat a friend in the dialog stack. */
	@Override
	public boolean equals(Object obj) {
		// String.valueOf turns a null id into "null", so any two chats with no friend are equal;
		// hashCode uses the same string.
		return obj instanceof DialogChat && String.valueOf(((DialogChat) obj).getFriendId()).equals(String.valueOf(getFriendId()));
	}

	@Override
	public int hashCode() {
		return String.valueOf(getFriendId()).hashCode();
	}
}
