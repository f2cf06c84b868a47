/*
 * Renders one text chat message and chooses how to present it. The exact not-friends notice
 * becomes a hint with a clickable re-verify link. Attributes with TypeId 100 become an
 * already-friends hint. Text starting with the emotion tag becomes an image, and text starting
 * with the invite tag becomes a game invite with an accept button. Any other text is converted to
 * a SpannableString by EmotionStringPresenter, returns through onEmotionStringLoaded and is cached
 * per message id in DialogChat's spStringmap so later binds reuse it. Accepting an invite parses
 * the player info from the message again, asks CallFriendWrapper to enter the room and closes the
 * owning dialog.
 */
package com.ct108.tcysdk.dialog.base;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.DialogAddFriendFromSearch;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.OnEmotionStringListener;
import com.ct108.tcysdk.presenter.EmotionStringPresenter;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;

import java.util.Date;

import org.json.JSONObject;

public class ChatTextItem extends ChatItem implements OnEmotionStringListener {
    TextView chattext;
    private Button agreeinvite;
    private IAgreeToBeInvitedCallback iAgreeToBeInvitedCallback;
	/**
	 * Time in milliseconds of the last accepted invite click; it starts at 0, so the first click
	 * always passes the 3-second check in onAgreeInvite.
	 */
	private long btnagreeinviteclicktime ;
	private EmotionStringPresenter emotionPresenter;
	
    public ChatTextItem(ChatMessage message, FriendData data, long voicelen, DialogBase dialog,
			BeldaRoConversation conversation) {
		super(message, data, voicelen, dialog,conversation);
		
	}

	@Override
	protected void initChildItem() {
		chattext =(TextView)findViewByName(layout, "chattext");
		agreeinvite = (Button)setOnClickListener(layout, "agreeinvite",this);
		chattext.setOnLongClickListener(this);
		agreeinvite.setOnClickListener(this);
		iAgreeToBeInvitedCallback= new IAgreeToBeInvitedCallback() {
			@Override
			public void onAgreeToBeInvited(int ResultCode, String ErrorMsg) {
				
			}
		};
		// The presenter reports back through onEmotionStringLoaded, so it must exist before
		// initTextView reaches setText.
		emotionPresenter = new EmotionStringPresenter(this);
		initTextView();
	}

	private void initTextView() {
		
		// Assumes the message body is a ChatTextMessageBody; any other body type fails this cast.
		String mm = ((ChatTextMessageBody)message.getMessageBody()).getMessage();
		// The exact not-friends notice hides the bubble and shows the hint line with its clickable
		// link instead.
		if(mm.equals("你与他已经不是好友关系了，需要重新验证通过后才能互发消息。。")){
			messagemain.setVisibility(View.GONE);
			setTextViewStyle();
		}else{
		JSONObject j = message.getAttributes();
    	if(j!=null){
			int tid = j.optInt("TypeId");
			// TypeId 100 shows a fixed already-friends hint in place of the bubble; a missing
			// TypeId reads as 0 through optInt and falls through to the tag checks.
			if(tid == 100){
				messagemain.setVisibility(View.GONE);
				hinttext.setText("你们已经是好友了，邀请他/她一起玩游戏吧");
				hinttext.setVisibility(View.VISIBLE);
				
			}else{
				// Tags are checked only when the text has at least 16 characters: the emotion tag
				// is 16 characters long and the invite tag 15, so the second check compares the
				// first 15.
				if(mm.length()>=16){
					String t = mm.substring(0, 16);
					if(t.equals("[tcysdk_emotion]")){
						showEmotion(mm);
					} else {
						t= mm.substring(0, 15);
						if(t.equals("[tcysdk_invite]")) {//是游戏界面邀请
							showInvite(mm);	
						} else {
							setText(mm);
						}
					}
				}else {
					setText(mm);
				}
			}
    	}else{
				// Same tag check as above, used when the message carries no attributes.
				if(mm.length()>=16){
					String t = mm.substring(0, 16);
					if(t.equals("[tcysdk_emotion]")){
						showEmotion(mm);
					} else {
						t= mm.substring(0, 15);
						if(t.equals("[tcysdk_invite]")) {//是游戏界面邀请
							showInvite(mm);	
						} else {
							setText(mm);
						}
					}
				}else {
					setText(mm);
				}
    		}  
		}
		
	}


