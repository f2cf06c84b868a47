/*
 * Contract for managing open dialogs: opening, closing, back navigation that reports whether going
 * back is allowed, and clearing them all.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.dialog.base.DialogBase;

public interface DialogManager {

    /**
     * 打开对话框
     */
    void openDialog(DialogBase dialogBase);

    /**
     * 关闭对话框
     */
    void closeDialog(DialogBase dialogBase);

    /**
     * 处理对话框的返回
     */
    boolean goBack(DialogBase dialog);

    /**
     * 清除所有对话框
     */
    void clearDialogs();
}
