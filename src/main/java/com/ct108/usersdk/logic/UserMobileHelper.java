/*
 * Sends the account's mobile-phone requests through UserTask and applies their results to the
 * shared UserData singleton: bind, unbind, change the bound phone, open, modify or cancel mobile
 * login, and verify the bound phone. Each public method builds a post map from UserData's current
 * user ID and the caller's verification code, then passes it to UserTask with one of the inner
 * MCallBack classes. On success a callback updates UserData, stops the matching SMS Countdown and
 * cancels the constructor's dialog. Whatever the outcome, it then notifies one of the three
 * listeners and, except for verification, reports to Ct108UserSdk.onActionCallback.
 * verifyHadBindMobile must succeed before modifyMobileLogin, because its callback stores the
 * SmsToken that modifyMobileLogin sends.
 */
package com.ct108.usersdk.logic;

import android.app.Dialog;
import android.content.Context;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.usercenter.UserContext;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnBindPhoneListener;
import com.ct108.usersdk.listener.OnMobileLoginListener;
import com.ct108.usersdk.listener.OnUnBindPhoneListener;
import com.ct108.usersdk.tools.Countdown;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserMobileHelper {

    /**
     * Used only to look up the device IP address that goes into the post maps.
     */
    private Context context;
    /**
     * May be null; each success path checks for null before cancelling it.
     */
    private Dialog dialog;
    /**
     * Written by bindPhone, openMobileLogin and modifyMobileLogin before they send, and read by
     * their callbacks when the reply arrives. A callback therefore stores whichever number the
     * most recent of those calls set.
     */
    private String phoneNumber;
    /**
     * Each listener is optional; when one is null, its result is dropped without error.
     */
    private OnBindPhoneListener onBindListener;
    private OnMobileLoginListener onMobileLoginListener;
    private OnUnBindPhoneListener onUnbindListener;
    /**
     * Field initializers run before the constructor body, so this message is looked up once for
     * each instance, when the instance is created.
     */
    private final String UNBIND_MODIFY_ILLEGAL = getStringByName("ct108_java_unbind_modify_illegal");

    public UserMobileHelper(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public void setOnBindPhoneListener(OnBindPhoneListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    public void setOnMobileLoginListener(OnMobileLoginListener onMobileLoginListener) {
        this.onMobileLoginListener = onMobileLoginListener;
    }

    public void setOnUnBindPhoneListener(OnUnBindPhoneListener onUnbindListener) {
        this.onUnbindListener = onUnbindListener;
    }

    /**
     * Also serves as the second step of modifyBindPhone. It uses VerifyCodeType 7, whereas
     * unbinding uses 4 and the mobile-login calls use 16.
     */
    public void bindPhone(String phoneNumber, String verifyCode) {
        this.phoneNumber = phoneNumber;
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        postData.put("Mobile", phoneNumber);
        postData.put("VerifyCodeType", 7);
        postData.put("VerifyCode", verifyCode);
        postData.put("UserIP", Utility.getIpAddress(context));
        UserTask.bindMobile(postData, new BindCallBack());
    }

    /**
     * The post map matches bindPhone's except for VerifyCodeType 16. OpenCallBack also marks
     * mobile login as open.
     */
    public void openMobileLogin(String phoneNumber, String verifyCode) {
        this.phoneNumber = phoneNumber;
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        postData.put("Mobile", phoneNumber);
        postData.put("VerifyCodeType", 16);
        postData.put("VerifyCode", verifyCode);
        postData.put("UserIP", Utility.getIpAddress(context));
        UserTask.openMobileLogin(postData, new OpenCallBack());
    }

    public void modifyMobileLogin(String phoneNumber, String verifyCode) {
        this.phoneNumber = phoneNumber;
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        postData.put("Mobile", phoneNumber);
        postData.put("VerifyCodeType", 16);
        postData.put("VerifyCode", verifyCode);
        // This token exists only after VerifyCallBack has stored it. Otherwise the request carries
        // whatever token UserData still holds.
        postData.put("SmsToken", UserData.getInstance().getSmsToken());
        postData.put("UserIP", Utility.getIpAddress(context));

        UserTask.modifyMobileLogin(postData, new ModifyCallBack());
    }

    /**
     * Sends only the user ID and the code, with no phone number. On success VerifyCallBack saves
     * the returned SmsToken.
     */
    public void verifyHadBindMobile(String verifyCode) {
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        postData.put("VerifyCode", verifyCode);
        UserTask.VerifyHadBindMobile(postData, new VerifyCallBack());
    }

    public void cancelMobileLogin(String verifyCode) {
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        // The phone number comes from UserData, not from the caller.
        postData.put("Mobile", UserData.getInstance().getMobile());
        postData.put("VerifyCode", verifyCode);
        UserTask.CancelMobileLogon(postData, new CancelCallBack());
    }

    /**
     * Runs two steps in order: unbind the current number using oldPhoneVerifyCode, then, only if
     * that succeeds, bind newPhoneNumber. Both outcomes reach the caller through onBindListener.
     */
    public void modifyBindPhone(String oldPhoneVerifyCode, final String newPhoneNumber, final String newPhoneVerifyCode) {
        String aPhoneNumber = UserData.getInstance().getMobile();
        // If the stored number fails the validity check, no request is sent and the bind listener
        // receives failure with UNBIND_MODIFY_ILLEGAL.
        if (!com.ct108.usersdk.tools.Utility.isValidPhonenumber(aPhoneNumber)) {
            doBindListener(false, UNBIND_MODIFY_ILLEGAL);
            return;
        }
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        postData.put("UserIP", Utility.getIpAddress(context));
        postData.put("Mobile", aPhoneNumber);
        postData.put("VerifyCode", oldPhoneVerifyCode);
        postData.put("VerifyCodeType", 4);

        UserTask.unBindMobile(postData, new MCallBack() {
            @Override
            public void onCompleted(int errorCode, String errorMsg, HashMap<String, Object> httpResultMap) {
                // Success needs both the call's errorCode and the reply's StatusCode to be 0.
                if (errorCode == 0 && (Integer) (httpResultMap.get("StatusCode")) == 0) {
                    // Clears the local binding so the following bind starts from an unbound state.
                    // The phone number is also removed from the saved UserInfo, which is then
                    // written back.
                    UserData.getInstance().setBindMobile(false);
                    UserData.getInstance().setMobile("");
                    UserData.getInstance().setOpenMobileLogon(false);
                    UserInfo aUserInfo = UserContext.getUserByUserID(UserData.getInstance().getUserId());
                    if (aUserInfo != null) {
                        aUserInfo.setPhoneNum("");
                        Ct108UserUtils.setUserNameAndPassword(aUserInfo);
                    }
                    Countdown.destroyCountDown(SmsCodeSender.TYPE_UNBINDPHONE);
                    // The unbind is reported as action 8 here. The bind that follows reports
                    // action 7 through BindCallBack.
                    Ct108UserSdk.onActionCallback(8, errorCode, errorMsg);
                    // If this bind fails, the unbound local state set above stays as it is. The
                    // bind's result reaches onBindListener through BindCallBack.
                    bindPhone(newPhoneNumber,newPhoneVerifyCode);

                } else {
                    // Failure goes to the bind listener rather than onUnbindListener, because
                    // callers of modifyBindPhone listen for the bind result.
                    doBindListener(false, errorMsg);
                }
            }
        });

    }

    private void doBindListener(boolean isSuccess, String message) {
        if (onBindListener != null) {
            onBindListener.OnBindPhoneCompleted(isSuccess, message);
        }
    }

    /**
     * The phoneNumber argument is sent but not stored in the field, since UnbindCallBack clears
     * the mobile number rather than setting it.
     */
    public void unBindPhone(String phoneNumber, String verifyCode) {
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        postData.put("UserIP", Utility.getIpAddress(context));
        postData.put("Mobile", phoneNumber);
        postData.put("VerifyCode", verifyCode);
        postData.put("VerifyCodeType", 4);
        UserTask.unBindMobile(postData, new UnbindCallBack());
    }

    private String getStringByName(String name) {
        return PackageUtils.findStringByName(name);
    }

    /**
     * Passes the caller's callback straight through, so no state in this helper is touched.
     */
    public static void isOpenMobileLoginByMobile(String phoneNumber, MCallBack callBack) {
        UserTask.IsOpenMobileLoginByMobile(phoneNumber, callBack);
    }

    /**
     * Handles modifyMobileLogin replies. Success depends on errorCode alone, and it sets bound,
     * the mobile number and open-mobile-login together.
     */
    private class ModifyCallBack implements MCallBack {

        @Override
        public void onCompleted(int errorCode, String errorMsg, HashMap<String, Object> httpResultMap) {
            boolean isSuccess = false;
            if (errorCode == 0) {
                UserData.getInstance().setBindMobile(true);
                UserData.getInstance().setMobile(phoneNumber);
                UserData.getInstance().setOpenMobileLogon(true);
                // 更新本地记住的手机号码
                UserInfo aUser = Ct108UserUtils.getLastUserInfo();
                // The remembered number is replaced only when the last user already holds a valid
                // phone number. A remembered account with no valid number is left unchanged.
                if (aUser != null
                        && com.ct108.usersdk.tools.Utility.isValidPhonenumber(aUser.getPhoneNum())) {
                    aUser.setPhoneNum(phoneNumber);
                    Ct108UserUtils.setUserNameAndPassword(aUser);
                }
                Countdown.destroyCountDown(SmsCodeSender.TYPE_MOBILELOGIN);
                if (dialog != null) {
                    dialog.cancel();
                }
                isSuccess = true;

            }
            // The listener receives the raw result map even on failure, with isSuccess false.
            if (onMobileLoginListener != null)
                onMobileLoginListener.OnMobileCompleted(isSuccess, errorMsg,
                        httpResultMap);
            Ct108UserSdk.onActionCallback(7, errorCode,
                    errorMsg);
        }
    }

    private class OpenCallBack implements MCallBack {

        @Override
        public void onCompleted(int errorCode, String errorMsg, HashMap<String, Object> httpResultMap) {
            boolean isSuccess = false;
            // Matches ModifyCallBack except that the remembered last user's phone number is not
            // updated.
            if (errorCode == 0) {
                UserData.getInstance().setBindMobile(true);
                UserData.getInstance().setMobile(phoneNumber);
                UserData.getInstance().setOpenMobileLogon(true);
                Countdown.destroyCountDown(SmsCodeSender.TYPE_MOBILELOGIN);
                if (dialog != null) {
                    dialog.cancel();
                }
                isSuccess = true;

            }
            if (onMobileLoginListener != null)
                onMobileLoginListener.OnMobileCompleted(isSuccess, errorMsg,
                        httpResultMap);
            Ct108UserSdk.onActionCallback(7, errorCode,
                    errorMsg);
        }
    }

    private class VerifyCallBack implements MCallBack {

        @Override
        public void onCompleted(int errorCode, String errorMsg,
                                HashMap<String, Object> httpResultMap) {
            boolean isSuccess = false;
            // Stores the token that modifyMobileLogin sends later. This callback changes nothing
            // else in UserData and makes no onActionCallback report.
            if (errorCode == 0) {
                UserData.getInstance().setSmsToken(
                        httpResultMap.get("SmsToken").toString());
                Countdown.destroyCountDown(SmsCodeSender.TYPE_VERFYBIND);
                if (dialog != null) {
                    dialog.cancel();
                }
                isSuccess = true;

            }
            if (onMobileLoginListener != null)
                onMobileLoginListener.OnMobileCompleted(isSuccess, errorMsg,
                        httpResultMap);

        }
    }

    // 取消绑定
    private class CancelCallBack implements MCallBack {
        @Override
        public void onCompleted(int errorCode, String errorMsg,
                                HashMap<String, Object> httpResultMap) {

            boolean isSuccess = false;
            // Success depends on errorCode alone. UserData is cleared, but unlike UnbindCallBack
            // the saved UserInfo keeps its phone number.
            if (errorCode == 0) {
                UserData.getInstance().setBindMobile(false);
                UserData.getInstance().setMobile("");
                UserData.getInstance().setOpenMobileLogon(false);
                Countdown.destroyCountDown(SmsCodeSender.TYPE_CANCEL);
                if (dialog != null) {
                    dialog.cancel();
                }
                isSuccess = true;
            }
            if (onMobileLoginListener != null)
                onMobileLoginListener.OnMobileCompleted(isSuccess, errorMsg,
                        httpResultMap);
            Ct108UserSdk.onActionCallback(8, errorCode,
                    errorMsg);

        }
    }

    /**
     * 解绑
     */
    private class UnbindCallBack implements MCallBack {

        @Override
        public void onCompleted(int errorCode, String errorMsg,
                                HashMap<String, Object> httpResultMap) {
            boolean isSuccess = false;
            if (errorCode == 0) {
                // Both codes must be 0, as in modifyBindPhone. When errorCode is 0 but StatusCode
                // is not, the listener still receives false.
                if ((Integer) (httpResultMap.get("StatusCode")) == 0) {
                    isSuccess = true;
                    UserData.getInstance().setBindMobile(false);
                    UserData.getInstance().setMobile("");
                    UserData.getInstance().setOpenMobileLogon(false);
                    UserInfo aUserInfo = UserContext.getUserByUserID(UserData
                            .getInstance().getUserId());
                    if (aUserInfo != null) {
                        aUserInfo.setPhoneNum("");
                        Ct108UserUtils.setUserNameAndPassword(aUserInfo);
                    }
                    Countdown.destroyCountDown(SmsCodeSender.TYPE_UNBINDPHONE);
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            }

            // Called on every outcome, with errorMsg passed through unchanged.
            if (onUnbindListener != null) {
                onUnbindListener.onUnBindPhoneCompleted(isSuccess, errorMsg);
            }
            Ct108UserSdk.onActionCallback(8, errorCode,
                    errorMsg);
        }
    }

    // 绑定回调
    private class BindCallBack implements MCallBack {

        @Override
        public void onCompleted(int errorCode, String errorMsg, HashMap<String, Object> httpResultMap) {
            boolean isSuccess = false;
            // Sets bound and the mobile number but leaves the open-mobile-login flag as it was.
            if (errorCode == 0) {
                UserData.getInstance().setBindMobile(true);
                UserData.getInstance().setMobile(phoneNumber);
                Countdown.destroyCountDown(SmsCodeSender.TYPE_BINDPHONE);
                if (dialog != null) {
                    dialog.cancel();
                }
                isSuccess = true;
            }
            if (onBindListener != null) {
                onBindListener.OnBindPhoneCompleted(isSuccess, errorMsg);
            }
            Ct108UserSdk.onActionCallback(7, errorCode, errorMsg);
        }
    }

}
