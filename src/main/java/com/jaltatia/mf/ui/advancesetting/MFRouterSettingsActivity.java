/*
 * Shows the router's advanced-settings menu, sends taps on its items to the matching settings
 * screens, and fills in the cloud-account row and the app and firmware update tips. Each device
 * query stores its task id in a field, and AppEventReceiver compares incoming events with those
 * ids to decide which result arrived. Row updates are posted through runOnUiThread. The receivers
 * and the event listener are registered in onResume and removed in onPause, where pending tasks
 * are also cancelled by id, so replies are handled only while the screen is in front. The helper
 * records and receivers below each hold the activity and call its package-private members.
 */
package com.jaltatia.mf.ui.advancesetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.mercury.cloudrouter.R;
import com.jaltatia.mf.MainApplication;
import com.jaltatia.mf.core.DeviceInfo;
import com.jaltatia.mf.core.MFAppEvent;
import com.jaltatia.mf.service.ServiceConstants;
import com.jaltatia.mf.ui.accountmanage.CloudAccountManageUnbindActivity;
import com.jaltatia.mf.ui.accountmanage.CloudAccountManageUnlinkActivity;
import com.jaltatia.mf.ui.base.BaseActivity;
import com.jaltatia.mf.ui.widget.DoubleTextImageViewItem;
import com.jaltatia.mf.ui.widget.LoadingView;
import com.jaltatia.mf.ui.wifison.WifiSonCheckFwVersionActivity;
import com.jaltatia.mf.util.ActivityUtil;
import com.jaltatia.mf.util.DeviceUtil;
import com.jaltatia.mf.util.LogUtil;
import com.jaltatia.mf.util.TextUtil;
import com.jaltatia.mf.util.ToastUtil;

public class MFRouterSettingsActivity extends BaseActivity {
    LinearLayout allLayout;
    LoadingView loadingView;
    /**
     * The tag of this row holds the account state that jumpAction reads: 0 while the lookup runs,
     * 1 when the router is bound to the signed-in cloud account, 2 when nothing is bound, and 3
     * when another account is bound. The right-hand text holds the account name.
     */
    DoubleTextImageViewItem accountItem;
    DoubleTextImageViewItem appSettingItem;
    DoubleTextImageViewItem fwUpdateItem;

    /**
     * AppEventReceiver matches events against these four ids. bindInfoTaskId comes from the silent
     * lookup in onResume and bindAccountTaskId from the user-triggered one with a dialog; onPause
     * cancels all four together.
     */
    int bindInfoTaskId;
    int bindAccountTaskId;
    int moduleSpecTaskId;
    int lanStatusTaskId;
    private Handler handler;
    /**
     * Set only by onNewIntent and consumed by the next onResume, so a jump_type extra is acted on
     * only when the activity receives a new intent, not on first creation.
     */
    private boolean needRefresh = false;
    // 负责从某些 Activity 跳转过来直接进入某个设置，如果未跳转则从 extra 中取不到
    private int jumpType;

    private MFAppEvent.AppEventHandler eventHandler = new AppEventReceiver(this);
    // 网络监听 receiver
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    //监听是否有固件更新的广播
    private BroadcastReceiver indicatorReceiver = new IndicatorReceiver(this);

    /**
     * ShowMessageTask writes msgs[0] into the account row and type into its tag; the one caller
     * passes a single account name.
     */
    private void showTaskMessage(final int type, final String... msgs) {
        this.runOnUiThread(new ShowMessageTask(this, type, msgs));
    }

    /**
     * ShowAccountTask re-runs the bind-info request on the UI thread, and the row is re-classified
     * from that reply rather than from username.
     */
    private void queryBoundAccount(final String username) {
        this.runOnUiThread(new ShowAccountTask(this, username));
    }

    /**
     * Visible variant of the lookup. It stores the id as bindAccountTaskId and shows
     * loadingDialog, which AppEventReceiver dismisses when the reply arrives.
     */
    final void requestBindInfo() {
        bindAccountTaskId = appContext.devReqAcquireBindInfo();
        loadingDialog.show();
    }

    /**
     * Silent variant used by onResume in local mode. No dialog is shown, and the reply updates the
     * account row through the same branch of AppEventReceiver.
     */
    private void requestBindInfoTask() {
        bindInfoTaskId = appContext.devReqAcquireBindInfo();

    }

