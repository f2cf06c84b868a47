/*
 * Logs users in by account and password or through a third-party provider, and finishes both paths
 * in one callback. The account path resolves the game id and statistics info from the plugin
 * context, then posts the credentials with UserTask.loginUserName. The third-party path first gets
 * OAuth data from ThirdLoginHelper, then posts it with UserTask.loginThirdUser. OnLoginCallback
 * stores the returned profile and token in UserData, copies them into a legacy UserInfo record,
 * tracks which accounts need a verification code, and reports to the listener and to
 * Ct108UserSdk.onActionCallback with action 1.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.usercenter.MemberInfo;
import com.ct108.sdk.usercenter.UserContext;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.ThirdLogin.ThirdLoginHelper;
import com.ct108.usersdk.ThirdLogin.ThirdLoginListener;
import com.ct108.usersdk.listener.OnLoginCompletedListener;
import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserLoginHelper {
    private Context context;
    private OnLoginCompletedListener loginCallback;
    /**
     * True while the last login's answer demanded a verification code.
     */
    boolean isneedCode;

    public void setLoginCompleted(OnLoginCompletedListener listener) {
        loginCallback = listener;
    }

    public UserLoginHelper(Context aContext) {
        context = aContext;
    }

    public boolean isNeedVerifyCode() {
        return isneedCode;
    }

    /**
     * Logs in again as the stored current member with its saved name and password through the
     * account path; when there is none, only the SDK action callback hears of the failure, not
     * loginCallback.
     */
    public void loginLastUser() {
        UserContext ctx = new UserContext(context);
        MemberInfo user = ctx.getCurrentuser();
        if (user == null) {
            Ct108UserSdk.onActionCallback(1, -1, "登录失败：未能获取用户账号信息");
        } else {
            login(user.getName(), user.getPassword());
        }
    }

    public void login(int aCurrentGameId, String userName, String password, String verifyCode, String userCode) {
        login(aCurrentGameId, userName, password, verifyCode, userCode, null);
    }

    public void login(int aCurrentGameId, String userName, String password, String verifyCode, String userCode,
            String extInfoP2) {
        // A positive id replaces the plugin context's game id, while 0 keeps the one already
        // stored there.
        int currentGameId = parseGameId(aCurrentGameId);

        // May return ext info saved by an earlier login even when extInfoP2 is null.
        JSONObject extInfo = parseExtInfo(extInfoP2);

        // 账号登录
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("AppId", ConfigReader.getInstance().getGameAppId(currentGameId));
        postData.put("AppCode", ConfigReader.getInstance().getAppCode());
        postData.put("Account", userName);
        postData.put("Password", password);
        postData.put("VerifyCode", verifyCode);
        // The verify code and CodeID are null on the overloads that take none.
        postData.put("CodeID", userCode);
        if (extInfo != null) {
            postData.put("StatExtInfo", extInfo);// 统计信息
        }
        // The password is passed as the token that the callback stores, and userName lets the
        // callback update the verification-code list for this account.
        UserTask.loginUserName(postData, new OnLoginCallback(password, userName));
    }

    private JSONObject parseExtInfo(String extInfoP2) {
        JSONObject extInfo = null;
        // Only a string that parses as JSON replaces the stored ext info; bad JSON is printed and
        // otherwise ignored.
        if (extInfoP2 != null) {
            try {
                extInfo = new JSONObject(extInfoP2);
                TcyPluginWrapper.getPlugin().pluginContext.setExtInfo(extInfo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Returns whatever the plugin context holds, so a null or unparsable argument yields the
        // previous call's info, or null if none was ever set.
        return TcyPluginWrapper.getPlugin().pluginContext.getExtInfo() != null ? TcyPluginWrapper.getPlugin().pluginContext
                .getExtInfo() : null;
    }

    private int parseGameId(int aCurrentGameId) {
        // For example login("a", "b") passes 0, so the stored game id chooses the AppId, while
        // login(5, ...) first stores 5.
        if (aCurrentGameId > 0) {
            TcyPluginWrapper.getPlugin().pluginContext.setGameId(aCurrentGameId);
        }
        return TcyPluginWrapper.getPlugin().pluginContext.getGameId();
    }

    public void login(String username, String password) {
        login(0, username, password, null, null, null);
    }

    public void login(int aCurrentGameId, String userName, String password, String extInfoP2) {
        login(aCurrentGameId, userName, password, null, null, extInfoP2);
    }

    public void login(String username, String password, String verifyCode, String userCode) {
        login(0, username, password, verifyCode, userCode, null);
    }

    /**
     * @brief 第三方登录
     * @param type 类型
     */
    public void login(int type) {
        login(0, null, type);
    }

    /**
     * The game id and ext info are resolved before the provider login starts, so the listener
     * below uses the values fixed at call time.
     */
    public void login(final int aCurrentGameId, String extInfoP2, final int type) {
        final int finalGameId = parseGameId(aCurrentGameId);
        final JSONObject finalExtInfoP2 = parseExtInfo(extInfoP2);

        // 第三方登陆
        ThirdLoginHelper thirdLoginHelper = new ThirdLoginHelper(context, type);
        thirdLoginHelper.login(new ThirdLoginListener() {

            @Override
            public void onSucceed(HashMap<String, Object> info) {
                Map<String, Object> postData = new HashMap<String, Object>();
                postData.put("AppId", ConfigReader.getInstance().getGameAppId(finalGameId));

                if (finalExtInfoP2 != null) {
                    postData.put("StatExtInfo", finalExtInfoP2);// 统计信息
                }

                postData.put("OSName", 6);
                JSONObject oAuthInfo = new JSONObject();
                try {
                    oAuthInfo.put("OpenID", info.get("OpenID"));
                    oAuthInfo.put("AccessToken", info.get("AccessToken"));
                    oAuthInfo.put("TokenExpires", info.get("TokenExpires"));
                    oAuthInfo.put("RefreshToken", info.get("RefreshToken"));
                    oAuthInfo.put("PartnerAppID", info.get("PartnerAppID"));
                    oAuthInfo.put("UserType", info.get("UserType"));
                    // Added only after all six fields are put, so if building the object throws,
                    // the request is sent without OAuthInfo.
                    postData.put("OAuthInfo", oAuthInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A null token and name tell the callback to take both from the response.
                UserTask.loginThirdUser(postData, new OnLoginCallback(null, null));
            }

            @Override
            public void onFailed(String msg) {
                if (loginCallback != null)
                    loginCallback.onLoginCompleted(-1, msg, null);
                Ct108UserSdk.onActionCallback(1, -1, msg);
            }

            @Override
            public void onCancel() {
                if (loginCallback != null)
                    loginCallback.onLoginCompleted(-4, null, null);
                Ct108UserSdk.onActionCallback(1, -1, "取消登录");
            }
        });
    }

    private final class OnLoginCallback implements MCallBack {
        private String token;
        private String userName;

        public OnLoginCallback(String aToken, String aUserName) {
            token = aToken;
            userName = aUserName;
        }

        @Override
        public void onCompleted(int result, String msg, HashMap<String, Object> data) {
            // Cleared on every reply, so only the latest reply decides what isNeedVerifyCode
            // returns.
            isneedCode = false;
            if (result == 0) {
                // On success this account is taken off the verify-code list.
                UserData.getInstance().removeNeedVerifyCodeUser(userName);
                int userId = (Integer) data.get("UserID");
                if (token == null || token.equals("")) {
                    token = (String) data.get("LoginToken");
                }
                if (userName == null || userName.equals("")) {
                    userName = data.get("UserName").toString();
                }
                // The token is stored under Password so that UserData and the legacy record both
                // hold it; for account logins it is the typed password, for third-party logins the
                // server's LoginToken.
                data.put("Password", token);
                UserData.getInstance().setUserData(data);
                UserData.getInstance().setToken(token);
                UserData.UserLoginSuccessed(data);
                // 向老接口同步数据
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(userId);
                userInfo.setName(data.get("UserName").toString());
                userInfo.setPassword(token);
                userInfo.setRemember(true);
                userInfo.setPhoneNum("");
                // The phone number is filled only when the login name itself is a valid phone
                // number; otherwise it stays empty.
                if (Utility.isValidPhonenumber(userName)) {
                    userInfo.setPhoneNum(userName);
                }
                Ct108UserUtils.setUserNameAndPassword(userInfo);
                Ct108UserSdk.SetLastLoginSucceed(true);

                if (loginCallback != null) {
                    loginCallback.onLoginCompleted(0, null, data);
                }
            } else {
                // These three codes put the account on the verify-code list and set the flag, so
                // the next login can ask for a code.
                if (result == 20120
                        || result == 20121
                        || result == 20122) {
                    UserData.getInstance().addNeedVerifyCodeUser(userName);
                    isneedCode = true;
                }

                if (loginCallback != null)
                    loginCallback.onLoginCompleted(-1, msg, data);
                // For an account that needs activation, the dialog gets the reply's ActiveUrl and
                // the method returns early, so SetLastLoginSucceed(false) and the action callback
                // are skipped.
                if (msg != null && msg.equalsIgnoreCase("账号需要激活")) {
                    String ActiveUrl = (String) data.get("ActiveUrl");
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("ActiveUrl", ActiveUrl);
                    DialogHelper.showUserDialog("DIALOG_USER_ACTIVITY", map);
                    return;
                }

                Ct108UserSdk.SetLastLoginSucceed(false);
            }
            // Reached on success and on every failure except activation.
            Ct108UserSdk.onActionCallback(1, result, msg);
        }
    }
}
