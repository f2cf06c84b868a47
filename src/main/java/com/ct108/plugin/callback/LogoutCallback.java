package com.ct108.plugin.callback;

/**
 * The user's answer to the channel's quit dialog.
 */
public interface LogoutCallback {
    void onCancel();

    void onConfirm();

    void onOtherEvent(boolean handled, String event, Object data);
}
