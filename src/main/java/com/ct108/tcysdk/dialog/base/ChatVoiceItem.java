/*
 * Renders one voice chat message. It sizes the bubble by clip length, shows a static speaker icon,
 * marks unheard incoming clips with a red dot and requests the attachment again for incoming clips
 * whose status is FAIL. A bubble click plays the local file through VoiceHelper with this item as
 * listener, and VoiceHelper's start and done callbacks swap the icon for a frame animation and
 * back. Playing an incoming clip also hides the dot and marks the message listened, both on the
 * message and in DialogChat.
 */
package com.ct108.tcysdk.dialog.base;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.listener.OnMusicPlayListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatVoiceMessageBody;

public class ChatVoiceItem extends ChatItem implements OnMusicPlayListener {

    ImageView voiceimage;
    TextView voicelength;
    /**
     * Taken from the image's drawable when playback starts; it stays null until the first play,
     * which stopAnimation checks.
     */
    private AnimationDrawable voiceAnimation = null;
	private String voicePath;
    
	public ChatVoiceItem(ChatMessage message, FriendData data, long voicelen, DialogBase dialog,
			BeldaRoConversation conversation) {
		super(message, data, voicelen, dialog,conversation);
	}

	@Override
	protected void initChildItem() {
		voiceimage = (ImageView)findViewByName(layout,"voiceimage");
		voicelength=(TextView)findViewByName(layout,"voicelength");
		initVoiceView();
	}

	private void initVoiceView() {

		ChatVoiceMessageBody messageBody = (ChatVoiceMessageBody)message.getMessageBody();
		voiceimage.setVisibility(View.VISIBLE);
		voicelength.setText(messageBody.getLength()+"\"");
		// Bubble width in dp is a base of 40 plus 5 per second of audio, capped at 300: a
		// 10-second clip gives 90 dp, and clips of 52 seconds or more all give 300.
		int	voiceLen = 40 + messageBody.getLength() * 5;
		if (voiceLen > 300)
			voiceLen = 300;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tools.dip2px(context, voiceLen), LinearLayout.LayoutParams.WRAP_CONTENT);
		bubble.setLayoutParams(params);
		voicePath = messageBody.getLocalUrl();
		setVoiceImageBackground(false);
		// Incoming clips whose transfer failed are fetched again each time the item is built.
		if (!ismymessage && message.getStatus() == Status.FAIL) {
			message.downloadAttachment();
		}
		
		if (!ismymessage && message.getIsListened() == false) {
			if (null != reddot) {
				reddot.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onUpdateView() {
		
	}

	private void setVoiceImageBackground(boolean voiceisplaying ){
		// While playing, the background is set to the tcy_null drawable so that only the animated
		// image shows; when idle it is the static icon for the sender's side.
		String imagename="tcy_null";
		if(!voiceisplaying){
			if(ismymessage){
				imagename="tcy_voice_icon_right3";
			}else{
				imagename="tcy_voice_icon_left3";
			}
		}
		
		int id = Tools.getIdByName(context, "drawable", imagename);			
		Resources res =context.getResources();
		Drawable p = res.getDrawable(id);
		voiceimage.setBackgroundDrawable(p);
	}
	
	private void setVoiceImageResource() {
		setVoiceImageBackground(true);
		String imagename="tcy_voice_right";
		if(!ismymessage){
			imagename="tcy_voice_left";
		}	
		// The anim resource must inflate to an AnimationDrawable, because showAnimation casts the
		// image drawable to that type.
		int nRightVoice = Tools.getIdByName(context, "anim", imagename);
    	voiceimage.setImageResource(nRightVoice);
	}
	
	private void showAnimation() {
		setVoiceImageResource();
		voiceAnimation = (AnimationDrawable) voiceimage.getDrawable();
		voiceAnimation.start();
	}
	
	private void stopAnimation() {
		if(voiceAnimation != null) {
			voiceAnimation.stop();
			// Selecting frame 0 leaves the icon on its first frame after stopping.
			voiceAnimation.selectDrawable(0);
		}
		setVoiceImageBackground(false);
	}
	
	@InjectHandlerEvent(name = "bubble")
	private void onChatBubbleClicked()
	{
		// Nothing plays when the body had no local path.
		if (voicePath != null) {
			if(ismymessage) {
				VoiceHelper.getInstance().playVoice(voicePath, this);
			} else {
				// Incoming clips play only once downloaded (SUCCESS); while INPROGRESS a toast
				// asks the user to wait, and any other status does nothing.
				if(message.getStatus() == Status.SUCCESS)
				{
					VoiceHelper.getInstance().playVoice(voicePath, this);
					if(null != reddot) {
						reddot.setVisibility(View.INVISIBLE);
					}
					message.setIsListened(true);
					if(dialog instanceof DialogChat) {
						((DialogChat)dialog).setMessageListened(message.getMsgId());
					}
				} else if(message.getStatus() == Status.INPROGRESS) {
					Toast.makeText(context, "接收中，请稍后", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onMusicPlayStart() {
		showAnimation();
	}

	@Override
	public void onMusicPlayDone() {
		stopAnimation();
	}
	
}
