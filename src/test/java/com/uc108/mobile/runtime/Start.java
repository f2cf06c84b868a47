package com.uc108.mobile.runtime;

import android.content.Intent;

import com.uc108.mobile.library.mcagent.BusinessUtils;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches the game's launcher activity under Robolectric, as Android would, and prints
 * what it did. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(AppActivity.LAUNCH_MODE_STRING, 1);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        AppActivity activity = controller.get();
        System.out.println("AppActivity started: orientation " + activity.getRequestedOrientation()
                + ", launch mode " + Cocos2dxHelper.sLaunchMode
                + ", debug mode " + BusinessUtils.isGameDebugMode());
        System.out.println("channel " + BusinessUtils.getTcyChannel() + ", promoter " + BusinessUtils.getTcyPromoter()
                + ", pay channel " + BusinessUtils.getTcyPayChannel() + ", umeng channel " + BusinessUtils.getTcyUmengChannel());
        System.out.println("directories: common " + BusinessUtils.getCommonDirectory() + ", temp " + BusinessUtils.getTempDirectory());
        controller.pause().stop().destroy();
        System.out.println("AppActivity destroyed");
    }
}
