/*
 * Timer task that runs one SNS login attempt, unless reconnection has been switched off through
 * the shared static flag.
 */
package com.ct108.tcysdk.sns;

import com.ct108.tcysdk.tools.LogTcy;

import java.util.TimerTask;

class ReconnectTask extends TimerTask{
	final SnsBase sns;

	ReconnectTask(SnsBase sns){
		this.sns = sns;
	}

	@Override
	public void run() {
		if(SnsBase.isAllowSnsConnection)
		{
			sns.SnsLogin();
			LogTcy.LogD("开始重连");
		}
	}

}
