/*
 * Forwards the chat SDK's connection events to a ConnectionCallBack given at construction. regist
 * adds this object as a connection listener on the EMClient singleton and unRegist removes it, so
 * the callback hears events only between those two calls.
 */
package com.beldaro.chat.listener;

import com.beldaro.chat.callback.ConnectionCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;

public class ChatConnectListener implements EMConnectionListener {

    ConnectionCallBack callBack;

    public ChatConnectListener(ConnectionCallBack connectionCallBack) {
        this.callBack = connectionCallBack;
    }

    @Override
    public void onConnected() {
        callBack.onConnected();
    }

    @Override
    public void onDisconnected(int error) {
        callBack.onDisconnected(error);
    }

    public void regist() {
        EMClient.getInstance().addConnectionListener(this);
    }

    public void unRegist() {
        EMClient.getInstance().removeConnectionListener(this);
    }
}
