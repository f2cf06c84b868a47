/*
 * Parses the SDK's special chat content and message types: emotion tags, emotion drawables, admin
 * messages and extension JSON. Emotions are looked up in two ways. A tag such as "[微笑]" is mapped
 * through its position in emotion_String to a drawable named "tcy_emotion_<index>". A send string
 * such as "[tcysdk_emotion]=tcy_emotion_3" names the drawable after its '='. Lookups go through
 * Tools.getIdByName and return null on failure; getMessageTcysdkChatType returns TXT instead.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.ct108.tcysdk.ChatMessageType;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeAnalysisHelper {
	
	public static final String TCY_TYPE_EMOTION = "[tcysdk_emotion]";
	/**
	 * The full prefix is "[tcysdk_emotion]=tcy_emotion_"; the text after '=' is the drawable
	 * resource name.
	 */
	public static final String TCY_TYPE_EMOTION_SENDSTRING = TCY_TYPE_EMOTION+"="+"tcy_emotion_";
	public static final String TCY_TYPE_INVITE = "[tcysdk_invite]";
	public static final String TCY_TYPE_INVITE_SENDSTRING = TCY_TYPE_INVITE+"=";
	/**
	 * Matches '[' then one or more characters other than brackets, '(', ')' and '|', then ']',
	 * e.g. "[微笑]".
	 */
	public static final String MATCH_STR = "\\[[^(\\]|\\[)]+\\]";
	
	public static final String TCY_TYPE_ADMIN= "admin";
	
	public static final String TCY_TYPE_EXTJSON_TYPEID = "TypeId";
	public static final String TCY_TYPE_EXTJSON_EXTDATA = "ExtData";
	
	/**
	 * The position of a tag in this array gives its drawable name, e.g. "[微笑]" at index 22 maps to
	 * "tcy_emotion_22".
	 */
	public static final String emotion_String[] = {
	         "[疑问]","[白眼]","[色]","[抽烟]","[大哭]",
	         "[吐舌]","[流汗]","[阴笑]","[眨眼]","[尴尬]",
	         "[冷]","[愤怒]","[囧]","[睡]","[惊恐]",
	         "[拍砖]","[酷]","[亲亲]","[钱]","[衰]",
	         "[喷血]","[呕吐]","[微笑]","[调皮]","[晕]",
	         "[可怜]","[委屈]"
	    };
	
	public static Drawable getEmotionDrawable(Context context, String emotion){
		
		Drawable drawable = null;
		try {
			// An unknown tag gives index -1, so the name "tcy_emotion_-1" resolves to id 0.
			// getDrawable(0) then throws and the method returns null.
			int drawableId = Tools.getIdByName(context, "drawable",
			        "tcy_emotion_" + Tools.getIndexfromArray(emotion_String, emotion));
			drawable = context.getResources().getDrawable(drawableId);
			LogTcy.LogD("drawable.getIntrinsicWidth():" + drawable.getIntrinsicWidth());
		} catch (Exception e) {
			e.printStackTrace();
			drawable = null;
		}
		return drawable;
	}
	
	public static Bitmap getEmotionBitmap(Context context, String emotion) {
		
		Bitmap bitmap = null;
		
		try {
			int drawableId = Tools.getIdByName(context, "drawable",
			        "tcy_emotion_" + Tools.getIndexfromArray(emotion_String, emotion));

			BitmapFactory.Options opts = new BitmapFactory.Options();         
			// A sample size of 1 decodes at full resolution.
			opts.inSampleSize = 1;
			bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, opts);   
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	private static Bitmap drawableToBitmap(Drawable drawable) {

		// Uses ARGB_8888 when the drawable has any transparency and the smaller RGB_565 when it is
		// opaque, and draws at the drawable's intrinsic size.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);

		return bitmap;
	}
	
	public static Drawable getEmotionImage(Context context, String emotion){
		Drawable drawable = null;
		
		try {
			
			// Takes the text after the first '=' as the drawable name; input without '=' throws
			// ArrayIndexOutOfBoundsException, which is caught and returns null.
			int drawableId = Tools.getIdByName(context, "drawable", emotion.split("=")[1]);
			drawable = context.getResources().getDrawable(drawableId);
		} catch (Exception e) {
			e.printStackTrace();
			drawable = null;
		}
		
		return drawable;
	}
	
	/**
	 * Returns EMOTION only when the name after '=' resolves to a loadable drawable; a missing '=',
	 * a missing resource or any other exception gives TXT.
	 */
	public static ChatMessageType getMessageTcysdkChatType(Context context, String emotion){
		
		ChatMessageType chatMessageType;
		try {
			int drawableId = Tools.getIdByName(context, "drawable", emotion.split("=")[1]);
			context.getResources().getDrawable(drawableId);
			chatMessageType = ChatMessageType.EMOTION;
		} catch (Exception e) {
			e.printStackTrace();
			chatMessageType = ChatMessageType.TXT;
		}
		
		return chatMessageType;
	}
	
	
	public static boolean isAdminMessage(ChatMessage chatMessage){
		if(chatMessage.getFrom().equals(TypeAnalysisHelper.TCY_TYPE_ADMIN))
			return true;
		else
			return false;
	}
	
	public static boolean isAdminConversation(BeldaRoConversation conversation){
		if(conversation.getConversationName().equals(TypeAnalysisHelper.TCY_TYPE_ADMIN))
			return true;
		else
			return false;
	}
	
	
	// 将ChatMessage转成AdminMessage(AdminMessage,TypeId,ExtData)
	public static ChatMessage chatMessageToAdminMessage(ChatMessage message){
		
		// Builds a fresh unread text message. TypeId must be an integer in the source attributes,
		// or the JSONException path returns null. ExtData is optional and becomes "" when absent.
		// Sender, receiver, body, id and time are copied over.
		ChatMessage chatMessage = ChatMessage.getInstance(false, Type.TXT);
		
		JSONObject jsonObject = message.getAttributes();
		try {
			chatMessage.setTypeId(jsonObject.getInt(TypeAnalysisHelper.TCY_TYPE_EXTJSON_TYPEID));
			chatMessage.setAttributes(jsonObject.optString(TypeAnalysisHelper.TCY_TYPE_EXTJSON_EXTDATA));
			chatMessage.setRead(false);
			chatMessage.setFrom(message.getFrom());
			chatMessage.setTo(message.getTo());
			chatMessage.setMessageBody(message.getMessageBody());
			chatMessage.setMsgId(message.getMsgId());
			chatMessage.setMsgTime(message.getMsgTime());
			
		} catch (JSONException e) {
			chatMessage = null;
			e.printStackTrace();
		}
		
		return chatMessage;
	}
	
	
}
