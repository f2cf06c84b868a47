/*
 * Resolves an emotion key to its string with CtEmotionUtil, using the SDK's top context, and
 * passes the result synchronously to the listener. The listener must be non-null.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.listener.OnEmotionStringListener;
import com.ct108.tcysdk.tools.CtEmotionUtil;

public class EmotionStringPresenter {

    private OnEmotionStringListener listener;

    public EmotionStringPresenter(OnEmotionStringListener listener) {
        this.listener = listener;
    }

    public void loadEmotionString(String emotionKey) {
        listener.onEmotionStringLoaded(CtEmotionUtil.getEmotionString(Tcysdk.getInstance()
                .getTopContext(), emotionKey));
    }
}
