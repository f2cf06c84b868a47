/*
 * Robolectric tests run the user centre flows against StandInServer and UserCentreRoutes. Each
 * test asks DialogHelper.showUserDialog for a flow, and openScreen builds the UserActivity it
 * started. dialogWith then waits for the dialog holding a given view, and the test fills fields
 * and clicks buttons. The host callback passed to Ct108UserSdk.init records "actionId:result", and
 * awaitLogin or contains checks on those strings tell when each step has finished. The outcome is
 * also checked through UserData, through direct post calls to the server, and through the SMS and
 * mail inboxes UserCentreRoutes keeps.
 */
package com.ct108.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.usersdk.ThirdLogin.ThirdLoginActivity;
import com.ct108.usersdk.logic.SmsCodeSender;
import com.ct108.usersdk.logic.UserInfoHelper;
import com.ct108.usersdk.tools.Countdown;
import com.ct108.usersdk.tools.DialogHelper;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListener;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.runtime.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Await;
import standin.StandInServer;
import standin.UserCentreRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /** What the host was told, as "action:result". */
    private final List<String> actions = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TcyPluginWrapper.init(host);
        // msg is dropped, so action 1 with result 0 is stored as "1:0", the entry awaitLogin
        // counts.
        Ct108UserSdk.init((actionId, result, msg) -> actions.add(actionId + ":" + result));
    }

    /** The screen the last showUserDialog asked for. */
    private static UserActivity openScreen() {
        // getNextStartedActivity consumes the intent, so every screen a flow starts needs its own
        // openScreen call, in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        UserActivity screen = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // Idling the main looper runs work the screen posted on creation, such as showing its
        // dialog, before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Dialog dialogWith(int id) throws Exception {
        // The latest dialog can still be an earlier one, so this polls until the latest dialog
        // contains the requested view.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void awaitLogin(int times) throws Exception {
        // Entries are never removed, so the count is cumulative: times 2 waits for the second
        // successful login of the test.
        Await.until(() -> actions.stream().filter("1:0"::equals).count() == times);
    }

    /** The automatic login with no account registers one and shows it. */
    private static Dialog oneKeyRegistered() throws Exception {
        // With no stored account, the automatic login leads to two screens in turn, and the second
        // shows the new account.
        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_AUTOLOGIN);
        openScreen();
        openScreen();
        Dialog registered = dialogWith(R.id.one_key_name);
        // The name is filled in asynchronously after registration, so the dialog is returned only
        // once it is non-empty.
        Await.until(() -> !text(registered, R.id.one_key_name).isEmpty());
        return registered;
    }

    @Test
    public void oneKeyRegisterThenAutoLogin() throws Exception {
        Dialog registered = oneKeyRegistered();
        String name = text(registered, R.id.one_key_name);
        // The one-key registration itself is reported as "10:0".
        assertTrue(actions.contains("10:0"));

        registered.findViewById(R.id.playgame_now).performClick();
        awaitLogin(1);
        assertEquals(name, Ct108UserSdk.GetUserName());

        // The second automatic login uses the stored account, so only one screen opens before the
        // second "1:0".
        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_AUTOLOGIN);
        openScreen();
        awaitLogin(2);
        assertEquals(name, Ct108UserSdk.GetUserName());
    }

    /** The user centre server's answer to a request of ours. */
    private static JSONObject post(String path, String... fields) throws Exception {
        JSONObject body = new JSONObject();
        // The fields are read as name/value pairs, so ("UserName","a","Password","b") gives
        // {"UserName":"a","Password":"b"}; an odd count throws at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            body.put(fields[i], fields[i + 1]);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://usercenter.debug.example:1505/api/" + path).openConnection();
        // Enabling output and writing the body turns the request into a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The whole reply is parsed as JSON; for an HTTP error status getInputStream throws
        // instead.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void setText(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void register(String name, String password) throws Exception {
        // A StatusCode of 0 is the server's success.
        assertEquals(0, post("register/username", "UserName", name, "Password", password).getInt("StatusCode"));
    }

    private static void registerPhone(String mobile, String password) throws Exception {
        // The SMS code has to be requested first, because registration reads it back from the
        // phone's inbox.
        post("register/sendsmscode", "Mobile", mobile);
        assertEquals(0, post("register/mobile", "Mobile", mobile, "SmsCode", lastCode(UserCentreRoutes.smsTo(mobile)),
                "Password", password).getInt("StatusCode"));
    }

    /** The six-digit code of the last message. */
    private static String lastCode(List<String> inbox) {
        // Finds the first run of six digits in the newest message; a message containing 123456
        // gives "123456", and no match fails the assertion.
        Matcher code = Pattern.compile("(\\d{6})").matcher(inbox.get(inbox.size() - 1));
        assertTrue(code.find());
        return code.group(1);
    }

    /** Logs the account in and opens the account centre. */
    private Dialog accountCentreOf(String name, String password) throws Exception {
        HashMap<String, Object> account = new HashMap<String, Object>();
        account.put("UserName", name);
        account.put("Password", password);
        // The account is logged in from the given map before the account centre opens;
        // awaitLogin(1) makes this valid only for a test's first login.
        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_LOGINBYUSERINFO, account);
        openScreen();
        awaitLogin(1);
        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_CENTER);
        openScreen();
        return dialogWith(R.id.passwordLinearLayout);
    }

    /** Taps the account centre's row and gives the screen it opens, once it shows the view. */
    private static Dialog openRow(Dialog centre, int row, int view) throws Exception {
        // Each row starts a new screen, which openScreen builds before the dialog is looked up.
        centre.findViewById(row).performClick();
        openScreen();
        return dialogWith(view);
    }

    /** Opens the login form and logs in with what it is given. */
    private static Dialog loginForm(String user, String password) throws Exception {
        // The switch-account screen holds the login form used here.
        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_SWITCHACCOUNT);
        openScreen();
        Dialog form = dialogWith(R.id.login);
        setText(form, R.id.user, user);
        setText(form, R.id.password, password);
        form.findViewById(R.id.login).performClick();
        return form;
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistrationAndAnUnactivatedAccountItsPage() throws Exception {
        loginForm("13100131000", "abc12345");
        // An unregistered phone number gives a hint dialog, and its right button opens phone
        // registration with the number filled in.
        Dialog hint = dialogWith(R.id.hintContent);
        assertEquals("您输入的手机号未注册，去手机注册？", text(hint, R.id.hintContent));
        Dialog register = openRow(hint, R.id.rightButton, R.id.registerPhone);
        assertEquals("13100131000", text(register, R.id.registerPhone));

        register("wuxing88", "abc12345");
        // needActivation marks the account so that its login leads to a second started activity,
        // an ACTION_VIEW on the activation page.
        UserCentreRoutes.needActivation("wuxing88");
        loginForm("wuxing88", "abc12345");
        // peekNextStartedActivity waits for the screen without consuming it, leaving it for
        // openScreen.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        openScreen();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("http://usercenter.debug.example:1505/activate"));
    }

    @Test
    public void loginFormWithWrongPasswordThenTheRememberedAccount() throws Exception {
        assertEquals(0, post("register/username", "UserName", "wanglei88", "Password", "abc12345").getInt("StatusCode"));

        HashMap<String, Object> given = new HashMap<String, Object>();
        given.put("UserName", "wanglei88");
        given.put("Password", "wrongpass");
        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_LOGINBYUSERINFO, given);
        openScreen();
        Dialog givenForm = dialogWith(R.id.login);
        // A wrong password given through the map shows its error in the form's errorhint view
        // instead of logging in.
        Await.until(() -> "密码错误".equals(text(givenForm, R.id.errorhint)));

        Dialog form = loginForm("wanglei88", "wrongpass");
        Await.until(() -> "密码错误".equals(text(form, R.id.errorhint)));

        ((EditText) form.findViewById(R.id.password)).setText("abc12345");
        // Retrying in the same form with the right password gives the test's first login.
        form.findViewById(R.id.login).performClick();
        awaitLogin(1);

        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_SWITCHACCOUNT);
        openScreen();
        Dialog again = dialogWith(R.id.login);
        // The switch-account form comes back with the last logged-in account filled in, and
        // clicking login without typing a password is the second login.
        assertEquals("wanglei88", text(again, R.id.user));
        again.findViewById(R.id.login).performClick();
        awaitLogin(2);
        assertEquals("wanglei88", Ct108UserSdk.GetUserName());
    }

    @Test
    public void oneKeyAccountWhoseLoginFailsKeepsItsDialogUsable() throws Exception {
        Dialog registered = oneKeyRegistered();
        // Marked before alter_now is clicked, so the login that button starts cannot complete.
        UserCentreRoutes.needActivation(text(registered, R.id.one_key_name));

        registered.findViewById(R.id.alter_now).performClick();
        // Right after the click the latest dialog is the progress spinner; once it closes, the
        // registration dialog must still be showing.
        Dialog spinner = ShadowDialog.getLatestDialog();
        Await.until(() -> !spinner.isShowing());
        assertTrue(registered.isShowing());
    }

    @Test
    public void registerByUserNameAndByPhone() throws Exception {
        // The same registration screen offers both a user-name form and a phone form; each is
        // found by its own view id.
        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_REGISTER_NORMAL);
        openScreen();
        Dialog byName = dialogWith(R.id.registerUsername);
        ((EditText) byName.findViewById(R.id.registerUsername)).setText("lihua2024");
        ((EditText) byName.findViewById(R.id.registerUsernamePassword)).setText("abc12345");
        byName.findViewById(R.id.registerUsernameButton).performClick();
        awaitLogin(1);
        assertEquals("lihua2024", Ct108UserSdk.GetUserName());

        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_REGISTER_NORMAL);
        openScreen();
        Dialog byPhone = dialogWith(R.id.registerPhone);
        ((EditText) byPhone.findViewById(R.id.registerPhone)).setText("13800138000");
        ((EditText) byPhone.findViewById(R.id.registerPhonePassword)).setText("abc12345");
        // The code is requested through the form, and the test waits until it reaches the phone's
        // inbox before typing it in.
        byPhone.findViewById(R.id.registerGetSmsCode).performClick();
        Await.until(() -> !UserCentreRoutes.smsTo("13800138000").isEmpty());
        setText(byPhone, R.id.registerSmsCode, lastCode(UserCentreRoutes.smsTo("13800138000")));
        byPhone.findViewById(R.id.registerPhoneButton).performClick();
        awaitLogin(2);
        assertEquals("13800138000", Ct108UserSdk.GetUserName());
        // Registering by phone leaves the mobile bound on the account.
        assertTrue(UserData.getInstance().isBindMobile());
    }

    @Test
    public void thirdPartyLoginThroughTheSignInStandIn() throws Exception {
        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_SWITCHACCOUNT);
        UserActivity screen = openScreen();
        Dialog form = dialogWith(R.id.qq_login);
        assertEquals(View.VISIBLE, form.findViewById(R.id.qq_login).getVisibility());
        // The QQ button starts ThirdLoginActivity from the screen and not from the application, so
        // the intent is read from the screen's shadow.
        form.findViewById(R.id.qq_login).performClick();
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThirdLoginActivity.class.getName(), signIn.getComponent().getClassName());
        Robolectric.buildActivity(ThirdLoginActivity.class, signIn).setup();
        awaitLogin(1);
        assertEquals(UserData.USER_TYPE_THIRD, UserData.getInstance().getUserType());
        // A third-party account that is new leads to one more screen, the name-picking form.
        assertTrue(UserData.getInstance().getOpenUserInfo().getIsNewUser());
        openScreen();
        dialogWith(R.id.newUserNameEt);
    }

    @Test
    public void nameAndSexFromTheAccountCentreReachTheDataCentresListeners() throws Exception {
        List<Integer> changes = new CopyOnWriteArrayList<Integer>();
        // The listener is removed before the check, so only changes made during the rename are
        // counted.
        UserDataChangeListener host = (code, msg, data) -> changes.add(code);
        UserDataChangeListenerWrapper.addListener(host);
        register("wang~lei", "abc12345");
        Dialog centre = accountCentreOf("wang~lei", "abc12345");
        Dialog name = openRow(centre, R.id.usernameLinearLayout, R.id.newUserNameEt);
        setText(name, R.id.newUserNameEt, "wanglei2024");
        name.findViewById(R.id.modifyButton).performClick();
        // The rename is reported as "3:0", and the data centre's listeners receive codes 1 and 2.
        Await.until(() -> actions.contains("3:0"));
        assertEquals("wanglei2024", UserData.getInstance().getUserName());
        UserDataChangeListenerWrapper.removeListener(host);
        assertTrue(changes.contains(1) && changes.contains(2));
        assertEquals("wanglei2024", UserDataCenter.getInstance().getUserName());

        // After the rename, the screen it starts returns to the account centre, which already
        // shows the new name.
        openScreen();
        Dialog back = dialogWith(R.id.sexLinearLayout);
        assertEquals("wanglei2024", text(back, R.id.usernameTextView));
        // The sex row opens a screen with the gender buttons; choosing female is reported as
        // "2:0", and the server then returns that sex at login.
        openRow(back, R.id.sexLinearLayout, R.id.femaleButton).findViewById(R.id.femaleButton).performClick();
        Await.until(() -> actions.contains("2:0"));
        assertEquals(UserInfoHelper.SEX_FEMALE, UserData.getInstance().getSex());
        JSONObject login = post("login/username", "Account", "wanglei2024", "Password", "abc12345");
        assertEquals(UserInfoHelper.SEX_FEMALE, login.getJSONObject("Data").getInt("Sex"));
    }

    @Test
    public void passwordWithAWrongOldOneThenTheRightOne() throws Exception {
        register("zhaoliu88", "abc12345");
        Dialog form = openRow(accountCentreOf("zhaoliu88", "abc12345"), R.id.passwordLinearLayout, R.id.oldPasswordEt);
        setText(form, R.id.oldPasswordEt, "wrong123");
        setText(form, R.id.newPasswordEt, "new12345");
        form.findViewById(R.id.modifyButton).performClick();
        // A wrong old password keeps the form open with this error, so the retry reuses it.
        Await.until(() -> "原密码错误".equals(text(form, R.id.errorHintTv)));

        setText(form, R.id.oldPasswordEt, "abc12345");
        form.findViewById(R.id.modifyButton).performClick();
        // A password change is reported as "6:0", after which only the new password logs in.
        Await.until(() -> actions.contains("6:0"));
        assertEquals(0, post("login/username", "Account", "zhaoliu88", "Password", "new12345").getInt("StatusCode"));
    }

    @Test
    public void passwordRecoveredByEmailCodeAndBySecurePassword() throws Exception {
        register("sunqi2024", "abc12345");
        // An account with only an email set gets the email-code recovery form from the password
        // row.
        UserCentreRoutes.protect("sunqi2024", "sunqi@mail.example", null);
        Dialog byEmail = openRow(accountCentreOf("sunqi2024", "abc12345"), R.id.passwordLinearLayout, R.id.verifyCodeEt);
        byEmail.findViewById(R.id.getVerifyCodeTv).performClick();
        Await.until(() -> !UserCentreRoutes.mailTo("sunqi@mail.example").isEmpty());
        setText(byEmail, R.id.verifyCodeEt, lastCode(UserCentreRoutes.mailTo("sunqi@mail.example")));
        setText(byEmail, R.id.newPasswordEt, "mail1234");
        byEmail.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("18:0"));
        assertEquals(0, post("login/username", "Account", "sunqi2024", "Password", "mail1234").getInt("StatusCode"));

        // Clearing the list makes the second wait for "18:0" refer to the second account only.
        actions.clear();
        System.loadLibrary("game"); // as the game's activity has, for JniHelper
        register("zhouba2024", "abc12345");
        // An account with only a secure password gets the secure-password form from the password
        // row.
        UserCentreRoutes.protect("zhouba2024", null, "guard888");
        Dialog bySecurePwd = openRow(accountCentreOf("zhouba2024", "abc12345"), R.id.passwordLinearLayout, R.id.securePwdEt);
        setText(bySecurePwd, R.id.securePwdEt, "guard888");
        setText(bySecurePwd, R.id.newPasswordEt, "safe1234");
        bySecurePwd.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("18:0"));
        assertEquals(0, post("login/username", "Account", "zhouba2024", "Password", "safe1234").getInt("StatusCode"));
    }

    @Test
    public void oneKeyUserPicksNameAndPasswordTogether() throws Exception {
        Dialog registered = oneKeyRegistered();
        // alter_now logs the one-key account in and then opens a form for choosing name and
        // password together, which reports both "6:0" and "3:0".
        registered.findViewById(R.id.alter_now).performClick();
        awaitLogin(1);
        openScreen();
        Dialog form = dialogWith(R.id.newUserNameEt);
        setText(form, R.id.newUserNameEt, "liubei2024");
        setText(form, R.id.newPasswordEt, "pick1234");
        form.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("6:0") && actions.contains("3:0"));
        assertEquals("liubei2024", Ct108UserSdk.GetUserName());
        assertEquals(0, post("login/username", "Account", "liubei2024", "Password", "pick1234").getInt("StatusCode"));
    }

    @Test
    public void phoneBoundWithAWrongCodeThenTheRightOneThenLoginBySms() throws Exception {
        register("qianjin88", "abc12345");
        Dialog bind = openRow(accountCentreOf("qianjin88", "abc12345"), R.id.mobileLinearLayout, R.id.mobileEt);
        setText(bind, R.id.mobileEt, "13900139000");
        bind.findViewById(R.id.getNewCodeTv).performClick();
        Await.until(() -> !UserCentreRoutes.smsTo("13900139000").isEmpty());
        // A wrong code shows the SMS error and leaves the form usable for the right code.
        setText(bind, R.id.newCodeEt, "000000");
        bind.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> "短信验证码错误".equals(text(bind, R.id.errorHintTv)));
        setText(bind, R.id.newCodeEt, lastCode(UserCentreRoutes.smsTo("13900139000")));
        bind.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("7:0"));
        // Binding, reported as "7:0", also turns on login by mobile.
        assertTrue(UserData.getInstance().isOpenMobileLogon());

        // The screen started after binding is built first, so the next openScreen gets the login
        // form.
        openScreen();
        // A wrong password for a phone number that can log in by SMS gives a hint, and its right
        // button opens SMS login with the number filled in.
        loginForm("13900139000", "wrongpass");
        Dialog smsLogin = openRow(dialogWith(R.id.hintContent), R.id.rightButton, R.id.mobileEt);
        assertEquals("13900139000", text(smsLogin, R.id.mobileEt));
        smsLogin.findViewById(R.id.getNewCodeTv).performClick();
        Await.until(() -> Countdown.get(SmsCodeSender.TYPE_MobileSMS) != null); // the code's token is in
        // The inbox now holds two messages, the binding code and this login code.
        assertEquals(2, UserCentreRoutes.smsTo("13900139000").size());
        setText(smsLogin, R.id.newCodeEt, lastCode(UserCentreRoutes.smsTo("13900139000")));
        smsLogin.findViewById(R.id.modifyButton).performClick();
        awaitLogin(2);
        assertEquals("qianjin88", Ct108UserSdk.GetUserName());
    }

    @Test
    public void passwordByPhoneThenUnbind() throws Exception {
        // Registration leaves one message in the inbox, so the reset code makes it two and the
        // unbind code three.
        registerPhone("13700137000", "abc12345");
        Dialog reset = openRow(accountCentreOf("13700137000", "abc12345"), R.id.passwordLinearLayout, R.id.boundCodeEt);
        reset.findViewById(R.id.getBoundCodeTv).performClick();
        Await.until(() -> UserCentreRoutes.smsTo("13700137000").size() == 2);
        setText(reset, R.id.boundCodeEt, lastCode(UserCentreRoutes.smsTo("13700137000")));
        setText(reset, R.id.newPasswordEt, "phone123");
        reset.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("18:0"));
        assertEquals(0, post("login/username", "Account", "13700137000", "Password", "phone123").getInt("StatusCode"));

        openScreen();
        // The mobile row of a bound account opens a screen with an unbind button, and unbinding
        // needs a code sent to the bound phone.
        Dialog bound = openRow(dialogWith(R.id.mobileLinearLayout), R.id.mobileLinearLayout, R.id.unbindButton);
        Dialog unbind = openRow(bound, R.id.unbindButton, R.id.boundCodeEt);
        unbind.findViewById(R.id.getBoundCodeTv).performClick();
        Await.until(() -> UserCentreRoutes.smsTo("13700137000").size() == 3);
        setText(unbind, R.id.boundCodeEt, lastCode(UserCentreRoutes.smsTo("13700137000")));
        unbind.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("8:0"));
        assertFalse(UserData.getInstance().isBindMobile());

        openScreen();
        Dialog byHardInfo = openRow(dialogWith(R.id.passwordLinearLayout), R.id.passwordLinearLayout, R.id.newPasswordEt);
        // With no phone bound, the password form hides the old password field and takes only a new
        // one.
        assertEquals(View.GONE, byHardInfo.findViewById(R.id.oldPasswordEt).getVisibility());
        setText(byHardInfo, R.id.newPasswordEt, "hard1234");
        byHardInfo.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("6:0"));
        assertEquals(0, post("login/username", "Account", "13700137000", "Password", "hard1234").getInt("StatusCode"));
    }

    @Test
    public void phoneReplacedThroughTheSdk() throws Exception {
        registerPhone("13400134000", "abc12345");
        accountCentreOf("13400134000", "abc12345");
        // ShowBindUnbindPhoneDialog opens a form that checks a code from the bound phone and a
        // code from the new phone, and reports both "8:0" and "7:0".
        Ct108UserSdk.ShowBindUnbindPhoneDialog();
        openScreen();
        Dialog replace = dialogWith(R.id.mobileEt);
        replace.findViewById(R.id.getBoundCodeTv).performClick();
        Await.until(() -> UserCentreRoutes.smsTo("13400134000").size() == 2);
        setText(replace, R.id.boundCodeEt, lastCode(UserCentreRoutes.smsTo("13400134000")));
        setText(replace, R.id.mobileEt, "13300133000");
        replace.findViewById(R.id.getNewCodeTv).performClick();
        Await.until(() -> !UserCentreRoutes.smsTo("13300133000").isEmpty());
        setText(replace, R.id.newCodeEt, lastCode(UserCentreRoutes.smsTo("13300133000")));
        replace.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("8:0") && actions.contains("7:0"));
        assertEquals("13300133000", UserData.getInstance().getMobile());
    }

    @Test
    public void phoneChangedAfterVerifyingTheBoundOneThenMobileLoginClosed() throws Exception {
        registerPhone("13600136000", "abc12345");
        // The change button first checks a code from the bound phone; on success it starts another
        // screen for entering the new number.
        Dialog bound = openRow(accountCentreOf("13600136000", "abc12345"), R.id.mobileLinearLayout, R.id.changeMobileButton);
        Dialog verify = openRow(bound, R.id.changeMobileButton, R.id.boundCodeEt);
        verify.findViewById(R.id.getBoundCodeTv).performClick();
        Await.until(() -> UserCentreRoutes.smsTo("13600136000").size() == 2);
        setText(verify, R.id.boundCodeEt, lastCode(UserCentreRoutes.smsTo("13600136000")));
        verify.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        openScreen();
        Dialog newPhone = dialogWith(R.id.mobileEt);
        setText(newPhone, R.id.mobileEt, "13500135000");
        newPhone.findViewById(R.id.getNewCodeTv).performClick();
        Await.until(() -> !UserCentreRoutes.smsTo("13500135000").isEmpty());
        setText(newPhone, R.id.newCodeEt, lastCode(UserCentreRoutes.smsTo("13500135000")));
        newPhone.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("7:0"));
        assertEquals("13500135000", UserData.getInstance().getMobile());

        openScreen();
        // For a phone bound this way, the mobile row opens a code form straight away; submitting
        // it reports "8:0" and turns mobile login off.
        Dialog close = openRow(dialogWith(R.id.mobileLinearLayout), R.id.mobileLinearLayout, R.id.boundCodeEt);
        close.findViewById(R.id.getBoundCodeTv).performClick();
        Await.until(() -> UserCentreRoutes.smsTo("13500135000").size() == 2);
        setText(close, R.id.boundCodeEt, lastCode(UserCentreRoutes.smsTo("13500135000")));
        close.findViewById(R.id.modifyButton).performClick();
        Await.until(() -> actions.contains("8:0"));
        assertFalse(UserData.getInstance().isOpenMobileLogon());
    }
}
