/*
 * Static helpers that give the game side directories, launch parameters, channel values and
 * platform hand-offs, all anchored to one stored Activity. init stores the Activity and its intent
 * extras, creates the temp folder, logs the extras and starts the channel SDK; onDestroy clears
 * that state, but only for the same Activity. Most methods dereference the stored Activity, so
 * they need init first, while getUpdateDirectory(Context), getEngineVersion, logBundle and the
 * channel getters do not read it. Directory getters build a path, create its last folder if absent
 * and return the path ending in a slash.
 */
package com.uc108.mobile.library.mcagent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.library.mcagent.struct.LaunchParamInfo;

import java.io.File;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;

public class BusinessUtils {
    /**
     * Set by init and cleared by onDestroy; before init or after onDestroy any method that
     * dereferences it throws a NullPointerException, except notifyPlatformToUpdateGame, which
     * checks for null first.
     */
    private static Activity sActivity = null;
    /**
     * Intent extras captured at init; null when the intent carried none, in which case
     * getLaunchParamInfo returns an unfilled struct.
     */
    private static Bundle sBundle = null;
    /**
     * Both names carry leading and trailing slashes, so paths built by appending them to the files
     * directory end in a separator.
     */
    private static final String CLOAKROOM_FOLDERNAME = "/.Cloakroom/";
    private static final String UPDATE_DIR = "/Update/";
    private static final String ENGINE_VERSION_STRING = "1.2.20160830";
    private static final String ENGINE_VERSION_CODE = "10";

    public static native String nativeGetAppCode();

    public static native String nativeGetAppVersion();

    public static native String nativeGetRecommenderId();

    public static native String nativeGetUmengAppKey();

    public static native String nativeGetUmengChannelID();

    public static native boolean nativeIsModeAlone();

    public static native boolean nativeIsSupportTcyFriendSDK();

    public static native boolean nativeIsSupportTcyLogSDK();

    public static native boolean nativeIsTcyLogSDKSupportGPS();

    public static native boolean nativeIsUmengGame();

