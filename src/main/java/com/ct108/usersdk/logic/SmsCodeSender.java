/*
 * Sends SMS verification-code requests and throttles them with a per-type Countdown. sendSmsCode
 * maps the caller's code type to a countdown type and picks the operator, which is the mobile
 * number or the user id. It refuses the call while an unexpired countdown for the same operator
 * exists, then posts through UserTask with this object as the callback. The register and
 * mobile-login senders run the same checks for a fixed type. The static smsType is shared by all
 * instances, and onCompleted reads it to choose the listener and the countdown to start, so it
 * must still hold the type of the request being answered.
 */
package com.ct108.usersdk.logic;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.usersdk.listener.OnCountdownListener;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.listener.OnSendSmsLoginListener;
import com.ct108.usersdk.tools.Countdown;
import com.ct108.usersdk.tools.Utility;

import java.util.HashMap;
import java.util.Map;

public class SmsCodeSender implements MCallBack {
    private OnSendSmsCodeListener onSendSmsCodeListener;
    private OnSendSmsLoginListener onSendSmsLoginListener;
    private String operator; // 操作对象（手机号或账号）
    // 绑定
    public static final int TYPE_BINDPHONE = 0;
    // 解绑
    public static final int TYPE_UNBINDPHONE = 1;
    // 修改密码
    public static final int TYPE_MODIFYPASSWORD = 2;
    // 注册
    public static final int TYPE_REGISTER = 3;
    // 手机快捷登录
    public static final int TYPE_MOBILELOGIN = 4;
    // 绑定验证
    public static final int TYPE_VERFYBIND = 5;
    // 注销
    public static final int TYPE_CANCEL = 6;
    // 无密码认证登录
    public static final int TYPE_MobileSMS = 7;

    /**
     * Countdown type of the most recent request, or -1 when the code type was unknown; being
     * static, a value written by one instance is seen by all of them.
     */
    private static int smsType = -1;

    private OnCountdownListener onCountDownListener;

    public void setOnSendSmsCodeListener(OnSendSmsCodeListener listener) {
        onSendSmsCodeListener = listener;
    }

    public void setOnSendSmsLoginCodeListener(OnSendSmsLoginListener listener) {
        onSendSmsLoginListener = listener;
    }

    private void doCompleted(boolean successed, String msg, int statuscode) {
        if (onSendSmsCodeListener != null) {
            onSendSmsCodeListener.onSendSmsCodeCompleted(successed, msg, statuscode);
        }
    }

    /**
     * Overload for the mobile-login path: the result goes to the login listener together with the
     * response data instead of a status code.
     */
    private void doCompleted(boolean successed, String msg, HashMap<String, Object> data) {
        if (onSendSmsLoginListener != null) {
            onSendSmsLoginListener.onSendSmsCodeCompleted(successed, msg, data);
        }
    }

    public SmsCodeSender(OnCountdownListener countdownListener) {
        this.onCountDownListener = countdownListener;
    }

    /**
     * 
     * 说明: 发送短信验证码
     * 
     * @param isLogined 是否已经登陆
     * @param smsCodeType 短信验证码类型
     * @param mobile 手机号码
     * @param userid 用户id
     */
    public void sendSmsCode(boolean isLogined, int smsCodeType, String mobile, String userid) {
        // 没有传userid
        if (userid == null) {
            doCompleted(false, "未找到用户信息", -3);
            return;
        }
        // A code type not known to parseSmsType sets smsType to -1.
        parseSmsType(smsCodeType);
        // 验证操作类型是否存在
        if (smsType == -1) {
            doCompleted(false, "操作类型不存在", -3);
            return;
        }
        // Runs only after the type check, so an operator is set only for accepted types; the
        // countdown check below compares against it.
        parseOperator(smsCodeType, mobile, userid);

        if (onSendSmsCodeListener != null) {
            onSendSmsCodeListener.onBeforeSendSms();
        }

        // Looks up the countdown started by the last successful send of this type, if there is
        // one; for example code 13 maps to type 2, so a second password-change request for the
        // same user id inside that countdown is refused.
        Countdown countDown = Countdown.get(smsType);

        // 验证是否过度发送
        if (countDown != null && !countDown.isOverTime() && !countDown.isChangeOperator(operator)) {
            if (countDown != null) {
                // The refusal carries status -1 and the remaining seconds, and the caller's
                // listener is re-attached to the countdown that is still running.
                doCompleted(false, "请等待" + countDown.getCount() + "秒重新获取短信验证码", -1);
                countDown.setOnCountDownListener(onCountDownListener);
            }
            return;
        }

        // Reached when no countdown exists, when it has run out, or when the operator differs from
        // the one it was started for.
        doSend(isLogined, smsCodeType, mobile, userid);
    }

