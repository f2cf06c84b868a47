/*
 * Runs an account-and-password login form inside an alert dialog over an activity, and an
 * auto-login path that can skip the form entirely. A constructor either logs in from saved
 * credentials or builds the form; showLoginAlertDialog resolves view ids by resource name, wires
 * the click, focus and text listeners, and then shows the dialog. Each login goes through
 * UserLoginHelper, which reports back to onLoginCompleted; that method closes on success, or on
 * failure keeps or rebuilds the form and may open hint dialogs leading to password recovery, phone
 * registration or SMS login. The text listeners share the isPasswordModified and
 * isfromusernamechanges flags, so the order of setText calls matters.
 */
package com.ct108.usersdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.MemberInfo;
import com.ct108.sdk.usercenter.UserContext;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.ThirdLogin.ThirdLoginHelper;
import com.ct108.usersdk.listener.Ct108TextChangedListener;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.listener.OnHintDialogListener;
import com.ct108.usersdk.listener.OnLoginCompletedListener;
import com.ct108.usersdk.listener.OnUserDownListListener;
import com.ct108.usersdk.logic.UserLoginHelper;
import com.ct108.usersdk.logic.UserMobileHelper;
import com.ct108.usersdk.tools.Constants;
import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.tools.UserDownList;
import com.ct108.usersdk.tools.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Acts as the click, focus and login-result listener for its own views, and as the callback for
 * the saved-account drop-down list.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, OnLoginCompletedListener,
        OnUserDownListListener, View.OnFocusChangeListener {
    private LinearLayout layout;
    private Dialog loginDialog;
    /**
     * Code id returned with the latest verify image; it is sent with the typed code so the server
     * can match the two.
     */
    private String codeid;

    private EditText edit_user, edit_pwd, verify_code;
    private ImageButton username_clear, password_clear, qqloginIb, smsloginIb, wechatloginIb;
    private UserDownList display_username;
    private TextView errorname;
    private RelativeLayout verifyLayout;
    private ImageView verifyImage, verifyCodeLineImageView;
    /**
     * True while the verify-code row is shown; login() then requires a non-empty code.
     */
    private boolean needverify = false;
    /**
     * Set when an account is picked from the drop-down list, so the user-name listener skips its
     * clear-and-refill logic; the password listener resets it on its next after-change call.
     */
    private boolean isfromusernamechanges = false;
    /**
     * Counts repeated wrong-password results for lastErrorName; it restarts at 0 whenever a
     * different name fails.
     */
    private int failNum = 0;
    private String lastErrorName = "";
    /**
     * Names that have already seen the too-many-failures hint; they are never counted again, so
     * the hint appears at most once per name per dialog.
     */
    private HashSet<String> failoverthreeuserset = new HashSet<String>();

    /**
     * Resource ids looked up by name in getRId(); onClick and onFocusChange compare view ids
     * against them.
     */
    private int id_btn_shutdown, id_btn_login, id_btn_p_reg, id_btn_forgetpwd, id_edit_user, id_edit_pwd,
            id_imgview_verifycode, id_username_clear, id_password_clear, id_btn_back, id_tv_qq_login, id_tv_sms_login,
            id_tv_wechat_login;

    /**
     * Logs in with the given credentials right away without building the form; isAutoLogin is set
     * first so a wrong-password result is counted against this name rather than the empty text
     * field.
     */
    public LoginDialog(Context context, String dialogString, String username, String password) {

        super(context, dialogString);
        isAutoLogin = true;
        login(username, password);
    }

    private boolean isAutoLogin;

    /**
     * With isAutoLogin false the form is shown at once. Otherwise the saved current user is logged
     * in, or, if there is none, either the form or the one-key register dialog opens, depending on
     * whether auto registration is forbidden.
     */
    public LoginDialog(Context context, String dialogString, boolean isAutoLogin) {
        super(context, dialogString);
        this.isAutoLogin = isAutoLogin;

        // Sets the activity's content view before any dialog is shown over it.
        initLoginActivity();

        if (!this.isAutoLogin) {
            showLoginAlertDialog();
        } else {
            UserContext helper = new UserContext(context);
            MemberInfo m = helper.getCurrentuser();
            if (m == null) {
                if (ConfigReader.getInstance().isForbidAutoRegister()) {

                    showLoginAlertDialog();

                } else {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // 需要显示健康忠告
                    map.put("IsNeedToShowHealthyAdvice", Boolean.toString(true));
                    DialogHelper.showUserDialog("DIALOG_USER_REGISTER_ONEKEY", map);
                    // This dialog is closed because the register dialog takes over the flow.
                    close(context);
                }

            } else {
                login(m.getName(), m.getPassword());
            }
        }

    }

    private void initLoginActivity() {
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        Activity activity = (Activity) context;
        boolean isLandScape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        int id;
        boolean isNeedToReduceTextSize = false;
        if (isLandScape) {
            id = PackageUtils.getIdByName(context, "layout", "ct108_login_activity_h");
            // For example, a landscape display 854 pixels wide gets the smaller advice text, while
            // one 1280 pixels wide keeps the layout's size.
            if (activity.getWindowManager().getDefaultDisplay().getWidth() <= 854) { // small_size_device_pixel
                isNeedToReduceTextSize = true;
            }
        } else {
            id = PackageUtils.getIdByName(context, "layout", "ct108_login_activity_v");
        }
        View view = LayoutInflater.from(context).inflate(id, null);
        if (isNeedToReduceTextSize) {
            int healthyAdviceTvID = PackageUtils.getIdByName(context, "id", "healthyAdviceTv");
            ((TextView) view.findViewById(healthyAdviceTvID)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
        activity.setContentView(view);
    }

    public void showLoginAlertDialog() {
        // Inflates a new form each time it is called, so onLoginCompleted can call it again to
        // rebuild the form after the dialog was closed or never shown.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(
                PackageUtils.getIdByName(context, "layout", "ct108_login_alert_dialog"), null);
        // The ids must be resolved before the findViewById calls below and before InitClick uses
        // them.
        getRId();
        edit_user = (EditText) layout.findViewById(id_edit_user);
        edit_pwd = (EditText) layout.findViewById(id_edit_pwd);

        username_clear = (ImageButton) layout.findViewById(id_username_clear);
        password_clear = (ImageButton) layout.findViewById(id_password_clear);

        errorname = (TextView) findViewByName(layout, "errorhint");
        verifyLayout = (RelativeLayout) findViewByName(layout, "verifycode_layout");
        verifyImage = (ImageView) layout.findViewById(PackageUtils.getIdByName(context, "id", "acquire_verify_image"));
        verifyImage.setOnClickListener(this);
        verify_code = (EditText) layout.findViewById(PackageUtils.getIdByName(context, "id", "verify_code"));
        verifyCodeLineImageView = (ImageView) layout.findViewById(PackageUtils.getIdByName(context, "id",
                "verifyCodeLineImageView"));
        qqloginIb = (ImageButton) layout.findViewById(id_tv_qq_login);
        smsloginIb = (ImageButton) layout.findViewById(id_tv_sms_login);
        wechatloginIb = (ImageButton) layout.findViewById(id_tv_wechat_login);

        // Builds the drop-down list; its OnInitDownList callback may fill in the last account and
        // the masked password.
        displayName();

        InitClick(layout);

        // The QQ and WeChat buttons become visible only when ThirdLoginHelper reports that way
        // supported.
        initLoginWays();

        if (!needBackButton()) {
            findViewByName(layout, "back").setVisibility(View.INVISIBLE);
        }
        if (ConfigReader.getInstance().isFromTCYAPP()) {
            layout.findViewById(PackageUtils.getIdByName(context, "id", "personality_register"))
                    .setVisibility(View.GONE);
        }
        Show();

    }

    private void initLoginWays() {
        if (ThirdLoginHelper.isThirdLoginWaySupported(context, Constants.THIRD_LOGIN_TYPE_QQ)) {
            qqloginIb.setVisibility(View.VISIBLE);
        }
        if (ThirdLoginHelper.isThirdLoginWaySupported(context, Constants.THIRD_LOGIN_TYPE_WECHAT)) {
            wechatloginIb.setVisibility(View.VISIBLE);
        }
    }

    private void Show() {
        // Dismisses any dialog this object already holds, so repeated calls never stack two login
        // dialogs.
        close(null);
        loginDialog = Utility.createAlertDialog(context, layout);

        loginDialog.show();

        // Closing the dialog by any route also tells DialogHelper that the user dialog is gone.
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.closeUserDialog(context);
            }
        });

        // Back counts as a cancel: the dialog closes and the cancel callback fires.
        loginDialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            @Override
            public boolean onBackKeyClicked() {
                close();
                onLoginCancelled();
                return false;
            }

        });
    }

    private void getRId() {
        id_btn_shutdown = PackageUtils.getIdByName(context, "id", "shutdown_dialog");
        id_btn_login = PackageUtils.getIdByName(context, "id", "login");
        id_btn_p_reg = PackageUtils.getIdByName(context, "id", "personality_register");
        id_btn_forgetpwd = PackageUtils.getIdByName(context, "id", "forget_password");
        id_edit_user = PackageUtils.getIdByName(context, "id", "user");
        id_edit_pwd = PackageUtils.getIdByName(context, "id", "password");
        id_imgview_verifycode = PackageUtils.getIdByName(context, "id", "acquire_verify_image");
        id_username_clear = PackageUtils.getIdByName(context, "id", "username_clear");
        id_password_clear = PackageUtils.getIdByName(context, "id", "password_clear");
        id_btn_back = PackageUtils.getIdByName(context, "id", "back");
        id_tv_sms_login = PackageUtils.getIdByName(context, "id", "sms_login");
        id_tv_qq_login = PackageUtils.getIdByName(context, "id", "qq_login");
        id_tv_wechat_login = PackageUtils.getIdByName(context, "id", "wechat_login");
    }

    private void InitClick(LinearLayout layout) {
        layout.findViewById(id_btn_shutdown).setOnClickListener(this);
        layout.findViewById(id_btn_login).setOnClickListener(this);
        layout.findViewById(id_btn_p_reg).setOnClickListener(this);
        layout.findViewById(id_btn_forgetpwd).setOnClickListener(this);

        layout.findViewById(id_username_clear).setOnClickListener(this);
        layout.findViewById(id_password_clear).setOnClickListener(this);
        layout.findViewById(id_btn_back).setOnClickListener(this);
        qqloginIb.setOnClickListener(this);
        smsloginIb.setOnClickListener(this);
        wechatloginIb.setOnClickListener(this);
        // 当当前的输入框获得焦点时候显示图标（X）
        edit_user.setOnFocusChangeListener(this);
        edit_pwd.setOnFocusChangeListener(this);
        // 当当前的输入框的文字改变的时候(X)
        edit_user.addTextChangedListener(new Ct108TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {

                super.afterTextChanged(s);

                // showVerifyCodeLayout fetches a new image, so every edit of a name that needs a
                // code requests another image.
                if (UserData.getInstance().isNeedVerifyCode(edit_user.getText().toString())) {
                    showVerifyCodeLayout();

                } else {
                    hideVerifyCodeLayout();
                }
                if (!isfromusernamechanges) {
                    // 进入判断当前用户名是否为空
                    if (edit_user.getText().toString().equals("")) {
                        username_clear.setVisibility(View.INVISIBLE);
                    } else {
                        // 设置为显示
                        username_clear.setVisibility(View.VISIBLE);
                    }

                    String passWord = getPasswordByUsername(edit_user.getText().toString());

                    if (passWord != null) {
                        // The mask stands for the saved password; onLoginButtonClicked later swaps
                        // in the real one while isPasswordModified stays false.
                        setDefaultPassword();
                    } else {
                        // 若当前输入框的文字不是本地数组的某一个值，那么密码则为空，即用户手动修改用户名
                        edit_pwd.setText("");
                    }

                }
            }

        });

        // 当当前的输入框的文字改变的时候(X)
        edit_pwd.addTextChangedListener(new Ct108TextChangedListener() {

            private String LastUserName = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                super.beforeTextChanged(s, start, count, after);

                // The field is emptied the first time the password is edited after the user name
                // changed; LastUserName is updated first so the nested callback from setText("")
                // does not clear it again.
                if (!LastUserName.equals(edit_user.getText().toString())) {
                    LastUserName = edit_user.getText().toString();
                    edit_pwd.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (isfromusernamechanges) {
                    isfromusernamechanges = false;
                } else {
                    // 进入判断当前password是否为空
                    if (edit_pwd.getText().toString().equals("")) {
                        password_clear.setVisibility(View.INVISIBLE);
                    } else {
                        // 设置为显示
                        password_clear.setVisibility(View.VISIBLE);
                    }
                    // setDefaultPassword sets this back to false after its own setText, overriding
                    // the value written here.
                    isPasswordModified = true;
                }

            }

        });
    }

    private void displayName() {

        // 初始化下拉框
        display_username = new UserDownList(context, layout, null);
        display_username.setUserDownListCallback(this);
        display_username.onInit();
    }

    /**
     * Unlike the private close(), this passes the caller's context to DialogHelper.
     */
    public void close(Context ctx) {
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        DialogHelper.closeUserDialog(ctx);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 若当前输入框获得焦点
        if (v.getId() == id_edit_user) {
            if (hasFocus) {
                // 进入判断当前用户名是否为空
                if (!edit_user.getText().toString().equals("")) {
                    // 设置为显示
                    username_clear.setVisibility(View.VISIBLE);
                } else {
                    username_clear.setVisibility(View.INVISIBLE);
                }
            } else {
                username_clear.setVisibility(View.INVISIBLE);
            }
        }
        if (v.getId() == id_edit_pwd) {
            if (hasFocus) {
                // 进入判断当前password是否为空
                if (!edit_pwd.getText().toString().equals("")) {
                    // 设置为显示
                    password_clear.setVisibility(View.VISIBLE);
                } else {
                    password_clear.setVisibility(View.INVISIBLE);
                }
            } else {
                password_clear.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are resolved at runtime rather than constants, so an if-else chain is used
        // instead of a switch.
        int viewId = v.getId();
        if (id_btn_shutdown == viewId) {
            close(context);
            onLoginCancelled();
        } else if (id_btn_login == viewId) {
            onLoginButtonClicked();
        } else if (id_btn_back == viewId) {
            onBackButtonClicked();
        } else if (id_btn_p_reg == viewId) {
            // Register and forgot-password close this dialog before opening the next one; only
            // forgot-password also reports a cancel.
            close(context);
            DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL");

        } else if (id_btn_forgetpwd == viewId) {
            close(context);
            String username = edit_user.getText().toString();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("UserName", username);
            DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", map);
            onLoginCancelled();
        } else if (id_imgview_verifycode == viewId) {
            doGetVerifyImage(verifyImage);
        } else if (id_username_clear == viewId) {
            edit_user.setText("");
        } else if (id_password_clear == viewId) {
            edit_pwd.setText("");
        } else if (id_tv_sms_login == viewId) {
            switchToMobileLoginDialog();
        } else if (id_tv_qq_login == viewId) {
            goThirdLogin(Constants.THIRD_LOGIN_TYPE_QQ);
        } else if (id_tv_wechat_login == viewId) {
            goThirdLogin(Constants.THIRD_LOGIN_TYPE_WECHAT);
        }
    }

    private void goThirdLogin(int thirdLoginID) {
        // Third-party login reports back to onLoginCompleted just like password login.
        UserLoginHelper loginMethod = new UserLoginHelper(context);
        loginMethod.setLoginCompleted(this);
        showLoading();
        loginMethod.login(thirdLoginID);
    }

    /**
     * Reopens the dialog named by dialogString; the mobile-modify case also passes which step to
     * return to and whether the user center opened it.
     */
    private void onBackButtonClicked() {
        close(context);
        if (dialogString.equals("MODIFY_MOBILE_LOGIN")) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DialogString", "VERIFY_HADBIND_MOBILE");
            if (isFromUserCenter) {
                map.put("IsFromUserCenter", "YES");
            }
            DialogHelper.showUserDialog(dialogString, map);
        } else {
            DialogHelper.showUserDialog(dialogString);
        }
    }

    // 点击登录后
    private void onLoginButtonClicked() {

        hideErrorText();

        // If the password field was never edited, it holds the mask, so the saved password for the
        // typed name is used. For example, when the drop-down list fills in a saved account and
        // the user taps login, the stored password is sent rather than the mask; a name with no
        // saved password yields "" and the empty-password error.
        String userName = edit_user.getText().toString();

        String password;

        if (isPasswordModified) {// 如果修改过密码，则密码框为输入值
            password = edit_pwd.getText().toString();
        } else {// 非输入设置，则密码框为默认值，即******
            password = getPasswordByUsername(userName);
        }
        if (password == null) {
            password = "";
        }
        if (userName.equals("") || userName == "") {
            showErrorText("账号不符合规范");
        } else if (password.equals("") || password == "") {
            showErrorText("密码不符合规范");
        } else {
            // Each value's default-charset bytes must pass UnicodeHelper.isUTF8 before any request
            // is sent.
            if (!UnicodeHelper.isUTF8(userName.getBytes())) {
                showErrorText("账号不符合规范");
            } else if (!UnicodeHelper.isUTF8(password.getBytes())) {
                showErrorText("密码不符合规范");
            } else {
                login(userName, password);

            }
        }
    }

    /**
     * Name of the last attempted login; the auto-login failure count, the recovery and register
     * hints and the SMS switch all pass it on.
     */
    private String loginingUserName;

    private void login(String userName, String password) {
        loginingUserName = userName;
        UserLoginHelper loginMethod = new UserLoginHelper(context);
        loginMethod.setLoginCompleted(this);
        // When a verify code is required but empty, no request is made and only the error text is
        // shown.
        if (needverify) {
            String verifycodeString = verify_code.getText().toString();
            if (verifycodeString.equals("")) {
                showErrorText("验证码不符合规范");
            } else {
                showLoading();
                // Sends the code id from the last image fetch together with the typed code.
                loginMethod.login(userName, password, verifycodeString, getVerifyCodeID());
            }
        } else {
            showLoading();
            loginMethod.login(userName, password);
        }
    }

    @Override
    public void onLoginCompleted(int status, String msg, HashMap<String, Object> data) {
        hideLoading();
        int statuscode = status;
        // A StatusCode in the data map overrides the status argument.
        if (data != null && data.containsKey("StatusCode")) {
            statuscode = (Integer) data.get("StatusCode");
        }
        if (statuscode == 0) {
            close(context);
            // After a successful third-party login, a new user may be asked to choose a name.
            showThirdModifyNameDialog();
        } else {
            // 密码错误
            if (statuscode == 20104) {

                String user;
                // On the auto-login path the form fields may never have been filled, so the name
                // is the one being logged in.
                if (isAutoLogin) {
                    user = loginingUserName;
                } else {
                    user = edit_user.getText().toString();
                }

                // Worked example: for a name that has never triggered the hint, the first failure
                // sets failNum to 0 (lastErrorName differs), and the next ones raise it to 1, 2
                // and then 3. So the fourth wrong password in a row for the same name shows the
                // recovery hint, adds the name to the set and returns early. A failure under
                // another name in between restarts the count.
                if (!failoverthreeuserset.contains(user)) {
                    if (lastErrorName.equals(user)) {
                        failNum++;
                    } else {
                        failNum = 0;
                    }

                    lastErrorName = user;

                    if (failNum == 3) {
                        failoverthreeuserset.add(user);
                        HintDialog hintDialog = new HintDialog(context, onGoFindPasswordHintDialogListener);
                        hintDialog.setContent("您已经多次密码错误，去找回密码？");
                        hintDialog.setLeftButtonString("继续登录");
                        hintDialog.setRightButtonString("去找回密码");
                        hintDialog.show();
                        showErrorText(msg);
                        return;

                    }

                }

            }

            // When AppProtocol keeps the dialog open after a failure, the form is rebuilt if
            // needed (for example after an auto-login that never showed it) and the error is shown
            // in place. Otherwise the message is shown as a toast and the dialog closes.
            if (!AppProtocol.getInstance().getLoginFailedCloseDialog()) {
                if (loginDialog == null) {
                    showLoginAlertDialog();
                }
                if (UserData.getInstance().isNeedVerifyCode(edit_user.getText().toString())) {
                    showVerifyCodeLayout();
                }

                // 手机号未注册
                if (statuscode == 20109) {
                    HintDialog hintDialog = new HintDialog(context, onGoRegisterHintDialogListener);
                    hintDialog.setContent("您输入的手机号未注册，去手机注册？");
                    hintDialog.setLeftButtonString("返回修改");
                    hintDialog.setRightButtonString("去手机注册");
                    hintDialog.show();
                    showErrorText("该手机未注册");
                } else if (statuscode == 20104
                        && Utility.isValidPhonenumber(edit_user.getText().toString())) {
                    showMobileLoginHintDialog(msg);
                } else {
                    showErrorText(msg);
                }
            } else {
                if (statuscode == 20109) {
                    msg = "该手机未注册";
                }
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                close(context);
            }
        }
    }

    private void showThirdModifyNameDialog() {
        // The rename dialog opens only when renaming is required, open-user info exists and that
        // user is marked as new.
        if (UserData.isThirdUserNeedModifyName() && UserData.getInstance().getOpenUserInfo() != null
                && UserData.getInstance().getOpenUserInfo().getIsNewUser()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("Type", ModifyUserNameDialog.MODIFYNAME_TYPE_THIRD);
            DialogHelper.showUserDialog("DIALOG_USER_MODIFYNAME", map);
        }
    }

    /**
     * Each hint listener hides the login form while its hint is up and shows it again on the left
     * or back button; the right button leaves for another dialog.
     */
    private OnHintDialogListener onGoMobileLoginHintDialogListener = new OnHintDialogListener() {

        @Override
        public void hintDialogToShow() {
            layout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogLeftButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
            switchToMobileLoginDialog();
        }

        @Override
        public void hintDialogBackButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }
    };

    private OnHintDialogListener onGoFindPasswordHintDialogListener = new OnHintDialogListener() {

        @Override
        public void hintDialogToShow() {
            layout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogLeftButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
            // Leaves for the username-input dialog with the failing name, and passes the
            // switch-account dialog to return to.
            close();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DialogString", "DIALOG_USER_SWITCHACCOUNT");
            map.put("UserName", loginingUserName);
            DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", map);
        }

        @Override
        public void hintDialogBackButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }
    };

    private OnHintDialogListener onGoRegisterHintDialogListener = new OnHintDialogListener() {

        @Override
        public void hintDialogToShow() {
            layout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogLeftButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
            // Opens normal registration with the unregistered number filled in as Mobile.
            close();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("Mobile", loginingUserName);
            map.put("DialogString", "DIALOG_USER_SWITCHACCOUNT");
            DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL", map);
        }

        @Override
        public void hintDialogBackButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }
    };

    private void showMobileLoginHintDialog(final String message) {
        // The check runs asynchronously; the SMS-login hint appears only for result 0, but the
        // original error text is shown either way.
        UserMobileHelper.isOpenMobileLoginByMobile(edit_user.getText().toString(), new MCallBack() {

            @Override
            public void onCompleted(int result, String msg, HashMap<String, Object> data) {
                if (result == 0) { // success
                    HintDialog hintDialog = new HintDialog(context, onGoMobileLoginHintDialogListener);
                    hintDialog.setContent("密码错误，您可以发送短信登录哦");
                    hintDialog.setLeftButtonString("返回登录");
                    hintDialog.setRightButtonString("去短信登录");
                    hintDialog.show();
                }
                showErrorText(message);
            }
        });
    }

    /**
     * Same as close(Context) but always uses the dialog's own context.
     */
    private void close() {
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        DialogHelper.closeUserDialog(context);
    }

    private void showErrorText(String msg) {
        errorname.setText(msg);
        errorname.setVisibility(View.VISIBLE);
    }

    private void hideErrorText() {
        errorname.setText("");
        errorname.setVisibility(View.GONE);
    }

    /**
     * 调用验证码
     * */
    private void showVerifyCodeLayout() {
        // Every time the row is shown, a new image is fetched and the flag is set, so login() will
        // demand a code.
        verifyLayout.setVisibility(View.VISIBLE);
        verifyCodeLineImageView.setVisibility(View.VISIBLE);

        doGetVerifyImage(verifyImage);
        needverify = true;
    }

    private void hideVerifyCodeLayout() {
        verifyLayout.setVisibility(View.GONE);
        verifyCodeLineImageView.setVisibility(View.GONE);
        needverify = false;
        // Hiding the row also clears any error text, so typing a name that needs no code wipes an
        // earlier error message.
        hideErrorText();
    }

    @Override
    public void OnInitDownList() {
        // 初始化的时候，获取有用户的最后一个用户信息默认显示其账号密码
        UserContext userinfo = new UserContext(context);
        // If no saved user exists, the fields stay as inflated.
        MemberInfo info = userinfo.getUserUtilsCurrentuser();
        if (info != null) {
            edit_user.setText(info.getName());
            if (UserData.getInstance().isNeedVerifyCode(info.getName())) {
                showVerifyCodeLayout();
            }
            setDefaultPassword();
        }
    }

    @Override
    public void OnSelectedItem(String name, String password) {
        // The flag must be set before setText so the user-name listener does not clear or refill
        // the password itself.
        isfromusernamechanges = true;
        edit_user.setText(name);
        setDefaultPassword();
        edit_user.requestFocus();
        edit_pwd.clearFocus();
        username_clear.setVisibility(View.VISIBLE);
        // Set after setDefaultPassword, which makes the password listener show its clear button;
        // the picked state keeps the password clear button hidden.
        password_clear.setVisibility(View.INVISIBLE);
    }

    private void setDefaultPassword() {
        edit_pwd.setText(DEFAULT_PASSWORD);
        // Must come after setText, because the password listener sets isPasswordModified to true
        // on that change.
        isPasswordModified = false;
    }

    private final String DEFAULT_PASSWORD = "******";
    private boolean isPasswordModified = false;

    private void doGetVerifyImage(final ImageView imageView) {
        // The loading indicator covers the network fetch and is hidden in every branch of the
        // callback.
        showLoading();
        UserTask.getLoginVerifyImage(new MCallBack() {
            @Override
            public void onCompleted(int result, String msg, HashMap<String, Object> data) {
                hideLoading();
                if (result == 0) {
                    try {
                        // A new image makes any typed code stale, so the code field is cleared
                        // before the new id and bitmap are stored.
                        verify_code.setText("");
                        setVerifyCodeID((String) data.get("CodeID"));
                        Bitmap bmp = (Bitmap) data.get("VerifyImage");
                        imageView.setImageBitmap(bmp);
                    } catch (NullPointerException e) {
                        showErrorText("获取验证码失败");
                    }
                } else {
                    showErrorText("获取验证码失败");
                }

            }
        });

    }

    public String getVerifyCodeID() {
        return codeid;
    }

    public void setVerifyCodeID(String VerifyCodeID) {
        this.codeid = VerifyCodeID;
    }

    private void onLoginCancelled() {

        // Every cancel path (close button, back key, forgot-password) reports through this one
        // callback.
        TcyListenerWrapper.getInstance().onCallback(3, "登录取消", null);
    }

    /**
     * Scans the saved members in order and returns the first password whose name matches exactly,
     * or null when none match; callers turn null into an empty field.
     */
    private String getPasswordByUsername(String username) {
        String password = null;
        UserContext userinfo = new UserContext(context);
        ArrayList<MemberInfo> infos = userinfo.getMembers();
        for (int i = 0; i < infos.size(); i++) {
            MemberInfo info = infos.get(i);
            if (info.getName().equals(username)) {
                password = info.getPassword();
                break;
            }
        }
        return password;
    }

    /**
     * Puts the real saved password, not the mask, into the field. The password listener then marks
     * it as edited, so a login sends the field text directly.
     */
    public void refreshUserName(String username) {
        edit_user.setText(username);
        String password = getPasswordByUsername(username);
        if (password != null) {
            edit_pwd.setText(password);
        } else {
            edit_pwd.setText("");
        }
        edit_user.requestFocus();
        edit_pwd.clearFocus();
        username_clear.setVisibility(View.VISIBLE);
        password_clear.setVisibility(View.INVISIBLE);
    }

    private boolean isFromUserCenter = false;

    public void setIsFromUserCenter(boolean isFromUserCenter) {
        this.isFromUserCenter = isFromUserCenter;
    }

    /**
     * Passes the last attempted login name, which stays null if no login has been attempted yet.
     */
    private void switchToMobileLoginDialog() {
        close();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DialogString", "DIALOG_USER_SWITCHACCOUNT");
        map.put("LoginingUserName", loginingUserName);
        DialogHelper.showUserDialog("DIALOG_MOBILE_SMS_LOGINS", map);
    }
}
