/*
 * Manages dialogs kept as a list in GlobalData, treating the last element as the top. Closing
 * delegates to GlobalDataOperator and then shows whichever dialog is now last, or the floating
 * window when the list is empty and the SDK asks for one. clearDialogs closes every dialog before
 * emptying the list through GlobalDataOperator.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.tools.LogTcy;

import java.util.List;

public class GlobalDialogManager implements DialogManager {

    /**
     * 打开对话框
     */
    @Override
    public void openDialog(DialogBase dialogBase) {
        GlobalDataOperator.openNewDialog(dialogBase);
    }

    /**
     * 关闭对话框
     */
    @Override
    public void closeDialog(DialogBase dialogBase) {
        GlobalDataOperator.closeDialog(dialogBase);
        this.openPreviousDialog();
    }

    private void openPreviousDialog () {
        List<DialogBase> allDialogBase = GlobalData.getInstance().dialogBaseList;
        LogTcy.LogD("openPreDialog：" + allDialogBase.size());
        if (allDialogBase.size() > 0) {
            DialogBase preDialogBase = allDialogBase.get(allDialogBase.size() - 1);
            preDialogBase.showDialog(true);
        } else {
            if (Tcysdk.getInstance().isNeedFloatingWindow()) {
                FloatingWindow.getInstance().show();
            }
        }
    }

    /**
     * 清除所有对话框
     */
    @Override
    public void clearDialogs() {
        List<DialogBase> allDialogBase = GlobalData.getInstance().dialogBaseList;
        int delCount = allDialogBase.size();
        // Only the last dialog gets onClose(true) and all earlier ones get onClose(false); with
        // three dialogs, indices 0 and 1 get false and index 2 gets true.
        for (int i = 0; i < delCount; ++i) {
            if (i == delCount - 1) {
                allDialogBase.get(i).onClose(true);
            } else {
                allDialogBase.get(i).onClose(false);
            }
        }
        GlobalDataOperator.closeAllDialog();
    }

    /**
     * 处理对话框的返回
     */
    @Override
    public synchronized boolean goBack(DialogBase dialog) {
        List<DialogBase> dialogBaseList = GlobalData.getInstance().dialogBaseList;
        boolean allowGoBack = true;// 是否允许返回
        int dialogBaseId = -1;
        int dialogBaseSize = dialogBaseList.size();
        // The loop finds the first occurrence of dialog, and then, on each later iteration, calls
        // onBack on the element right after it. For [A, B, C] with dialog A, the match at i=0 sets
        // dialogBaseId to 1, and B.onBack runs at i=1 and i=2; the method returns false. The
        // result is true only when dialog is absent.
        for (int i = 0; i < dialogBaseSize; ++i) {
            if (allowGoBack && dialog.equals(dialogBaseList.get(i))) {
                allowGoBack = false;
                dialogBaseId = i + 1;
            } else {
                if (!allowGoBack) {
                    dialogBaseList.get(dialogBaseId).onBack();
                }
            }
        }
        return allowGoBack;
    }
}