    public void SendRegisterSmsCode(String mobile) {
        // parseSmsType never yields TYPE_REGISTER, so this method sets the type itself before the
        // countdown lookup.
        smsType = SmsCodeSender.TYPE_REGISTER;

        Countdown countDown = Countdown.get(smsType);
        // The throttle check runs before phone validation, so a repeat inside the countdown is
        // refused with -1 even when the number is malformed.
        if (countDown != null && !countDown.isOverTime() && !countDown.isChangeOperator(mobile)) {
            doCompleted(false, "请等待" + countDown.getCount() + "秒重新获取短信验证码", -1);
            countDown.setOnCountDownListener(onCountDownListener);
            return;
        }

        if (!Utility.isValidPhonenumber(mobile)) {
            doCompleted(false, "手机号格式不正确", -3);
            return;
        }

        // Stored so that onCompleted can start the countdown for this number.
        operator = mobile;

        if (onSendSmsCodeListener != null) {
            onSendSmsCodeListener.onBeforeSendSms();
            onSendSmsCodeListener.onRequestStartSendSms();
        }

        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("RegFrom", ConfigReader.getInstance().getGameAppId(
                TcyPluginWrapper.getPlugin().pluginContext.getGameId()));
        postData.put("Mobile", mobile);
        UserTask.registerSendSmsCode(postData, this);
    }

    public void SendMobileSmsCode(String mobile) {
        // Same flow as registration but for type 7, whose local refusals reach the login listener
        // with null data.
        smsType = SmsCodeSender.TYPE_MobileSMS;

        Countdown countDown = Countdown.get(smsType);
        // 验证是否过度发送
        if (countDown != null && !countDown.isOverTime() && !countDown.isChangeOperator(mobile)) {
            doCompleted(false, "请等待" + countDown.getCount() + "秒重新获取短信验证码", null);
            countDown.setOnCountDownListener(onCountDownListener);
            return;
        }

        if (!Utility.isValidPhonenumber(mobile)) {
            doCompleted(false, "手机号格式不正确", null);
            return;
        }

        operator = mobile;

        if (onSendSmsLoginListener != null) {
            onSendSmsLoginListener.onBeforeSendSms();
            onSendSmsLoginListener.onRequestStartSendSms();
        }

        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("RegFrom", ConfigReader.getInstance().getGameAppId(
                TcyPluginWrapper.getPlugin().pluginContext.getGameId()));
        postData.put("Mobile", mobile);
        // Passing this makes onCompleted handle the reply, and because smsType is still 7 there,
        // the reply is routed to the login listener.
        UserTask.SendLoginOrRegisterSmsCode(postData, this);
    }

    private void doSend(boolean isLogined, int smsCodeType, String mobile, String userid) {
        if (onSendSmsCodeListener != null) {
            onSendSmsCodeListener.onRequestStartSendSms();
        }

        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("Mobile", mobile);
        postData.put("AppId", ConfigReader.getInstance().getGameAppId(
                TcyPluginWrapper.getPlugin().pluginContext.getGameId()));
        postData.put("VerifyCodeType", smsCodeType);
        postData.put("UserID", userid);

        // The logged-in state is sent as 1 or 0.
        UserTask.sendSmsCode(isLogined ? 1 : 0, postData, this);
    }

    /**
     * Picks what the countdown is keyed to: code 13 or 4 keys it to the user id and any other code
     * to the mobile number, so changing the number ends the wait only for the other codes.
     */
    private void parseOperator(int smsCodeType, String mobile, String userid) {
        // 修改密码或解绑手机时使用账号
        if (smsCodeType == 13
                || smsCodeType == 4) {
            operator = userid;
        } else {
            operator = mobile;
        }
    }

    // 将验证码类型映射为倒计时类型
    public static int parseSmsType(int smsCodeType) {
        // Writes the result into the shared smsType as well as returning it; for example 16 gives
        // 4 (TYPE_MOBILELOGIN), and any code not listed, such as 3, gives -1. Types 3 and 7 are
        // never produced here.
        switch (smsCodeType) {
        case 7:
            smsType = SmsCodeSender.TYPE_BINDPHONE;
            break;
        case 4:
            smsType = SmsCodeSender.TYPE_UNBINDPHONE;
            break;
        case 13:
            smsType = SmsCodeSender.TYPE_MODIFYPASSWORD;
            break;
        case 16:
            smsType = SmsCodeSender.TYPE_MOBILELOGIN;
            break;
        case 15:
            smsType = SmsCodeSender.TYPE_VERFYBIND;
            break;
        case 18:
            smsType = SmsCodeSender.TYPE_CANCEL;
            break;
        default:
            smsType = -1;
            break;
        }
        return smsType;
    }

    /**
     * Server reply for any of the three send paths, where result 0 means the code was sent. Only a
     * successful send starts a countdown, keyed by the shared smsType and the operator, so a
     * failed send can be retried at once.
     */
    @Override
    public void onCompleted(int result, String msg, HashMap<String, Object> data) {

        if (result == 0) {
            if (smsType == SmsCodeSender.TYPE_MobileSMS) {
                doCompleted(true, msg, data);
            } else {
                // The code listener receives result as its status code, which is 0 here.
                doCompleted(true, msg, result);
            }
            // 发送成功，创建countdown
            Countdown.createCountDown(onCountDownListener, smsType, operator);
        } else {
            if (smsType == SmsCodeSender.TYPE_MobileSMS) {
                doCompleted(false, msg, data);
            } else {
                doCompleted(false, msg, result);
            }
        }
    }

    /**
     * Removes the countdown of the given type, which ends its wait for every instance.
     */
    public static void onDestroy(int smsType) {
        Countdown.destroyCountDown(smsType);
    }
}
