// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private Context context;
    private Handler handler;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        // The options are not used, unlike the SDK's, which reads them.
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public Context getContext() {
        return context;
    }

    /** Events reach the app on the main thread, as the SDK's own thread would hand them on. */
    void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Errors as the SDK numbers them: 200 already logged in, 202 wrong password, 204 no such user. */
    public void login(String user, String password, EMCallBack callBack) {
        if (currentUser != null) {
            callBack.onError(200, "User is already login");
            return;
        }
        String stored = EMCloud.password(user);
        if (stored == null) {
            callBack.onError(204, "User dosn't exist");
            return;
        }
        if (!stored.equals(password)) {
            callBack.onError(202, "invalid password");
            return;
        }
        // Answers on the caller's thread before returning; the SDK calls back from its own thread.
        currentUser = user;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callBack.onSuccess();
        chatManager.deliver(user, EMCloud.takeWaiting(user));
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
