/*
 * Starts and finishes the activity com.ct108.sdk.usercenter.UserActivity. A mode string selects
 * what the activity receives. showUserDialog sends the mode under the DIALOG_MODE extra along with
 * optional string extras, and closeUserDialog finishes a context only when it is that activity.
 * DIALOG_MODE is the extra key; the other constants are string values.
 */
package com.ct108.usersdk.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ct108.sdk.Ct108Sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DialogHelper {
    public static final String DIALOG_INPUT_USERNAME = "DIALOG_INPUT_USERNAME";

    public static final String DIALOG_USER_ACTIVITY = "DIALOG_USER_ACTIVITY";

    public static final String DIALOG_MODE = "DIALOG_MODE";

    /**
     * The value ends in "LOGINS", which differs from the name, so comparisons should use this
     * constant rather than a literal.
     */
    public static final String DIALOG_MOBILE_SMS_LOGIN = "DIALOG_MOBILE_SMS_LOGINS";

    public static final String DIALOG_USER_LOGINBYUSERINFO = "DIALOG_USER_LOGINBYUSERINFO";

    public static final String DIALOG_USER_CENTER = "DIALOG_USER_CENTER";

    public static final String DIALOG_USER_REGISTER_ONEKEY="DIALOG_USER_REGISTER_ONEKEY";

    public static final String DIALOG_USER_REGISTER_NORMAL="DIALOG_USER_REGISTER_NORMAL";

    public static final String DIALOG_USER_MODIFYSEX = "DIALOG_USER_MODIFYSEX";

    public static final String DIALOG_USER_MODIFYPWDBYHARDINFO = "DIALOG_USER_MODIFYPWDBYHARDINFO";

    public static final String DIALOG_USER_MODIFYPWDBYPASSWORD = "DIALOG_USER_MODIFYPWDBYPASSWORD";

    public static final String DIALOG_USER_MODIFYPWDBYPHONE = "DIALOG_USER_MODIFYPWDBYPHONE";

    public static final String DIALOG_USER_MODIFYNAME = "DIALOG_USER_MODIFYNAME";

    public static final String DIALOG_USER_AUTOLOGIN = "DIALOG_USER_AUTOLOGIN";

    public static final String DIALOG_USER_SWITCHACCOUNT = "DIALOG_USER_SWITCHACCOUNT";

    public static final String DIALOG_USER_MOBILEUNBINDANDBIND = "DIALOG_USER_MOBILEUNBINDANDBIND";

    public static final String DIALOG_USER_MOBILEBINDED = "DIALOG_USER_MOBILEBINDED";

    public static final String DIALOG_USER_MOBILEBINDED_AND_UNOPEN = "DIALOG_USER_MOBILEBINDED_AND_UNOPEN";

    public static final String DIALOG_USER_MOBILEUNBIND = "DIALOG_USER_MOBILEUNBIND";

    public static final String DIALOG_BIND_OPENING = "DIALOG_BIND_OPENING";

    public static final String MODIFY_MOBILE_LOGIN = "MODIFY_MOBILE_LOGIN";

    public static final String OPEN_MOBILE_LOGIN = "OPEN_MOBILE_LOGIN";

    public static final String DIALOG_MODIFY_USERNAME_AND_PASSWORD = "DIALOG_MODIFY_USERNAME_AND_PASSWORD";

    public static final String DIALOG_FIND_PASSWORD_BY_PHONE = "DIALOG_FIND_PASSWORD_BY_PHONE";

    public static final String DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD = "DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD";

    public static final String DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE = "DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE";

    public static final String VERIFY_HADBIND_MOBILE = "VERIFY_HADBIND_MOBILE";

    /**
     * Unlike the other constants, whose values equal their names, this one holds the value "YES".
     */
    public static final String FROM_USERCENTER="YES";

    /**
     * Sends mode plus the string entries of params as extras to UserActivity. A null params sends
     * the mode alone.
     */
    public static void showUserDialog(String mode, HashMap<String, Object> params) {
        Context context = Ct108Sdk.getContext();
        // Without the context from Ct108Sdk, the call only logs and returns.
        if (context == null) {
            Log.d("Ct108UserSDK", "未初始化SDK");
            return;
        }
        try {
            Intent intent = new Intent();
            // The component is named in the calling app's own package, so that app must declare
            // this activity.
            ComponentName comp = new ComponentName(context.getPackageName(),
                    "com.ct108.sdk.usercenter.UserActivity");
            intent.setComponent(comp);
            // Required because the context from Ct108Sdk is not necessarily an Activity, and
            // Android needs this flag to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The mode is written first, so a params entry keyed "DIALOG_MODE" replaces it,
            // because putExtra overwrites an existing key.
            intent.putExtra(DialogHelper.DIALOG_MODE, mode);
            if (params != null) {
                Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    Object keyObj = entry.getKey();
                    Object valObj = entry.getValue();
                    // Entries with a null key or value are skipped. Values are cast to String, so
                    // a value of any other type throws and no activity is started.
                    if (keyObj != null && valObj != null) {
                        String key = (String) keyObj;
                        String val = (String) valObj;
                        intent.putExtra(key, val);
                    }
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showUserDialog(String mode) {
        showUserDialog(mode, null);
    }

    /**
     * Does nothing for null, for an Activity that is not UserActivity, and for a non-Activity
     * context, whose cast throws and is swallowed.
     */
    public static void closeUserDialog(Context ctx) {
        try {
            if (ctx != null) {
                ComponentName cn = ((Activity) ctx).getComponentName();
                String clsName = cn.getClassName();
                // The class name is compared case-insensitively.
                if (clsName.equalsIgnoreCase("com.ct108.sdk.usercenter.UserActivity")) {
                    ((Activity) ctx).finish();
                }
            }
        } catch (Exception e) {
        }
    }
}
