/*
 * Shows a short toast from a string resource using the application context.
 */
package com.jaltatia.mf.util;

import android.widget.Toast;

import com.jaltatia.mf.MainApplication;

public final class ToastUtil {
    public static void show(int resId) {
        Toast.makeText(MainApplication.instance, resId, Toast.LENGTH_SHORT).show();
    }
}
