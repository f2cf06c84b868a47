/*
 * Receives the result of the chat login started by SnsBase.SnsLogin. Success sets issnslogined,
 * registers the event listener, loads conversations (which reports code 3), resets reconnectTime,
 * runs the clipboard friend check when the SDK shows UI, and finally reports code 1. Failure
 * reports code 2 with the message and schedules another attempt after a longer delay.
 */
package com.ct108.tcysdk.sns;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.TestClipBoard;
import com.beldaro.chat.callback.ChatCallBack;

class SnsLoginCallBack implements ChatCallBack{

	final SnsBase sns;
	SnsLoginCallBack(SnsBase sns){
		this.sns = sns;
	}

	@Override
	public void onSuccess() {
		LogTcy.LogD("snslogin onSuccess");
		GlobalData.getInstance().issnslogined = true;
		sns.initEventListener();
		sns.loadAllConversation();
		SnsBase.reconnectTime = 0;
		if(Tcysdk.getInstance().needUI()){
			// A failure in the clipboard check is printed, so it cannot block the code 1 callback.
			try {
				new TestClipBoard(Tcysdk.getInstance().getTopContext())
						.showAddCopyFriend();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		TcysdkListenerWrapper.getInstance().onCallback(1, null, null);
	}

	@Override
	public void onProgress(int code, String message) {
		LogTcy.LogD("snslogin onProgress");
	}

	@Override
	public void onError(int code, String message) {
		LogTcy.LogD("snslogin onError,"+code+","+message);
		TcysdkListenerWrapper.getInstance().onCallback(2, message, null);
		if(SnsBase.reconnectTime < 30)
		{
			SnsBase.reconnectTime += 3;
		}
		sns.Snsreconnection();
	}

}
