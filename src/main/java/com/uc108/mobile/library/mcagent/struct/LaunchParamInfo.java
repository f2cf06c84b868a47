/*
 * A mutable holder of four integer codes and two strings, with Java defaults.
 */
package com.uc108.mobile.library.mcagent.struct;

public class LaunchParamInfo {
    public int type;
    public int subtype;
    public int source;
    public int destination;
    public String content;
    public String extra;
}
