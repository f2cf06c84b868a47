/*
 * Checks that the share SDK, once initialised, reports WeChat moments as supported and id 9 as
 * unsupported. It also checks that share answers through its CtShareListener before returning,
 * since the assertions follow each call with no waiting.
 */
package com.uc108.mobile.ctsharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CtShareSDKTest {

    /**
     * Keeps what the last callback passed. platform stays -1 and result stays null unless
     * onComplete runs.
     */
    static class Result implements CtShareListener {
        int platform = -1;
        HashMap<String, Object> result;
        int errorCode;

        @Override
        public void onComplete(int platformID, HashMap<String, Object> result) {
            this.platform = platformID;
            this.result = result;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
        }

        @Override
        public void onCancel() {
        }
    }

    @Test
    public void shareToWechatFriendsReachesThePlugin() {
        CtShareSDK.init(RuntimeEnvironment.getApplication());
        assertTrue(CtShareSDK.isShareUsable());
        assertTrue(CtShareSDK.isSupport(CtPlatform.TCY_WECHATMOMENTS_ID));
        assertFalse(CtShareSDK.isSupport(9));

        HashMap<Object, Object> content = new HashMap<Object, Object>();
        content.put(CtPlatform.TCY_SHARE_SHARETYPE, CtPlatform.SHARE_WEBPAGE);
        content.put(CtPlatform.TCY_SHARE_TITLE, "my friend code");
        Result shared = new Result();
        CtShareSDK.share(CtPlatform.TCY_WECHAT_ID, false, content, shared);
        assertEquals(CtPlatform.TCY_WECHAT_ID, shared.platform);
        // The completion result holds the very content map passed in, under "content", so the
        // plugin received what was shared.
        assertEquals(content, shared.result.get("content"));

        Result refused = new Result();
        // Id 9 is refused: onError gets code -1, and the platform still at -1 shows that
        // onComplete did not run.
        CtShareSDK.share(9, false, content, refused);
        assertEquals(-1, refused.errorCode);
        assertEquals(-1, refused.platform);
    }
}