    /**
     * AppEventReceiver stores the reply as the router MAC, which the local firmware-tip checks in
     * onResume and IndicatorReceiver use.
     */
    final void requestLanStatus() {
        lanStatusTaskId = appContext.devReqGetLANStatus();
    }

    /**
     * jumpType is -1 when the extra is absent. 0 opens network settings, 1 opens the firmware
     * check, and any other value does nothing; each branch reuses the click handler with the
     * matching view.
     */
    final void jumpToSettingItem() {
        switch (jumpType) {
            case 0:
                jumpAction(findViewById(R.id.tiv_advanced_settings_net_setting));
                break;
            case 1:
                updateFirmware(findViewById(R.id.dtiv_advanced_settings_fw_update));
                break;
            default:
                break;
        }
    }

    /**
     * Called only while MainApplication.moduleSpec is null. AppEventReceiver caches the reply
     * there, so later visits go straight to refreshAccountStatus.
     */
    private void requestModuleSpec() {
        loadingDialog = ActivityUtil.createProgressDialog(this, null);
        moduleSpecTaskId = appContext.devReqGetModuleSpec();
        loadingDialog.show();
    }

    /**
     * RefreshAccountTask stops the loading animation started in initData and reveals the settings
     * layout.
     */
    final void refreshAccountStatus() {
        this.runOnUiThread(new RefreshAccountTask(this));
    }

    @Override
    protected void setLayout() {
        setContentLayout(R.layout.activity_advanced_settings);
    }

    public void modifyAdminPwd(View v) {
        ActivityUtil.startActivity(this, ModifyAdminPasswordActivity.class);
    }

    @Override
    protected void initData() {
        // The layout stays hidden behind the loading view until the module spec is known, either
        // already cached or delivered through AppEventReceiver.
        loadingView.startLoading();
        setTitleText(TextUtil.getString(R.string.advanced_settings_activity_title));
        getTitleLeftView().setVisibility(View.INVISIBLE);
        getTitleRightView().setVisibility(View.INVISIBLE);
        ActivityUtil.showUpdateTip(this, fwUpdateItem);
        if (MainApplication.moduleSpec == null) {
            requestModuleSpec();
        } else {
            refreshAccountStatus();
        }
    }

    @Override
    protected void initVariables() {
        loadingDialog = ActivityUtil.createProgressDialog(this, null);
        // initVariables also runs again from onNewIntent, so jumpType and handler follow the
        // latest intent.
        jumpType = getIntent().getIntExtra("jump_type", -1);
        handler = new JumpHandler(this);
    }

    @Override
    protected void findView(View contentView) {
        allLayout = findViewById(R.id.layout_advanced_settings_all);
        loadingView = findViewById(R.id.lv_advanced_settings_loading_action);
        accountItem = findViewById(R.id.dtiv_advanced_settings_account);
        appSettingItem = findViewById(R.id.dtiv_advanced_settings_app_setting);
        fwUpdateItem = findViewById(R.id.dtiv_advanced_settings_fw_update);
    }