    /**
     * Creates the folder in two steps because File.mkdir makes only the last path element: on
     * external storage the hidden root named after the package comes first, then temp inside it.
     * Otherwise temp is placed directly under the internal files directory.
     */
    private static void makeTempDir() {
        String tempDirPath;
        String packageName = sActivity.getPackageName();
        if (DeviceUtils.isSdCardSupported()) {
            String tempFilePath = Environment.getExternalStorageDirectory().getPath();
            String tempRootPath = tempFilePath + "/." + packageName;
            File dir = new File(tempRootPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            tempDirPath = tempRootPath + "/temp";
            File tempDir = new File(tempDirPath);
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            return;
        }
        // The internal files directory already exists once getFilesDir returns, so a single mkdir
        // is enough here.
        String tempFilePath = sActivity.getFilesDir().getAbsolutePath();
        tempDirPath = tempFilePath + "/temp";
        File tempDir = new File(tempDirPath);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
    }

    /**
     * The Activity must be stored before makeTempDir and isGameDebugMode read it, and the channel
     * SDK is started with the debug flag read from the manifest meta-data.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        makeTempDir();
        sBundle = sActivity.getIntent().getExtras();
        logBundle(sBundle);
        CtChannelInfoSDK.getInstance().init(activity, isGameDebugMode());
    }

    public static void onDestroy(Activity activity) {
        // The identity check keeps a newer Activity's state intact when an older instance is
        // destroyed after it.
        if (sActivity == activity) {
            sActivity = null;
            sBundle = null;
        }
    }

    public static String getEngineVersion() {
        return ENGINE_VERSION_STRING;
    }

    /**
     * For example, with external storage at /sdcard the result is /sdcard/tcy/; without it, the
     * internal files path plus /tcy/.
     */
    public static String getCommonDirectory() {
        String dirPath;
        if (DeviceUtils.isSdCardSupported()) {
            String tempFilePath = Environment.getExternalStorageDirectory().getPath();
            dirPath = tempFilePath + "/tcy/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            String tempFilePath = sActivity.getFilesDir().getAbsolutePath();
            dirPath = tempFilePath + "/tcy/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dirPath;
    }

    public static String getTempDirectory() {
        // makeTempDir runs first, so the external branch can return its path without creating
        // anything; the internal branch repeats the mkdir check.
        makeTempDir();
        if (DeviceUtils.isSdCardSupported()) {
            String packageName = sActivity.getPackageName();
            String tempFilePath = Environment.getExternalStorageDirectory().getPath();
            String tempRootPath = tempFilePath + "/." + packageName;
            return tempRootPath + "/temp/";
        }
        String tempFilePath = sActivity.getFilesDir().getAbsolutePath();
        String tempDirPath = tempFilePath + "/temp/";
        File dir = new File(tempDirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return tempDirPath;
    }

    public static String getUpdateDirectory() {
        String tempFilePath = sActivity.getFilesDir().getAbsolutePath();
        String dirPath = tempFilePath + UPDATE_DIR;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dirPath;
    }

    public static String getCloakroomDirectory() {
        String tempFilePath = sActivity.getFilesDir().getAbsolutePath();
        String dirPath = tempFilePath + CLOAKROOM_FOLDERNAME;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dirPath;
    }

    /**
     * Gives the same result as the no-argument overload but from the given Context, so it works
     * before init or after onDestroy.
     */
    public static String getUpdateDirectory(Context cContext) {
        String tempFilePath = cContext.getFilesDir().getAbsolutePath();
        String dirPath = tempFilePath + UPDATE_DIR;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dirPath;
    }

    public static String getRecommendInfoPath() {
        String tempFilePath = sActivity.getFilesDir().getAbsolutePath();
        // The folder is named by the native app code, so a code of 123 yields the internal files
        // path plus /123/.
        String dirPath = tempFilePath + "/" + nativeGetAppCode() + "/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dirPath;
    }

    public static void notifyPlatformToUpdateGame(String gameApkPkgName) {
        // With no stored Activity the request is dropped silently; the ordered broadcast carries
        // the game package name and requires no receiver permission.
        if (sActivity != null) {
            Intent intent = new Intent("com.uc108.mobile.action.gameUpdate");
            intent.putExtra("gamePackageName", gameApkPkgName);
            sActivity.sendOrderedBroadcast(intent, null);
        }
    }

    public static boolean isGameDebugMode() {
        boolean bIsGameDebugMode = false;
        try {
            // Flag 128 requests the manifest meta-data; a missing GameDebugMode entry yields
            // false, and a failed package lookup is printed and also yields false.
            ApplicationInfo appInfo = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(), 128);
            bIsGameDebugMode = appInfo.metaData.getBoolean("GameDebugMode", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bIsGameDebugMode;
    }

    public static Object getLaunchParamInfo() {
        // Declared to return Object; with no extras the struct is returned as constructed, without
        // any of the six fields set.
        LaunchParamInfo paramInfo = new LaunchParamInfo();
        if (sBundle != null) {
            paramInfo.type = sBundle.getInt("type", 0);
            paramInfo.subtype = sBundle.getInt("subtype", 0);
            paramInfo.source = sBundle.getInt("source", 0);
            paramInfo.destination = sBundle.getInt("destination", 0);
            paramInfo.content = sBundle.getString("content");
            paramInfo.extra = sBundle.getString("extra");
        }
        return paramInfo;
    }

    public static void gotoTcyApp(final String packageName) {
        // Runs on the UI thread; if the target package has no launch intent nothing happens,
        // otherwise that app is started with this package's name in the package extra and this
        // process is then terminated.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = BusinessUtils.sActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    String fromPackage = BusinessUtils.sActivity.getPackageName();
                    intent.putExtra("package", fromPackage);
                    BusinessUtils.sActivity.startActivity(intent);
                    Cocos2dxHelper.terminateProcess();
                }
            }
        });
    }

    public static String getTcyChannel() {
        return CtChannelInfoSDK.getInstance().getTcyChannel();
    }

    public static String getTcyPromoter() {
        return CtChannelInfoSDK.getInstance().getTcyPromoter();
    }

    public static String getTcyUmengChannel() {
        return CtChannelInfoSDK.getInstance().getTcyUmengChannel();
    }

    public static String getTcyPayChannel() {
        return CtChannelInfoSDK.getInstance().getTcyPayChannel();
    }

    /**
     * Builds a single debug line, e.g. a bundle holding type 1 logs "Bundle{ type => 1; }Bundle";
     * entries follow the bundle's key set order.
     */
    public static void logBundle(Bundle bundle) {
        if (bundle == null) {
            Log.d("BusinessUtils", "Bundle(null)");
            return;
        }
        String str = "Bundle{";
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object v = bundle.get(key);
            str = str + " " + key + " => " + v + ";";
        }
        Log.d("BusinessUtils", str + " }Bundle");
    }
}
