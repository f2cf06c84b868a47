package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.common.ConfigReader;

/**
 * Starts the channel plug-in the SDK config names, with the host's activity, and keeps it.
 */
public class TcyPluginWrapper {
    /** The recommender the host was promoted by, handed to each game the plug-in logs in. */
    public static String recommenderid;

    private static PluginProtocol plugin;
    private static Activity topContext;

    public static synchronized void init(Activity activity) throws ReflectiveOperationException {
        topContext = activity;
        // Set before the plug-in is built, so the plug-in can read Ct108Sdk.getContext during its
        // inits.
        Ct108Sdk.setContext(activity);
        // The class is loaded and InitInApplication run only once, and the class needs a public
        // no-argument constructor. Later calls rerun only the two activity inits, with the new
        // activity.
        if (plugin == null) {
            plugin = (PluginProtocol) Class.forName(ConfigReader.getInstance().getChannelPlugin()).getDeclaredConstructor().newInstance();
            plugin.InitInApplication(activity.getApplicationContext());
        }
        ConfigInfo config = new ConfigInfo();
        plugin.InitInStartActivity(activity, config);
        plugin.InitInActivity(activity, config);
    }

    public static PluginProtocol getPlugin() {
        return plugin;
    }

    public static Context getTopContext() {
        return topContext;
    }
}
