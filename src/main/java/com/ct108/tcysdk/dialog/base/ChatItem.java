/*
 * Builds and drives the view for one chat message row: it picks a left or right layout depending
 * on whether the sender is the current user, wires head, bubble, image and resend clicks, and
 * shows a time header when enough time has passed since the previous message. For your own unsent
 * messages it shows a spinner or a resend icon, and polls the message status every half second
 * until it settles. Subclasses fill in the body through initChildItem and redraw through
 * onUpdateView. The status callbacks call onUpdateView, and long-pressing the bubble opens a
 * delete prompt that ends in the chat dialog's deleteMessage.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.dialog.DialogDelete;
import com.ct108.tcysdk.dialog.DialogFriendDetail;
import com.ct108.tcysdk.dialog.DialogMyDetail;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.presenter.UserInfoContract;
import com.ct108.tcysdk.presenter.UserInfoPresenter;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.ViewOperator;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.tools.DateUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses must supply initChildItem, which builds the type-specific content, and onUpdateView,
 * which the status callbacks call after a send or receive finishes.
 */
public abstract class ChatItem extends ViewOperator implements  View.OnClickListener, View.OnLongClickListener, OnDeleteButtonClickedListener {
	/**
	 * Created lazily by setMessageReceiveCallback and reused on later calls.
	 */
	protected ChatCallBack messageReceiveCallback;
	/**
	 * setMessageSendCallback creates this only when it is null, but onResend always replaces it
	 * with its own callback.
	 */
	protected ChatCallBack messageSendCallback;

	protected RelativeLayout bubble;

	protected RelativeLayout layout;
	protected ImageView head;
	protected ProgressBar sendnow;
	protected ImageView resend;
	protected TextView hinttext;
    protected RelativeLayout messagemain;
    protected ChatMessage message;
    
    protected boolean ismymessage;
    protected FriendData data;
    /**
     * Time of the previous message in the list, or 0 for the first row; showTimeString compares
     * against it.
     */
    protected long lasttimestamp;
    protected DialogBase dialog;
    protected ImageView reddot;
    protected BeldaRoConversation conversation;
    protected ImageView chatimage;
    /**
     * This is initialised in the field declaration, so it is ready before the constructor body
     * reads the user id.
     */
    protected UserInfoContract userPresenter = new UserInfoPresenter();
    
	public ChatItem(ChatMessage message, FriendData data, long lasttimestamp, DialogBase dialog, BeldaRoConversation conversation) {
		this.message = message;
		// The user id is turned into a string with + "" so it can be compared with the sender
		// string; for example id 1234 must match "1234".
		ismymessage = message.getFrom().equals(userPresenter.getUserId()+"");
		this.data = data;
		this.lasttimestamp = lasttimestamp;
		this.dialog = dialog;
		this.conversation = conversation;
		// init runs inside this constructor, so a subclass's initChildItem runs before that
		// subclass's own field initialisers and constructor body.
		init();
    }

	private void init() {
		// This must come first, because initHead assigns layout and every lookup below searches
		// it.
		initHead();
        messagemain = (RelativeLayout) findViewByName(layout, "messagemain");
        // setOnClickListener finds the named view, attaches this listener and returns the view.
        resend = (ImageView) setOnClickListener(layout, "resend", this);
        sendnow = (ProgressBar) findViewByName(layout, "sendnow");
        hinttext = (TextView) findViewByName(layout, "hinttext");
        bubble = (RelativeLayout)  setOnClickListener(layout, "bubble", this);
        chatimage = (ImageView) setOnClickListener(layout, "chatimage", this);
		bubble.setOnLongClickListener(this);
        
        excuteAcceptFailedMessage();
		showTimeString();
        dealSendMessage();
        initChildItem();
        
    }
	
