// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

/** The SDK's folders under the app's files: images and voice, per account. */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return folder("image");
    }

    public File getVoicePath() {
        return folder("voice");
    }

    private File folder(String name) {
        String user = EMClient.getInstance().getCurrentUser();
        File dir = new File(EMClient.getInstance().getContext().getFilesDir(),
                "hyphenate/" + (user == null ? "guest" : user) + "/" + name);
        dir.mkdirs();
        return dir;
    }
}
