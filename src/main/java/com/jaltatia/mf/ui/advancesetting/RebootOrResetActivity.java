/*
 * Screen that overrides nothing, so it shows only BaseActivity's layout.
 */
package com.jaltatia.mf.ui.advancesetting;

import com.jaltatia.mf.ui.base.BaseActivity;

public class RebootOrResetActivity extends BaseActivity {
}
