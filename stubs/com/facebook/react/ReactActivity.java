package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Stand-in for React Native's ReactActivity, which cannot run here: shows what it would start.
public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();

    protected abstract Bundle getLaunchOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getMainComponentName() + " " + getLaunchOptions());
        setContentView(view);
    }
}
