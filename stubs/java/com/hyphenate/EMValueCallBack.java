// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
