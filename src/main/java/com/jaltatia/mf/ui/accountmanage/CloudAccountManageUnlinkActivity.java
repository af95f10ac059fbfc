/*
 * Screen with no behaviour beyond the empty hooks it inherits from BaseActivity.
 */
package com.jaltatia.mf.ui.accountmanage;

import com.jaltatia.mf.ui.base.BaseActivity;

public class CloudAccountManageUnlinkActivity extends BaseActivity {
}
