/*
 * ProgressDialog whose message comes from the constructor text and can be changed later.
 */
package com.jaltatia.mf.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String text) {
        super(context);
        setLoadingText(text);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
