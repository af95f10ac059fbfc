/*
 * Base for React Native screens: it keeps the intent's extras and supplies the subclass's
 * getLaunchParams as the launch options.
 */
package com.jaltatia.reactnative.componententry;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

public abstract class BaseRctActivity extends ReactActivity {
    protected Bundle launchArgs;
    protected Bundle launchParams;

    protected abstract Bundle getLaunchParams();

    public static Bundle buildLaunchBundle(Bundle args) {
        return args == null ? new Bundle() : new Bundle(args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which asks for the launch options, so that
        // getLaunchParams can already use launchArgs.
        launchArgs = getIntent().getExtras();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Bundle getLaunchOptions() {
        return getLaunchParams();
    }
}