	/**
	 * A cached SpannableString for this message id is shown at once; otherwise conversion is
	 * requested and the result arrives in onEmotionStringLoaded. Outside DialogChat nothing is
	 * cached, so each bind converts again.
	 */
	private void setText(String msgtext) {
		if(dialog instanceof DialogChat && ((DialogChat)dialog).spStringmap.containsKey(message.getMsgId())) {
			chattext.setText(((DialogChat)dialog).spStringmap.get(message.getMsgId()));
		} else  {
			emotionPresenter.loadEmotionString(msgtext);
		}
	}

	@Override
	protected void onUpdateView() {
	}

	private void setTextViewStyle(){
		String moHu = "你与他已经不是好友关系了，需要重新验证通过后才能互发消息。。";
		 // 创建SpannableStringBuilder对象
		int start = moHu.length();
		String str = moHu  + "发送好友验证";
		int end = str.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		
		// 设置前景色为蓝色
		int colorid = Tools.getIdByName(context, "color", "tcy_font_color_blue");
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(colorid)); //blue
		builder.setSpan(blueSpan, start, end,
		Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
			@Override
			public void onClick(View widget) {
				
				// The search dialog opens only when the owner is not a DialogChat or the friend is
				// marked deleted; FriendId must parse as an int or parseInt throws.
				if(!(dialog instanceof DialogChat) || ((DialogChat)dialog).getFriendData().isDeleted) {
					new DialogAddFriendFromSearch( Integer.parseInt(data.FriendId),"精确搜索",null).show(false);
				}
			}
	    };
	    
	    //设置点击事件
	    builder.setSpan(clickableSpan, start, end, 0);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        hinttext.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        hinttext.setText(builder, TextView.BufferType.SPANNABLE);
		 
		 hinttext.setVisibility(View.VISIBLE);
	}
	
	private void showInvite(String msgtext) {
		try {
			// The invite text is split on '=' and the second piece holds the serialized player
			// info; a missing piece or a parse failure lands in the catch and shows the failure
			// text.
			String[] strs = msgtext.split("=");
			PlayerInfo pinfo = PlayerInfo.stringToPlayerInfo(strs[1]);

			chattext.setText("【游戏邀请】 "+ pinfo.getStringFromPlayerInfo());
			Date datacurrent = new Date();

			long nowtime = datacurrent.getTime();
			long messagetime = message.getMsgTime();
			long msss = nowtime - messagetime;
			// The accept button appears only for messages from the other side that are under 30
			// minutes (1,800,000 ms) old; a message 31 minutes old shows the invite text with no
			// button. Room type 1 relabels the button as follow.
			if (!ismymessage && msss < 1000 * 60 *30) {
				agreeinvite.setVisibility(View.VISIBLE);
				if (pinfo.roomtype == 1) {
					agreeinvite.setText("跟随");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			chattext.setText("[获取邀请信息失败]");
		}

	}
	
	private void showEmotion(String name) {
		Drawable draw = TypeAnalysisHelper.getEmotionImage(context, name);
		// When no image matches the tagged text, the raw text is shown instead.
		if(draw == null) {
			chattext.setText(name);
		} else {
			chatimage.setBackgroundDrawable(draw);
		}
	}
	
	@InjectHandlerEvent(name = "agreeinvite")
    private void onAgreeInvite() {
		Date datacurrent = new Date();
		long now = datacurrent.getTime();
		long dt = now - btnagreeinviteclicktime;
		// Clicks within 3000 ms of the last accepted one only show a toast and do not reset the
		// timer; a click 2,500 ms after an accepted one is refused.
		if (dt > 3000) {
			btnagreeinviteclicktime = now;
			PlayerInfo pinfo =new PlayerInfo();
			try {
				String text = ((ChatTextMessageBody)message.getMessageBody()).getMessage();
				
				String[] strs = text.split("=");
				pinfo = PlayerInfo.stringToPlayerInfo(strs[1]);
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "进入房间失败", Toast.LENGTH_SHORT).show();
			}
			boolean entersuccess = CallFriendWrapper.getInstance().enterRoomToPlay(pinfo, iAgreeToBeInvitedCallback);
			if (!entersuccess) {
				Toast.makeText(context, "进入房间失败", Toast.LENGTH_SHORT).show();
			}
			// The owning dialog and all SDK dialogs close whether or not entering the room
			// succeeded.
			if(dialog != null) {
				dialog.onClose();
			}
		} else {
			Toast.makeText(context, "您点击按钮过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
		}
    }

	@Override
	public void onEmotionStringLoaded(final SpannableString sp) {
		// Caching and setText are posted to the UI thread because they touch the view; the cached
		// span lets setText skip conversion on the next bind.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(dialog instanceof DialogChat) {
					((DialogChat)dialog).spStringmap.put(message.getMsgId(), sp);
				}
				chattext.setText(sp);
			}
		});
	}

}
