// Stand-in for Umeng share's platform keys (com.umeng.socialize.PlatformConfig): the values are
// kept here; the share stand-in needs none of them.
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId, weixinSecret, sinaKey, sinaSecret, sinaRedirectUrl, sinaFileProvider, wxFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        sinaKey = key;
        sinaSecret = secret;
        sinaRedirectUrl = redirectUrl;
    }

    public static void setSinaFileProvider(String authority) {
        sinaFileProvider = authority;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
