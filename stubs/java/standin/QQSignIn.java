// Stand-in for the QQ sign-in SDK and the QQ app (a sign-in service, not rebuilt): signs this
// device's QQ user in at once, with an OpenID kept for the device and a new access token.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ct108.usersdk.ThirdLogin.ThirdLoginListener;
import com.ct108.usersdk.ThirdLogin.ThirdLoginMethod;

import java.util.HashMap;
import java.util.UUID;

public class QQSignIn implements ThirdLoginMethod {
    private final Context context;

    public QQSignIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void login(Activity activity, ThirdLoginListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("qq_signin", Context.MODE_PRIVATE);
        if (!prefs.contains("OpenID")) {
            prefs.edit().putString("OpenID", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("OpenID", prefs.getString("OpenID", null));
        info.put("AccessToken", UUID.randomUUID().toString());
        info.put("TokenExpires", String.valueOf(System.currentTimeMillis() / 1000 + 7200));
        info.put("RefreshToken", UUID.randomUUID().toString());
        info.put("PartnerAppID", "qq");
        info.put("UserType", 1);
        listener.onSucceed(info);
    }
}
