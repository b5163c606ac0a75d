package com.gizwits.opensource.appkit;

/**
 * Holds the permission name strings the app declares for push messaging, referenced as
 * Manifest.permission.
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.gizwits.opensource.appkit.permission.JPUSH_MESSAGE";
        public static final String appkit = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.gizwits.opensource.appkit";
    }
}
