// Stand-in for Umeng's device information (com.umeng.commonsdk.statistics.common.DeviceConfig):
// the values the framework gives.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // On Android 6 and later the platform's getMacAddress returns a fixed placeholder, so this
        // stub gives no real hardware address there.
        return info == null ? null : info.getMacAddress();
    }
}
