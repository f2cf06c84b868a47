/*
 * Wraps a caller's chat callback for joining a chat room. On success it first stores the join time
 * in GlobalData, which getChatRoomMessages later uses to filter room history, and then forwards
 * the call. Errors and progress are passed straight through.
 */
package com.ct108.tcysdk.sns;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.tools.Tools;

class JoinChatRoomCallBack implements ChatCallBack{

	final SnsBase sns;
	final ChatCallBack callback;

	JoinChatRoomCallBack(SnsBase sns,ChatCallBack callback){
		this.sns = sns;
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		GlobalData.getInstance().joinChatRoomTime = Tools
				.getJoinChatRoomTime();
		LogTcy.LogD("加入聊天室成功");
		callback.onSuccess();
	}

	@Override
	public void onError(int code, String message) {
		callback.onError(code,message);
	}

	@Override
	public void onProgress(int code, String message) {
		callback.onProgress(code,message);
	}

}
