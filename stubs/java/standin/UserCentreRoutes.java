// Stand-in for the user centre server: the routes of StandInServer that keep accounts in memory,
// log them in by name, phone or third-party account (or send them to their activation page),
// register them, change their name, sex and password, bind and unbind phones, open and close
// mobile login, log in by SMS code, and send SMS and email codes into inboxes the tests read.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCentreRoutes {
    /** The user centre's answers. */
    static final int NO_USER = 20101;
    static final int WRONG_PASSWORD = 20104;
    static final int MOBILE_NOT_REGISTERED = 20109;
    static final int NEED_ACTIVATION = 20110;
    static final int NEED_VERIFY_CODE = 20120;
    static final int WRONG_VERIFY_CODE = 20121;
    static final int NAME_TAKEN = 20201;
    static final int WRONG_SMS_CODE = 20301;
    static final int NO_EMAIL = 20401;
    /** Wrong passwords after which an account must give the captcha. */
    static final int FAILURES_BEFORE_CAPTCHA = 3;
    static final int THIRD_PARTY_USER = 64;

    private static final SecureRandom random = new SecureRandom();
    private static final List<JSONObject> accounts = new ArrayList<JSONObject>();
    private static final Map<String, String> captchas = new HashMap<String, String>();
    private static final Map<String, List<String>> smsInbox = new HashMap<String, List<String>>();
    private static final Map<String, List<String>> mailInbox = new HashMap<String, List<String>>();
    private static final List<String> randomKeys = new ArrayList<String>();
    /** The mobile each login-by-SMS code was sent to, by the token of its sending. */
    private static final Map<String, String> smsLogins = new HashMap<String, String>();
    private static int lastUserId = 10000;

    /** The texts the phone with this number received. */
    public static synchronized List<String> smsTo(String mobile) {
        List<String> inbox = smsInbox.get(mobile);
        return inbox == null ? new ArrayList<String>() : new ArrayList<String>(inbox);
    }

    /** The mails this address received. */
    public static synchronized List<String> mailTo(String email) {
        List<String> inbox = mailInbox.get(email);
        return inbox == null ? new ArrayList<String>() : new ArrayList<String>(inbox);
    }

    /** Binds an email and sets a secure password (either may be null), as the account's web page would. */
    public static synchronized void protect(String userName, String email, String securePwd) throws JSONException {
        JSONObject account = find("UserName", userName);
        account.put("Email", email == null ? "" : email).put("IsBindEmail", email != null)
                .put("HasSecurePwd", securePwd != null).put("SecurePwd", securePwd);
    }

    /** Marks the account as one that must be activated on its web page before it can log in. */
    public static synchronized void needActivation(String userName) throws JSONException {
        find("UserName", userName).put("NeedActivation", true);
    }

    /** The secure password sealed with a random key, as the client's native helper seals it (FNV-1a 64). */
    static String seal(String securePwd, String key) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : (securePwd + ":" + key).getBytes(StandardCharsets.UTF_8)) {
            hash = (hash ^ (b & 0xff)) * 0x100000001b3L;
        }
        return String.format("%016x", hash);
    }

    private static JSONObject find(String key, String value) {
        for (JSONObject account : accounts) {
            if (value != null && value.equals(account.optString(key))) {
                return account;
            }
        }
        return null;
    }

    private static String digits(int n) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < n; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    private static JSONObject newAccount(String name, String password) throws JSONException {
        JSONObject account = new JSONObject().put("UserID", ++lastUserId).put("UserName", name).put("Password", password)
                .put("Mobile", "").put("IsBindMobile", false).put("IsOpenMobileLogon", false).put("Sex", 0)
                .put("Birthday", "").put("Area", "").put("UserType", 0).put("Email", "").put("IsBindEmail", false)
                .put("HasSecurePwd", false).put("IsMobileReg", false).put("Failures", 0);
        accounts.add(account);
        FriendRoutes.addUser(account.getInt("UserID"), name, 0, null);
        return account;
    }

    /** The login reply: the account as the client keeps it, and a new login token. */
    private static JSONObject loggedIn(JSONObject account) throws JSONException {
        account.put("Failures", 0).put("LoginToken", UUID.randomUUID().toString());
        JSONObject data = new JSONObject(account.toString());
        data.remove("Password");
        data.remove("Failures");
        data.remove("OpenID");
        data.remove("SecurePwd");
        return StandInServer.status(0, "").put("Data", data);
    }

    private static JSONObject registered(JSONObject account) throws JSONException {
        return StandInServer.status(0, "").put("Data", new JSONObject().put("UserName", account.getString("UserName"))
                .put("Password", account.getString("Password")).put("UserID", account.getInt("UserID")));
    }

    private static boolean smsCodeMatches(String mobile, String code) {
        List<String> inbox = smsInbox.get(mobile);
        return code != null && inbox != null && !inbox.isEmpty() && inbox.get(inbox.size() - 1).contains(code);
    }

    interface BodyRoute {
        Object answer(JSONObject body) throws JSONException;
    }

    interface AccountRoute {
        Object answer(JSONObject account, JSONObject body) throws JSONException;
    }

    /** A route about the account the body's UserID names. */
    private static void route(String path, AccountRoute route) {
        route(path, (BodyRoute) body -> {
            JSONObject account = find("UserID", body.optString("UserID"));
            return account == null ? StandInServer.status(NO_USER, "用户不存在") : route.answer(account, body);
        });
    }

    /** A route about the account, once the SMS code sent to the body's new mobile, or else to the bound one, matches. */
    private static void codeRoute(String path, boolean toNewMobile, AccountRoute route) {
        route(path, (AccountRoute) (account, body) -> smsCodeMatches(toNewMobile ? body.getString("Mobile") : account.getString("Mobile"),
                body.optString("VerifyCode", null)) ? route.answer(account, body) : StandInServer.status(WRONG_SMS_CODE, "短信验证码错误"));
    }

    private static JSONObject sms(String mobile, String purpose) throws JSONException {
        if (!smsInbox.containsKey(mobile)) {
            smsInbox.put(mobile, new ArrayList<String>());
        }
        smsInbox.get(mobile).add("您的" + purpose + "验证码是" + digits(6) + "，请勿告诉他人。");
        return StandInServer.status(0, "");
    }

    private static JSONObject phone(JSONObject account, String mobile, boolean bound, boolean open) throws JSONException {
        JSONObject owner = mobile.isEmpty() ? null : find("Mobile", mobile);
        if (owner != null && owner != account) {
            return StandInServer.status(NAME_TAKEN, "该手机号已被绑定");
        }
        account.put("Mobile", mobile).put("IsBindMobile", bound).put("IsOpenMobileLogon", open);
        return StandInServer.status(0, "");
    }

    private static JSONObject newPassword(JSONObject account, JSONObject body) throws JSONException {
        account.put("Password", body.getString("newPassword"));
        return StandInServer.status(0, "");
    }

    private static void route(String path, BodyRoute route) {
        StandInServer.routes.put("/api/" + path, request -> {
            synchronized (UserCentreRoutes.class) {
                return route.answer(request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body));
            }
        });
    }

    static void register() {
        route("user/username", (account, body) -> {
            if (find("UserName", body.getString("NewUserName")) != null) {
                return StandInServer.status(NAME_TAKEN, "该用户名已被注册");
            }
            account.put("UserName", body.getString("NewUserName"));
            return StandInServer.status(0, "");
        });
        route("user/sex", (account, body) -> {
            account.put("Sex", body.getInt("Sex"));
            return StandInServer.status(0, "");
        });
        route("user/usernameandpassword", (account, body) -> {
            if (find("UserName", body.getString("NewUserName")) != null) {
                return StandInServer.status(NAME_TAKEN, "该用户名已被注册").put("Data",
                        new JSONObject().put("IsUpdateUserNameSuccessed", false));
            }
            account.put("UserName", body.getString("NewUserName"));
            return newPassword(account, body);
        });
        route("password/byoldpassword", (account, body) -> {
            String old = body.optString("OldPassword");
            if (!old.equals(account.getString("Password")) && !old.equals(account.optString("LoginToken", null))) {
                return StandInServer.status(WRONG_PASSWORD, "原密码错误");
            }
            return newPassword(account, body);
        });
        route("email/send", (account, body) -> {
            if (!account.getBoolean("IsBindEmail")) {
                return StandInServer.status(NO_EMAIL, "未绑定邮箱");
            }
            String email = account.getString("Email");
            if (!mailInbox.containsKey(email)) {
                mailInbox.put(email, new ArrayList<String>());
            }
            mailInbox.get(email).add("您重置密码的验证码是" + digits(6) + "。");
            return StandInServer.status(0, "");
        });
        route("password/byemail", (account, body) -> {
            List<String> inbox = mailInbox.get(account.getString("Email"));
            String code = body.optString("VerifyCode");
            if (code.isEmpty() || inbox == null || inbox.isEmpty() || !inbox.get(inbox.size() - 1).contains(code)) {
                return StandInServer.status(WRONG_VERIFY_CODE, "验证码错误");
            }
            inbox.clear();
            return newPassword(account, body);
        });
        route("password/randomkey", body -> {
            String key = UUID.randomUUID().toString();
            randomKeys.add(key);
            return StandInServer.status(0, "").put("Data", new JSONObject().put("RandomKey", key));
        });
        route("password/bysecurepwd", (account, body) -> {
            for (String key : randomKeys) {
                if (account.has("SecurePwd") && seal(account.getString("SecurePwd"), key).equals(body.optString("SecurePwd"))) {
                    randomKeys.remove(key);
                    return newPassword(account, body);
                }
            }
            return StandInServer.status(WRONG_PASSWORD, "保护密码错误");
        });
        route("login/username", body -> {
            String name = body.optString("Account");
            String smsLogin = smsLogins.get(body.optString("CodeID"));
            if (smsLogin != null) {
                if (!smsLogin.equals(name) || !smsCodeMatches(name, body.optString("VerifyCode", null))) {
                    return StandInServer.status(WRONG_SMS_CODE, "短信验证码错误");
                }
                smsLogins.remove(body.optString("CodeID"));
                JSONObject account = find("Mobile", name);
                if (account != null && !account.getBoolean("IsOpenMobileLogon")) {
                    return StandInServer.status(MOBILE_NOT_REGISTERED, "该手机未开启手机登录");
                }
                if (account == null) {
                    account = newAccount(name, "p" + digits(7));
                    phone(account, name, true, true);
                    account.put("IsMobileReg", true);
                }
                return loggedIn(account);
            }
            JSONObject account = find("UserName", name);
            if (account == null) {
                account = find("Mobile", name);
                if (account != null && !account.getBoolean("IsOpenMobileLogon")) {
                    account = null;
                }
            }
            if (account == null) {
                return find("Mobile", name) == null && name.matches("1\\d{10}")
                        ? StandInServer.status(MOBILE_NOT_REGISTERED, "该手机号未注册") : StandInServer.status(NO_USER, "用户不存在");
            }
            if (account.getInt("Failures") >= FAILURES_BEFORE_CAPTCHA) {
                String expected = captchas.remove(body.optString("CodeID"));
                if (body.isNull("VerifyCode")) {
                    return StandInServer.status(NEED_VERIFY_CODE, "请输入验证码");
                }
                if (expected == null || !expected.equals(body.optString("VerifyCode"))) {
                    return StandInServer.status(WRONG_VERIFY_CODE, "验证码错误");
                }
            }
            String password = body.optString("Password");
            if (!password.equals(account.getString("Password")) && !password.equals(account.optString("LoginToken", null))) {
                account.put("Failures", account.getInt("Failures") + 1);
                return StandInServer.status(WRONG_PASSWORD, "密码错误");
            }
            if (account.optBoolean("NeedActivation")) {
                return StandInServer.status(NEED_ACTIVATION, "账号需要激活").put("Data", new JSONObject()
                        .put("ActiveUrl", "http://usercenter.debug.example:1505/activate?UserID=" + account.getInt("UserID")));
            }
            return loggedIn(account);
        });
        route("login/third", body -> {
            JSONObject oauth = body.getJSONObject("OAuthInfo");
            String openId = oauth.getString("OpenID");
            JSONObject account = find("OpenID", openId);
            boolean isNew = account == null;
            if (isNew) {
                account = newAccount("qq" + digits(8), UUID.randomUUID().toString());
                account.put("OpenID", openId).put("UserType", THIRD_PARTY_USER);
            }
            account.put("ThirdUserToken", oauth.getString("AccessToken"));
            JSONObject reply = loggedIn(account);
            reply.getJSONObject("Data").put("IsNewUser", isNew);
            return reply;
        });
        route("login/verifyimage", body -> {
            String codeId = UUID.randomUUID().toString();
            String code = digits(4);
            captchas.put(codeId, code);
            return StandInServer.status(0, "").put("Data", new JSONObject().put("CodeID", codeId)
                    .put("VerifyImage", Base64.getEncoder().encodeToString(captchaImage(code))));
        });
        route("mobile/isopenlogin", body -> {
            JSONObject account = find("Mobile", body.optString("Mobile"));
            return account != null && account.getBoolean("IsOpenMobileLogon") ? StandInServer.status(0, "")
                    : StandInServer.status(MOBILE_NOT_REGISTERED, "该手机未开启手机登录");
        });
        route("register/checkusername", body -> StandInServer.status(0, "").put("Data", find("UserName", body.optString("UserName")) != null));
        route("register/checkmobile", body -> StandInServer.status(0, "").put("Data", find("Mobile", body.optString("Mobile")) != null));
        route("register/onekey", body -> {
            String name;
            do {
                name = "tcy" + digits(6);
            } while (find("UserName", name) != null);
            return registered(newAccount(name, "p" + digits(7)));
        });
        route("register/username", body -> {
            if (find("UserName", body.optString("UserName")) != null) {
                return StandInServer.status(NAME_TAKEN, "该用户名已被注册");
            }
            return registered(newAccount(body.getString("UserName"), body.getString("Password")));
        });
        route("register/sendsmscode", body -> sms(body.getString("Mobile"), "注册"));
        route("sms/send", body -> sms(body.getString("Mobile"), "操作"));
        route("login/sendsmscode", body -> {
            String token = UUID.randomUUID().toString();
            smsLogins.put(token, body.getString("Mobile"));
            return sms(body.getString("Mobile"), "登录").put("Data", new JSONObject().put("SmsToken", token));
        });
        codeRoute("mobile/bind", true, (account, body) -> phone(account, body.getString("Mobile"), true, account.getBoolean("IsOpenMobileLogon")));
        codeRoute("mobile/openlogin", true, (account, body) -> phone(account, body.getString("Mobile"), true, true));
        codeRoute("mobile/verifybound", false, (account, body) -> {
            String token = UUID.randomUUID().toString();
            account.put("SmsToken", token);
            return StandInServer.status(0, "").put("Data", new JSONObject().put("SmsToken", token));
        });
        codeRoute("mobile/modifylogin", true, (account, body) -> {
            if (!body.optString("SmsToken").equals(account.optString("SmsToken", null))) {
                return StandInServer.status(WRONG_SMS_CODE, "请先验证原手机");
            }
            account.remove("SmsToken");
            return phone(account, body.getString("Mobile"), true, true);
        });
        codeRoute("mobile/cancellogin", false, (account, body) -> phone(account, "", false, false));
        codeRoute("mobile/unbind", false, (account, body) -> phone(account, "", false, false));
        codeRoute("password/bymobile", false, UserCentreRoutes::newPassword);
        route("register/mobile", body -> {
            String mobile = body.getString("Mobile");
            if (!smsCodeMatches(mobile, body.optString("SmsCode", null))) {
                return StandInServer.status(WRONG_SMS_CODE, "短信验证码错误");
            }
            if (find("Mobile", mobile) != null) {
                return StandInServer.status(NAME_TAKEN, "该手机号已被注册");
            }
            JSONObject account = newAccount(mobile, body.optString("Password", "p" + digits(7)));
            account.put("Mobile", mobile).put("IsBindMobile", true).put("IsOpenMobileLogon", true).put("IsMobileReg", true);
            return registered(account);
        });
    }

    /** The code drawn in seven-segment digits on a white PNG. */
    static byte[] captchaImage(String code) {
        int digitWidth = 12;
        int width = code.length() * (digitWidth + 4) + 4;
        int height = 24;
        boolean[][] ink = new boolean[height][width];
        // segments a..g of each digit 0-9
        String[] segments = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        for (int i = 0; i < code.length(); i++) {
            int x0 = 4 + i * (digitWidth + 4);
            for (char s : segments[code.charAt(i) - '0'].toCharArray()) {
                int[][] bars = {{0, 0, digitWidth, 2}, {digitWidth - 2, 0, 2, 11}, {digitWidth - 2, 10, 2, 11},
                        {0, 19, digitWidth, 2}, {0, 10, 2, 11}, {0, 0, 2, 11}, {0, 9, digitWidth, 2}};
                int[] bar = bars[s - 'a'];
                for (int y = bar[1]; y < bar[1] + bar[3]; y++) {
                    for (int x = bar[0]; x < bar[0] + bar[2]; x++) {
                        ink[y + 2][x0 + x] = true;
                    }
                }
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (boolean[] row : ink) {
            raw.write(0);
            for (boolean on : row) {
                raw.write(on ? 0x20 : 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.writeBytes("PNG\r\n\u001a\n".getBytes());
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 0, 0, 0, 0});
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        int length = data.length;
        png.write(length >>> 24);
        png.write(length >>> 16);
        png.write(length >>> 8);
        png.write(length);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        png.writeBytes(type.getBytes());
        png.writeBytes(data);
        long value = crc.getValue();
        png.write((int) (value >>> 24));
        png.write((int) (value >>> 16));
        png.write((int) (value >>> 8));
        png.write((int) value);
    }
}
