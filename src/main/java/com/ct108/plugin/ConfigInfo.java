package com.ct108.plugin;

/**
 * What the host tells a channel plug-in when it starts it.
 */
public class ConfigInfo {
}
