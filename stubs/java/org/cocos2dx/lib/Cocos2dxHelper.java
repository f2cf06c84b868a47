// Stand-in for the cocos2d-x engine's Cocos2dxHelper: the launch mode field and process exit.
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {
    public static int sLaunchMode;

    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
