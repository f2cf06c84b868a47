/*
 * Forwards chat connection changes to the SDK listener as callback code 4 on connect and 5 on
 * disconnect. The disconnect error code is only logged.
 */
package com.ct108.tcysdk.sns;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.chat.callback.ConnectionCallBack;

class SnsConnectionCallBack implements ConnectionCallBack{

	final SnsBase sns;
	SnsConnectionCallBack(SnsBase sns){
		this.sns = sns;
	}

	@Override
	public void onConnected() {
		LogTcy.LogD("sns init onConnected");
		TcysdkListenerWrapper.getInstance().onCallback(4, null, null);
	}

	@Override
	public void onDisconnected(int error) {
		LogTcy.LogD("sns init onDisconnected+"+error);
		TcysdkListenerWrapper.getInstance().onCallback(5, null, null);
	}

}