    public void jumpAction(View v) {
        switch (v.getId()) {
            case R.id.tiv_advanced_settings_net_setting:
                ActivityUtil.startActivity(this, RouterNetSettingsActivity.class);
                break;
            case R.id.tiv_advanced_settings_wireless_setting:
                ActivityUtil.startActivity(this, RouterHostSettingsActivity.class);
                break;
            case R.id.dtiv_advanced_settings_app_setting:
                ActivityUtil.startActivity(this, AboutActivity.class);
                break;
            case R.id.tiv_advanced_settings_guest_setting:
                ActivityUtil.startActivity(this, RouterGuestNetSettingActivity.class);
                break;
            case R.id.tiv_advanced_settings_lan_setting:
                ActivityUtil.startActivity(this, RouterLanSettingsActivity.class);
                break;
            case R.id.dtiv_advanced_settings_account:
                // onResume and ShowMessageTask set the tag as an int. 1 opens the unbind screen
                // with the shown name, 2 opens the unlink screen, 3 re-queries the binding with a
                // dialog, and 0 means the lookup has not answered yet, which only shows a toast.
                int type = Integer.parseInt(accountItem.getTag().toString());
                if (type == 1) {
                    Intent intent = new Intent(this, CloudAccountManageUnbindActivity.class);
                    intent.putExtra("username", accountItem.getRightTextView().getText().toString());
                    // NO_HISTORY keeps the unbind screen out of the back stack once the user
                    // leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(this, CloudAccountManageUnlinkActivity.class);
                    startActivity(intent);
                } else if (type == 3) {
                    queryBoundAccount(accountItem.getRightTextView().getText().toString());
                } else {
                    ToastUtil.show(R.string.advanced_settings_get_bind_account_doing);
                }
                break;
            case R.id.tiv_advanced_settings_dhcp_setting:
                ActivityUtil.startActivity(this, RouterDHCPSettingsActivity.class);
                break;
            case R.id.tiv_advanced_settings_wds_setting:
                // In remote mode the WDS screen is refused with a toast, and the method returns
                // without opening it.
                if (MainApplication.isRemoteMode()) {
                    ToastUtil.show(R.string.wan_settings_wds_only_support_local);
                    return;
                }
                ActivityUtil.startActivity(this, RouterWdsSettingsMainActivity.class);
                break;
            case R.id.tiv_advanced_settings_reboot_or_reset_router:
                ActivityUtil.startActivity(this, RebootOrResetActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is not finished; the home screen is brought up
        // instead and this screen stays in its task.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so initVariables reads its jump_type.
        setIntent(intent);
        initVariables();
        needRefresh = true;
    }

    @Override
    protected void onPause() {
        LogUtil.debug("onPause");
        // Drops the pending RefreshDelayTask if the screen is left within the two-second delay.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(indicatorReceiver);
        appContext.unregisterEventListener(eventHandler);
        // Replies to cancelled tasks no longer reach the removed listener; onResume issues fresh
        // requests.
        appContext.appCancelTaskByIDs(bindInfoTaskId, bindAccountTaskId, lanStatusTaskId, moduleSpecTaskId);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The receivers and the event listener are registered before the bind-info request below,
        // so its reply can reach eventHandler. Senders of both broadcasts must hold
        // BROADCAST_PERMISSION.
        registerReceiver(networkReceiver, new IntentFilter(
                ServiceConstants.NETWORK_ACTION), ServiceConstants.BROADCAST_PERMISSION, null);
        registerReceiver(indicatorReceiver, new IntentFilter(
                "com.mercury.cloudapp.update_indicator"), ServiceConstants.BROADCAST_PERMISSION, null);
        appContext.registerEventListener(eventHandler);
        if (needRefresh) {
            needRefresh = false;
            jumpToSettingItem();
        }
        // Resets the row to the pending state (no text, tag 0), so a tap before the reply only
        // shows the lookup-in-progress toast.
        accountItem.setRightText(null);
        accountItem.setTag(0);
        appSettingItem.getRightTextView().setVisibility(View.INVISIBLE);
        fwUpdateItem.getRightTextView().setVisibility(View.INVISIBLE);
        // In remote mode the row is filled directly with the signed-in cloud account as type 1,
        // and the tip uses the current device's MAC. In local mode the router is queried and the
        // stored router MAC is used.
        if (MainApplication.isRemoteMode()) {
            showTaskMessage(1, DeviceUtil.getCloudAccount());
            if (MainApplication.currentDevice != null
                    && MainApplication.getFirmwareUpdateStore().hasNewFirmware(MainApplication.currentDevice.getMac())) {
                ActivityUtil.setTipVisibility(this, fwUpdateItem, View.VISIBLE);
            }
        } else {
            requestBindInfoTask();
            if (MainApplication.getFirmwareUpdateStore().hasNewFirmware(DeviceUtil.getRouterMac(""))) {
                ActivityUtil.setTipVisibility(this, fwUpdateItem, View.VISIBLE);
            }
        }
        // 判断 App 是否需要更新
        if (ActivityUtil.getVersionCode(this) >= DeviceUtil.getLatestVersionCode(-1)
                && !DeviceUtil.isUpdatePending() && !DeviceUtil.isUpdateDownloaded()) {
            // The tip is hidden only when the installed version code is at least the latest known
            // one (with -1 passed as the fallback) and no update is pending or downloaded. For
            // example, installed 10 with latest 12 shows the update tip, and a downloaded update
            // shows the download tip instead.
            ActivityUtil.setTipVisibility(this, appSettingItem, View.INVISIBLE);
        } else {
            if (DeviceUtil.isUpdateDownloaded()) {
                ActivityUtil.showDownloadTip(this, appSettingItem);
                ActivityUtil.setTipVisibility(this, appSettingItem, View.VISIBLE);
            } else {
                ActivityUtil.showUpdateTip(this, appSettingItem);
                ActivityUtil.setTipVisibility(this, appSettingItem, View.VISIBLE);
            }
        }
        // After two seconds RefreshDelayTask requests the LAN status, which refreshes the stored
        // router MAC.
        handler.postDelayed(new RefreshDelayTask(this), 2000L);
        LogUtil.debug("onResume");
        super.onResume();
    }

    public void updateFirmware(View v) {
        Intent intent;
        // The check screen depends on appContext.supportFeature(26): the WifiSon firmware check
        // when it reports support, the router check otherwise.
        if (!appContext.supportFeature(26)) {
            intent = new Intent(this, RouterCheckFwVersionActivity.class);
        } else {
            intent = new Intent(this, WifiSonCheckFwVersionActivity.class);
        }
        startActivity(intent);
    }

}

/**
 * Dispatches device replies by task id; events whose id matches none of the fields are ignored.
 */
record AppEventReceiver(MFRouterSettingsActivity activity) implements MFAppEvent.AppEventHandler {
    @Override
    public void onEvent(MFAppEvent event) {
        if (event.taskId == activity.moduleSpecTaskId) {
            // The spec is cached in a static field, so initData skips the request on later visits.
            MainApplication.moduleSpec = (int[]) event.data;
            activity.loadingDialog.dismiss();
            activity.refreshAccountStatus();
        } else if (event.taskId == activity.bindInfoTaskId || event.taskId == activity.bindAccountTaskId) {
            activity.loadingDialog.dismiss();
            String account = (String) event.data;
            // A null account gives 2, the signed-in cloud account gives 1, and any other account
            // gives 3. For example, a reply of "userA" while signed in as "userB" gives 3.
            int type = account == null ? 2 : account.equals(DeviceUtil.getCloudAccount()) ? 1 : 3;
            activity.runOnUiThread(new ShowMessageTask(activity, type, account));
        } else if (event.taskId == activity.lanStatusTaskId) {
            // The LAN-status reply becomes the router MAC read by the local firmware-tip checks.
            DeviceUtil.setRouterMac((String) event.data);
        }
    }
}

record ShowMessageTask(MFRouterSettingsActivity activity, int type, String... msgs) implements Runnable {
    @Override
    public void run() {
        // Runs on the UI thread; jumpAction reads the tag back when the row is tapped.
        activity.accountItem.setRightText(msgs[0]);
        activity.accountItem.setTag(type);
    }
}

record ShowAccountTask(MFRouterSettingsActivity activity, String username) implements Runnable {
    @Override
    public void run() {
        activity.requestBindInfo();
    }
}

record RefreshAccountTask(MFRouterSettingsActivity activity) implements Runnable {
    @Override
    public void run() {
        activity.loadingView.stopLoading();
        activity.allLayout.setVisibility(View.VISIBLE);
    }
}

/**
 * Bound to the main looper, so delayed tasks such as RefreshDelayTask run on the UI thread; the
 * activity argument is not stored.
 */
class JumpHandler extends Handler {
    JumpHandler(MFRouterSettingsActivity activity) {
        super(Looper.getMainLooper());
    }
}

record RefreshDelayTask(MFRouterSettingsActivity activity) implements Runnable {
    @Override
    public void run() {
        activity.requestLanStatus();
    }
}

class NetworkChangeReceiver extends BroadcastReceiver {
    private final MFRouterSettingsActivity activity;

    NetworkChangeReceiver(MFRouterSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast on NETWORK_ACTION re-queries the LAN status, so the stored router MAC
        // follows network changes.
        activity.requestLanStatus();
    }
}

class IndicatorReceiver extends BroadcastReceiver {
    private final MFRouterSettingsActivity activity;

    IndicatorReceiver(MFRouterSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfo device = MainApplication.currentDevice;
        // Local mode uses the stored router MAC. Remote mode uses the current device's MAC, or
        // null when no device is set. hasNewFirmware then decides whether the tip is shown.
        String mac = !MainApplication.isRemoteMode() ? DeviceUtil.getRouterMac("") : device == null ? null : device.getMac();
        ActivityUtil.setTipVisibility(activity, activity.fwUpdateItem,
                MainApplication.getFirmwareUpdateStore().hasNewFirmware(mac) ? View.VISIBLE : View.INVISIBLE);
    }
}
