// Stand-in for the WeChat share plug-in and the WeChat app behind it: each share to WeChat
// friends, moments or favourites is reported done, with what it was asked to share.
package com.uc108.mobile.ctsharesdk.wechat;

import android.content.Context;

import com.uc108.mobile.ctsharesdk.CtPlatform;
import com.uc108.mobile.ctsharesdk.CtShareMethod;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

public class WechatShareMethod implements CtShareMethod {

    @Override
    public void init(Context context) {
    }

    @Override
    public void share(int platformID, boolean isSSO, HashMap<Object, Object> content, CtShareListener listener) {
        if (!isSupport(platformID)) {
            listener.onError(-2, "platform " + platformID + " is not WeChat");
            return;
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("platform", platformID);
        result.put("content", content);
        listener.onComplete(platformID, result);
    }

    @Override
    public boolean isSupport(int platformID) {
        return platformID == CtPlatform.TCY_WECHAT_ID || platformID == CtPlatform.TCY_WECHATMOMENTS_ID
                || platformID == CtPlatform.TCY_WECHAT_FAVORITE_ID;
    }
}
