// Stand-in for the cocos2d-x plug-in framework's activity listener.
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {
    void onResume();

    void onPause();

    void onDestroy();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
