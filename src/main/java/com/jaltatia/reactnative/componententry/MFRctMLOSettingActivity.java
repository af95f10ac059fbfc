/*
 * Activity that names MLOSetting as its main component and supplies launch parameters built from
 * inherited launchArgs.
 */
package com.jaltatia.reactnative.componententry;

import android.os.Bundle;

public class MFRctMLOSettingActivity extends BaseRctActivity{
    @Override
    protected String getMainComponentName() {
        return "MLOSetting";
    }

    @Override
    protected Bundle getLaunchParams() {
        // Caches the rebuilt bundle in the inherited launchParams field before returning it.
        launchParams = BaseRctActivity.buildLaunchBundle(launchArgs);
        return launchParams;
    }

}
