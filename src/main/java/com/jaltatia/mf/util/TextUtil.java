/*
 * Thin wrappers over Android's text helpers. getString reads from the running MainApplication, so
 * that must exist first, and isEmpty treats null as empty.
 */
package com.jaltatia.mf.util;

import android.text.InputFilter;
import android.text.TextUtils;

import com.jaltatia.mf.MainApplication;

public final class TextUtil {
    public static String getString(int resId) {
        return MainApplication.instance.getString(resId);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static InputFilter getLengthFilter(int max) {
        return new InputFilter.LengthFilter(max);
    }
}
