// Stand-in for Umeng share's PlatformConfig: remembers the app keys of the share platforms. No
// platform is contacted, so they are only kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static String qqZoneAppId;
    public static String qqZoneAppKey;
    public static String weixinAppId;
    public static String weixinAppSecret;

    public static void setQQZone(String appId, String appKey) {
        qqZoneAppId = appId;
        qqZoneAppKey = appKey;
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
