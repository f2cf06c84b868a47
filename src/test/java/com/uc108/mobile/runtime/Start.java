/*
 * Drives the whole runtime from one test and prints each result instead of asserting it, so a
 * person reads the output. The steps run in order: the activity launch with launch mode 1, then
 * the friend plug-in loaded by class name through PluginWrapper and logged in, then its main chat
 * dialog. After that come the channel plug-in and the user centre with their listeners, and the
 * user screens they start. Every step relies on the activity and StandInServer started at the top,
 * and the activity is destroyed last.
 */
package com.uc108.mobile.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc108.mobile.library.mcagent.BusinessUtils;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.usercenter.UserActivity;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.usersdk.tools.DialogHelper;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.InterfaceTcyFriend;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.TcyFriendWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Await;
import standin.FriendRoutes;
import standin.StandInServer;

/**
 * The start: launches the game's launcher activity under Robolectric, as Android would, with the
 * stand-in servers running, prints what it did, then does the game's part with its friend plug-in
 * and prints what the game received. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The texts a view shows, its children's included. */
    private static String texts(View view) {
        // A TextView ends the recursion. Its text gets a trailing space so that sibling texts stay
        // apart.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        // Because the instanceof check is in the loop condition, a view that is neither a TextView
        // nor a ViewGroup gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // The printed launch mode shows what startup made of this extra.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(AppActivity.LAUNCH_MODE_STRING, 1);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        AppActivity activity = controller.get();
        System.out.println("AppActivity started: orientation " + activity.getRequestedOrientation()
                + ", launch mode " + Cocos2dxHelper.sLaunchMode
                + ", debug mode " + BusinessUtils.isGameDebugMode());
        System.out.println("channel " + BusinessUtils.getTcyChannel() + ", promoter " + BusinessUtils.getTcyPromoter()
                + ", pay channel " + BusinessUtils.getTcyPayChannel() + ", umeng channel " + BusinessUtils.getTcyUmengChannel());
        System.out.println("directories: common " + BusinessUtils.getCommonDirectory() + ", temp " + BusinessUtils.getTempDirectory());

        // User 1001 must exist on the server before the friend plug-in logs in as that user.
        FriendRoutes.addUser(1001, "player", 0, null);
        InterfaceTcyFriend friends = (InterfaceTcyFriend) PluginWrapper.initPlugin("org.cocos2dx.plugin.TcyFriendSDK");
        Hashtable<String, String> config = new Hashtable<String, String>();
        config.put("RecommendInfoPath", activity.getCacheDir().getPath() + "/");
        config.put("TcySDKConfig", "{}");
        friends.initTcysdkinGame(config);
        friends.loginFriend(1001, "player", 1, "token", 0, false);
        StringBuilder received = new StringBuilder();
        // Each poll appends whatever nativeTakeReceived returns, so everything the game got is
        // kept even if it arrives over several polls. The wait ends when result 8 has appeared and
        // the friend list flag is set.
        Await.until(() -> received.append(TcyFriendWrapper.nativeTakeReceived()).indexOf("onTcyFriendResult 8") >= 0
                && GlobalData.getInstance().isgotfriendlist);
        System.out.print("the game received from its friend plug-in:\n" + received);
        System.out.println("friends " + GlobalData.getInstance().getFriendList().size() + ", unread " + friends.getAllUnreadMsgInfo());
        friends.showChatDialogMain();
        // Idling the main looper runs the posted work that shows the dialog, so the dialog exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("the main dialog shows: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));


        // the host's part for the channel plug-in and the user centre: start them, log in to the
        // channel, then ask the user centre for the automatic login
        TcyPluginWrapper.init(activity);
        TcyListenerWrapper.getInstance().addListener((code, msg, data) -> System.out.println("channel plug-in code " + code + " " + msg));
        System.out.println("channel plug-in " + TcyPluginWrapper.getPlugin().getClass().getSimpleName());
        TcyPluginWrapper.getPlugin().login();
        Ct108UserSdk.init((action, result, msg) -> System.out.println("user centre action " + action + ": " + result + " " + msg));
        // Robolectric records started activities without running them, so each of the two
        // UserActivity intents the auto-login starts is taken from the application and driven
        // through setup by hand.
        DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_AUTOLOGIN);
        for (int screens = 0; screens < 2; screens++) {
            Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(UserActivity.class, screen).setup();
        }
        // Waits until the newest dialog shows a non-empty one_key_name field.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.one_key_name) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.one_key_name)).length() > 0);
        System.out.println("the user centre shows: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        controller.pause().stop().destroy();
        System.out.println("AppActivity destroyed");
    }
}
