/*
 * Screen that inherits BaseActivity unchanged and adds no behaviour.
 */
package com.jaltatia.mf.ui.wifison;

import com.jaltatia.mf.ui.base.BaseActivity;

public class WifiSonCheckFwVersionActivity extends BaseActivity {
}
