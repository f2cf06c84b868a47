// Stand-in for the cocos2d-x engine's Cocos2dxActivity: loads the game's native library and
// creates the engine view; there is no renderer behind it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadNativeLibraries();
        mGLSurfaceView = onCreateView();
        // Unlike cocos2d-x, no Cocos2dxRenderer is attached, so the view draws nothing.
        setContentView(mGLSurfaceView);
    }

    protected void loadNativeLibraries() {
        onLoadNativeLibraries();
    }

    protected void onLoadNativeLibraries() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData != null ? info.metaData : getApplicationInfo().metaData;
            System.loadLibrary(metaData.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void destoryRuntime() {
    }
}
