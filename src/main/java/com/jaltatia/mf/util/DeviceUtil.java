/*
 * Reads and writes app settings in the private "settings" shared preferences of the running
 * MainApplication, which must already have been created. Each getter returns the default it is
 * given when the key is absent. setRouterMac writes in the background with apply.
 */
package com.jaltatia.mf.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatia.mf.MainApplication;

public final class DeviceUtil {
    /**
     * Package-private so that FirmwareUpdateStore reads the same preferences file.
     */
    static SharedPreferences getSettings() {
        return MainApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getCloudAccount() {
        return getSettings().getString("cloud_account", null);
    }

    public static String getRouterMac(String defaultMac) {
        return getSettings().getString("router_mac", defaultMac);
    }

    public static void setRouterMac(String mac) {
        getSettings().edit().putString("router_mac", mac).apply();
    }

    public static int getLatestVersionCode(int defaultCode) {
        return getSettings().getInt("latest_version_code", defaultCode);
    }

    public static boolean isUpdatePending() {
        return getSettings().getBoolean("update_pending", false);
    }

    public static boolean isUpdateDownloaded() {
        return getSettings().getBoolean("update_downloaded", false);
    }
}
