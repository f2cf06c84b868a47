package com.uc108.mobile.commentsdk;

import java.util.zip.ZipFile;

public class CtCommentTool {

    /**
     * The comment of the APK's zip end record, or null when it has none.
     */
    public static String getApkComment(String apkPath) throws Exception {
        // A missing or non-zip file throws here; finally closes an opened file even when reading
        // the comment fails.
        ZipFile zipFile = new ZipFile(apkPath);
        try {
            return zipFile.getComment();
        } finally {
            zipFile.close();
        }
    }
}
