package com.ct108.plugin;

import com.ct108.sdk.common.ConfigReader;

/**
 * The app's choices for the user centre's screens, from the SDK config.
 */
public class AppProtocol {
    private static final AppProtocol instance = new AppProtocol();

    public static AppProtocol getInstance() {
        return instance;
    }

    /** Whether a failed login closes the login screen. */
    public boolean getLoginFailedCloseDialog() {
        // A missing Support block or key reads as false.
        return ConfigReader.getInstance().isSupport("loginfailedclosedialog");
    }

    /** "mobile" when registering starts with the phone tab. */
    public String getFirstRegisterType() {
        // An absent key gives "username".
        return ConfigReader.getInstance().isSupport("registerbymobilefirst") ? "mobile" : "username";
    }
}
