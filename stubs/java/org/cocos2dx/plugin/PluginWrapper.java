// Stand-in for the cocos2d-x plug-in framework's PluginWrapper: keeps the context, the main and
// GL thread runners and the plug-in listeners, and hands the activity's lifecycle on to them.
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    private static Context sContext;
    private static Handler sMainHandler;
    private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

    public static void init(Context context) {
        sContext = context;
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    /** Creates a plug-in by its class name with the context, as the engine's plug-in factory does. */
    public static Object initPlugin(String className) throws ReflectiveOperationException {
        // A plug-in class that is not found or cannot be built throws here. The cocos2d-x plug-in
        // framework's initPlugin logs the failure and returns null instead.
        return Class.forName(className).getConstructor(Context.class).newInstance(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    /** The engine's view; the stand-in view has no renderer, so it runs no GL thread. */
    public static void setGLSurfaceView(GLSurfaceView view) {
    }

    public static void runOnMainThread(Runnable r) {
        sMainHandler.post(r);
    }

    /** With no GL thread in the stand-in engine, the game's side runs on the main thread. */
    public static void runOnGLThread(Runnable r) {
        runOnMainThread(r);
    }

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(PluginListener listener) {
        sListeners.remove(listener);
    }

    public static void onResume(Context context) {
        for (PluginListener l : new ArrayList<PluginListener>(sListeners)) {
            l.onResume();
        }
    }

    public static void onPause(Context context) {
        for (PluginListener l : new ArrayList<PluginListener>(sListeners)) {
            l.onPause();
        }
    }

    public static void onDestroy(Context context) {
        for (PluginListener l : new ArrayList<PluginListener>(sListeners)) {
            l.onDestroy();
        }
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (PluginListener l : new ArrayList<PluginListener>(sListeners)) {
            handled |= l.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }
}
