package com.ct108.plugin;

import java.util.Hashtable;

/**
 * The host's listener for what the channel plug-in and the user centre did: 1 login done, 2 login
 * failed, 3 login cancelled, 18/19 name, 20/21 sex, 22/23 password or phone, 24/25 register.
 */
public interface TcyListener {
    /**
     * Other codes also arrive; TcyPlugin passes payment codes straight through.
     */
    void onCallback(int code, String msg, Hashtable<String, Object> data);
}