	private void initHead() {
		if (ismymessage) {
			// Your own messages use the right-hand layouts; each layout has a landscape name and a
			// portrait name.
			layout = (RelativeLayout) LayoutChangeTools.getInstance().getLayoutByOrientation("tcy_chat_item_right", "tcy_chat_item_right_portrait");
	        head = (ImageView) setOnClickListener(layout, "head", this);
	        PortraitHelper.showMyPortrait(head);
		}
		else {
			layout = (RelativeLayout) LayoutChangeTools.getInstance().getLayoutByOrientation("tcy_chat_item_left", "tcy_chat_item_left_portrait");
			head = (ImageView) setOnClickListener(layout, "head", this);
			PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, data.State);
			
			// reddot is only looked up for received messages and stays null for your own.
			reddot = (ImageView) findViewByName(layout, "reddot");
		}
	}
	
	private void dealSendMessage() {
        // Messages whose id contains this marker skip all send-status handling.
        if(!message.getMsgId().contains("notfriendmessagecount")) {
            LogTcy.LogD("" + (new Date().getTime() - message.getMsgTime()));
            // messages still in CREATE state after five minutes are treated as failed
            if (new Date().getTime() - message.getMsgTime() > 1000 * 60 * 5) {
                if (message.getStatus() == Status.CREATE)
                    message.setStatus(Status.FAIL);
            }
            // A message in SUCCESS state needs no indicator, and received messages never get one
            // here.
            if (message.getStatus() != Status.SUCCESS) {
                if ((message.getStatus() == Status.FAIL) && ismymessage) {
                    ((Activity) Tcysdk.getInstance().getTopContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resend.setVisibility(View.VISIBLE);
                            sendnow.setVisibility(View.GONE);
                            refreshChatDialog();
                        }
                    });
                } else if (ismymessage) {
                    ((Activity) Tcysdk.getInstance().getTopContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resend.setVisibility(View.GONE);
                            sendnow.setVisibility(View.VISIBLE);
                        }
                    });
                    // Only your own messages that are neither SUCCESS nor FAIL reach this point,
                    // so only they are polled.
                    startTimeTask();
                }
            }
        }
	}
	
    // polls the message status every 500 ms until it is settled
    private void startTimeTask() {
		final Timer timer = new Timer();
		// A delay of 0 runs the first check at once; the Timer thread then hops to the UI thread
		// on each tick.
		timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) Tcysdk.getInstance().getTopContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        Status status = message.getStatus();
                        // A null status is treated as finished: both indicators are hidden and the
                        // dialog may be refreshed.
                        if(status == null) {
                            resend.setVisibility(View.GONE);
                            sendnow.setVisibility(View.INVISIBLE);
                            refreshChatDialog();
                            timer.cancel();
                        }
                        else if(status == Status.SUCCESS) {
                            resend.setVisibility(View.GONE);
                            sendnow.setVisibility(View.INVISIBLE);
                            timer.cancel();
                        } else if(status == Status.FAIL) {
                            resend.setVisibility(View.VISIBLE);
                            sendnow.setVisibility(View.GONE);
                            timer.cancel();
                        } else {
                            resend.setVisibility(View.GONE);
                            sendnow.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, 0, 500);
	}
    
    protected void showTimeString() {
		// The header shows for the first row, or when the gap is at least 300000 ms. For example,
		// a previous time of 1000000 and this time of 1300000 shows it, but 1299999 does not.
		// Otherwise the header visibility is left as the layout sets it.
		if (lasttimestamp == 0
                || (message.getMsgTime() - lasttimestamp) >= (1000 * 60 * 5)) {
			hinttext.setText(DateUtils.getTimestampString(new Date(
					message.getMsgTime())));
			hinttext.setVisibility(View.VISIBLE);
		}
	}
    
    protected void refreshChatDialog() {
        if (dialog instanceof DialogChat) {
        	DialogChat dialogChat = (DialogChat) dialog;
    		// The conversation field is replaced with the dialog's current one before searching
    		// it.
    		conversation = dialogChat.getConversation();
    		// This scans for this message's index by id. If the id is not found, i ends at
    		// getMsgCount().
    		int i = 0;
    		for (; i < conversation.getMsgCount()
					&& !conversation.getMessages().get(i).getMsgId()
							.equals(message.getMsgId()); i++)
				;
			// The dialog refreshes when the message is among the last three. For example, with 10
			// messages an index of 7 or more refreshes, and so does a missing id.
			if (i >= conversation.getMsgCount() - 3) {
    			dialogChat.refreshUI();
    		}
			// A received message always refreshes the dialog, so it can refresh twice.
			if (message.getDirect() == Direct.RECEIVE) {
				dialogChat.refreshUI();
			}
        }
	}
    
    /**
     * @return the layout
     */
    public RelativeLayout getLayout() {
        return layout;
    }
    
    /**
     * This runs through onExecuteClick when the view named "head" is clicked.
     */
    @InjectHandlerEvent(name = "head")
    protected void onHeadClicked() {
    	if (ismymessage) {
    		DialogBase mydialog = new DialogMyDetail(null, data);
    		mydialog.show(false);
    	}
    	else {
    		DialogBase frienddialog = new DialogFriendDetail("DIALOG_CHAT", data);
    		frienddialog.show(false);
    	}
    }
    @InjectHandlerEvent(name = "resend")
    protected void onResend() {
        // The spinner shows at once, before the resend result arrives.
        resend.setVisibility(View.GONE);
        sendnow.setVisibility(View.VISIBLE);
		
        messageSendCallback = new ChatCallBack() {
            @Override
            public void onProgress(int progress, String desc) {
            }

            @Override
            public void onSuccess() {
                ((Activity) Tcysdk.getInstance().getTopContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        sendnow.setVisibility(View.GONE);
                    }
                });
                // All messages are marked read on both success and error.
                conversation.markAllMessagesAsRead();
            }

            @Override
            public void onError(int code, String error) {
                ((Activity) Tcysdk.getInstance().getTopContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        sendnow.setVisibility(View.GONE);
                        resend.setVisibility(View.VISIBLE);
                    }
                });
                conversation.markAllMessagesAsRead();
            }
        };
		// This callback goes straight to resendMessage; startTimeTask then polls the status in
		// parallel.
		SnsBase.getInstance().resendMessage(message, messageSendCallback);
        startTimeTask();
    }
    
    @Override
	public void onClick(View v) {
		// Every click on a view registered with this listener (head, resend, bubble, chatimage) is
		// passed to onExecuteClick with that view's id.
		onExecuteClick(this, v.getId());
	}
    
    protected abstract void onUpdateView();
    protected abstract void initChildItem();
    
    protected void setMessageReceiveCallback() {
		// The callback is created only once and reused on later calls.
		if (messageReceiveCallback == null)
			messageReceiveCallback = new ChatCallBack() {
				@Override
				public void onProgress(int progress, String desc) {
					
				}

				@Override
				public void onSuccess() {
					LogTcy.LogD("messageReceiveCallback onSuccess");
					// Success and error both call onUpdateView, so the subclass redraws whatever
					// the outcome.
					onUpdateView();
				}

				@Override
				public void onError(int code, String error) {
					onUpdateView();
				}
			};
		message.setMessageStatusCallback(messageReceiveCallback);
	}

	/* (non-Javadoc)
	 * @see com.ct108.tcysdk.listener.OnDeleteButtonClickedListener#onDeleteButtonClicked()
	 */
	@Override
	public void onDeleteButtonClicked() {
		// Deletion only happens inside a DialogChat; with any other dialog type nothing is
		// deleted.
		if (dialog instanceof DialogChat) {
			DialogChat dialogChat = (DialogChat) dialog;
			dialogChat.deleteMessage(message.getMsgId());
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@Override
	public boolean onLongClick(View v) {
		// This local dialog hides the dialog field. This item is passed as the listener, so
		// confirming leads to onDeleteButtonClicked.
		DialogDelete dialog = new DialogDelete(this, "\u5220\u9664\u8be5\u6d88\u606f");
		dialog.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	protected void setMessageSendCallback() {
		if (messageSendCallback == null)
			messageSendCallback = new ChatCallBack() {
				@Override
				public void onProgress(int progress, String desc) {
					
				}

				@Override
				public void onSuccess() {
					onUpdateView();
				}

				@Override
				public void onError(int code, String error) {
					onUpdateView();
				}
			};
		// This registers the send callback on the message; the receive callback uses the same
		// setter.
		message.setMessageStatusCallback(messageSendCallback);
	}
	
	private void excuteAcceptFailedMessage() {
		// A received message that failed has its attachment downloaded again each time its row is
		// built.
		if (message.getStatus() == Status.FAIL
				&& !ismymessage) {
			message.downloadAttachment();
		}
	}
}
