/*
 * Static helpers for screens: creating loading dialogs, starting a screen by its class, setting
 * and showing a row's tip image, and reading the app's version code.
 */
package com.jaltatia.mf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mercury.cloudrouter.R;
import com.jaltatia.mf.ui.widget.DoubleTextImageViewItem;
import com.jaltatia.mf.ui.widget.LoadingDialog;

public final class ActivityUtil {
    public static LoadingDialog createProgressDialog(Activity activity, String text) {
        return new LoadingDialog(activity, text);
    }

    public static void startActivity(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }

    public static void showUpdateTip(Activity activity, DoubleTextImageViewItem item) {
        // Only sets the image; the tip stays invisible until setTipVisibility is called with
        // VISIBLE.
        item.getTipImageView().setImageResource(R.drawable.tip_update);
    }

    public static void showDownloadTip(Activity activity, DoubleTextImageViewItem item) {
        item.getTipImageView().setImageResource(R.drawable.tip_downloaded);
    }

    public static void setTipVisibility(Activity activity, DoubleTextImageViewItem item, int visibility) {
        item.getTipImageView().setVisibility(visibility);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
