/*
 * Engine host Activity that configures a native runtime from its launch intent and then runs the
 * script. onCreate sets up analytics, plugins and the agent, hands the launch mode and path to
 * native code, chooses orientation from a native query and, in native debug builds, keeps the
 * screen on, warns when no accepted network is active and records the Wi-Fi address. Native
 * libraries load from the app's bundle or from a path passed in the intent. Lifecycle events and
 * activity results are forwarded to the plugin wrapper and agents, and onObjectMapping copies a
 * Java object's fields into a native map handle.
 */
package com.uc108.mobile.runtime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.uc108.mobile.library.mcagent.MCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;

public class AppActivity extends Cocos2dxActivity {
    private static final String TAG_STRING = "AppActivity";
    public static final String LAUNCH_MODE_STRING = "LaunchMode";
    public static final String LAUNCH_PATH_STRING = "LaunchPath";
    public static final String DYNAMIC_LIBRARY_PATH_STRING = "DynamicLibraryPath";
    static String hostIPAddress = "0.0.0.0";

    private static native boolean nativeExecuteScript();

    private static native boolean nativeIsDebug();

    private static native boolean nativeIsLandScape();

    protected static native void nativeReleaseAppDelegate();

    protected static native void nativeRuntimeEnd();

    private static native void nativeSetLaunchMode(int mode);

    private static native boolean nativeSetLaunchPath(String path);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.updateOnlineConfig(this);
        PluginWrapper.init(this);
        MCAgent.init(this);
        // Launch mode and path reach native code before the native orientation and debug queries
        // and before the script is executed.
        initLaunchEnv();
        if (nativeIsLandScape()) {
            Log.v(TAG_STRING, "nativeIsLandScape is true");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            Log.v(TAG_STRING, "nativeIsLandScape is false");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        if (nativeIsDebug()) {
            // Debug builds keep the screen on for the whole session.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Mobile data does not count as connected, so the warning also appears on a
            // cellular-only device. OK opens Wi-Fi settings, then finishes the Activity and exits
            // the process; Cancel only dismisses the dialog.
            if (!isNetworkConnected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Warning");
                builder.setMessage("Please open WIFI for debuging...");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        AppActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.setCancelable(true);
                builder.show();
            }
            hostIPAddress = getHostIpAddress();
        }
        launchScript();
    }

    private void initLaunchEnv() {
        // A missing extra means mode 1; the same value goes to both the Java helper and the native
        // side.
        int launchMode = getIntent().getIntExtra(LAUNCH_MODE_STRING, 1);
        Cocos2dxHelper.sLaunchMode = launchMode;
        nativeSetLaunchMode(launchMode);
        String launchPath = getIntent().getStringExtra(LAUNCH_PATH_STRING);
        // A missing path is sent as an empty string, so native code never receives null.
        if (launchPath == null) {
            launchPath = "";
        }
        nativeSetLaunchPath(launchPath);
    }

    private void launchScript() {
        // The boolean returned by the native call is ignored.
        nativeExecuteScript();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Wi-Fi is always accepted; the reflection below adds Ethernet only when the field
            // exists.
            ArrayList<Integer> networkTypes = new ArrayList<>();
            networkTypes.add(ConnectivityManager.TYPE_WIFI);
            // Ethernet also counts as connected when the platform defines it
            try {
                Field f = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
                networkTypes.add(f.getInt(null));
            } catch (IllegalAccessException iae) {
                // An access failure is rethrown unchecked, while a missing field is ignored and
                // leaves only Wi-Fi accepted.
                throw new RuntimeException(iae);
            } catch (NoSuchFieldException e) {
            }
            // No active network gives false, as does an active network of any type not in the
            // list.
            return networkInfo != null && networkTypes.contains(networkInfo.getType());
        }
        return false;
    }

    public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return (ip & 0xff) + "." + ((ip >>> 8) & 0xff) + "." + ((ip >>> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    public static String getLocalIpAddress() {
        return hostIPAddress;
    }

    @Override
    public void onResume() {
        super.onResume();
        PluginWrapper.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PluginWrapper.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginWrapper.onDestroy(this);
        MCAgent.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        // Before API 14 the surface requests 5-6-5 RGB with no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        if (getAndroidVersionSDKInt() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        }
        // The plugin wrapper gets the same view that the base class created.
        PluginWrapper.setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }

    protected void onDynamicLoadNativeLibraries(String cDynamicLibraryPath) {
        try {
            // Only a library inside this app's own data folder is loaded.
            File library = new File(cDynamicLibraryPath).getCanonicalFile();
            // The trailing separator keeps a sibling folder that shares the data folder's name as
            // a prefix from matching, and the canonical forms resolve ".." segments and symbolic
            // links before the comparison.
            if (library.getPath().startsWith(new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator)) {
                System.load(library.getPath());
            } else {
                Log.e("AppActivity", "library outside the app's folder: " + cDynamicLibraryPath);
            }
        } catch (Exception e) {
            // An Exception thrown while resolving paths or loading is printed and the Activity
            // continues without the library.
            e.printStackTrace();
        }
    }

    @Override
    protected void loadNativeLibraries() {
        // No DynamicLibraryPath extra means the base class's bundled libraries are loaded; any
        // value, even an empty one, takes the dynamic route.
        String cDynamicLibraryPath = getIntent().getStringExtra(DYNAMIC_LIBRARY_PATH_STRING);
        if (cDynamicLibraryPath == null) {
            onLoadNativeLibraries();
        } else {
            onDynamicLoadNativeLibraries(cDynamicLibraryPath);
        }
    }

    @Override
    public void destoryRuntime() {
        // The native app delegate is released on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.nativeReleaseAppDelegate();
            }
        });
    }

    public static int getAndroidVersionSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    private static native void nativeOnObjectMapping(Object value, String typeName, String fieldName, long valueMap);

    // Passes every non-static, non-final field of obj to the native value map
    public static void onObjectMapping(Object obj, long valueMap) {
        // getDeclaredFields covers the object's own class, private fields included, but no
        // inherited fields.
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            Object value = null;
            int fieldMode = field.getModifiers();
            if (!Modifier.isStatic(fieldMode) && !Modifier.isFinal(fieldMode)) {
                // Needed so private fields can be read.
                field.setAccessible(true);
                try {
                    value = field.get(obj);
                } catch (IllegalAccessException e) {
                    // When the read fails the value stays null and the field is skipped.
                    Log.d("AppActivity.onObjectMapping", e.getMessage());
                    e.printStackTrace();
                }
                if (value != null) {
                    Log.d("AppActivity.onObjectMapping", field.getName() + ":" + value.getClass().getSimpleName() + "=" + value.toString());
                    Object mapped;
                    // An enum is sent as its toString text, so native code never receives enum
                    // objects.
                    if (value instanceof Enum) {
                        mapped = value.toString();
                    } else {
                        mapped = value;
                    }
                    // The type name is the simple name of the mapped value's runtime class: an int
                    // field arrives boxed and is named "Integer", and an enum field is named
                    // "String".
                    nativeOnObjectMapping(mapped, mapped.getClass().getSimpleName(), field.getName(), valueMap);
                }
            }
        }
    }
}
