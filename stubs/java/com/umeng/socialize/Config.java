// Stand-in for Umeng share's Config: the debug-logging switch.
package com.umeng.socialize;

public class Config {

    /** When true, the share stand-in logs what it is asked to share. */
    public static boolean DEBUG = false;
}
