/*
 * Robolectric tests that launch the settings hub from the launcher intent. They check which screen
 * each row opens and how router state, LAN broadcasts and pause/resume affect it. They also test
 * the admin password screen and the React Native entry. The Router is shared through the
 * application context, so the tests change its fields directly.
 */
package com.jaltatia.mf.ui.advancesetting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.jaltatia.mf.MainApplication;
import com.jaltatia.mf.router.Router;
import com.jaltatia.reactnative.componententry.MFRctMLOSettingActivity;
import com.mercury.cloudrouter.R;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HubTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The same Router that the app's MFAppContext answers from, so changes made here show up in
     * later replies.
     */
    Router router = ((MainApplication) app).appContext.router;
    ActivityController<MFRouterSettingsActivity> controller;
    MFRouterSettingsActivity hub;

    @Before
    public void start() {
        MainApplication.moduleSpec = null;
        // Seeds a cloud account and a firmware flag keyed by the router's initial lanMac; the
        // second test expects this flag to show the firmware row's tip.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("cloud_account", "me")
                .putBoolean("new_firmware_" + router.lanMac, true).commit();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        hub = (controller = Robolectric.buildActivity(MFRouterSettingsActivity.class, main).setup()).get();
    }

    /**
     * Clicks the view, then runs main-looper tasks for two seconds so posted replies arrive. It
     * returns the next started screen's class name with the package and "Activity" removed, or
     * null if no screen started; for example, "...advancesetting.AboutActivity" becomes "About".
     */
    String tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(hub).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.|Activity", "");
    }

    @Test
    public void startsFromLauncherAndEachRowOpensItsScreen() {
        assertEquals(hub.getComponentName(), hub.getIntent().getComponent());
        assertNotNull(MainApplication.moduleSpec);
        assertTrue(hub.allLayout.isShown());
        assertEquals("Router settings", hub.<TextView>findViewById(R.id.tv_title_bar_title).getText());
        String opened = "";
        // Taps every row in order; the expected string lists the screen each row opens, separated
        // by spaces and ending with a trailing space.
        for (int i = 0; i < hub.allLayout.getChildCount(); i++) {
            opened += tap(hub.allLayout.getChildAt(i)) + " ";
        }
        assertEquals("CloudAccountManageUnlink RouterNetSettings RouterHostSettings RouterGuestNetSetting "
                + "RouterLanSettings RouterDHCPSettings RouterWdsSettingsMain ModifyAdminPassword "
                + "RouterCheckFwVersion RebootOrReset About ", opened);
        // With feature 26 in moduleSpec, the firmware row is expected to open the WifiSon screen
        // instead.
        MainApplication.moduleSpec = new int[]{26};
        assertEquals("WifiSonCheckFwVersion", tap(hub.fwUpdateItem));
    }

    @Test
    public void routerStateOnResumeLanStatusUntilPausedJumpAndBack() {
        router.boundAccount = "me";
        // Tapping the container only idles the looper so pending replies arrive; its result is
        // ignored.
        tap(hub.allLayout);
        controller.pause().resume();
        tap(hub.allLayout);
        assertEquals("CloudAccountManageUnbind", tap(hub.accountItem));
        assertTrue(hub.fwUpdateItem.getTipImageView().isShown());
        assertFalse(hub.appSettingItem.getTipImageView().isShown());
        router.lanMac = "new";
        app.sendBroadcast(new Intent("com.mercury.cloudrouter.NETWORK"));
        tap(hub.allLayout);
        // A broadcast sent while paused is expected to be ignored, so the stored MAC stays "new".
        controller.pause();
        router.lanMac = "paused";
        app.sendBroadcast(new Intent("com.mercury.cloudrouter.NETWORK"));
        tap(hub.allLayout);
        assertEquals("new", com.jaltatia.mf.util.DeviceUtil.getRouterMac(null));
        // A new intent with jump_type 0 is expected to open RouterNetSettings on resume; tap then
        // reads that start.
        controller.resume().pause().newIntent(new Intent().putExtra("jump_type", 0)).resume();
        assertEquals("RouterNetSettings", tap(hub.allLayout));
        hub.onBackPressed();
        assertTrue(shadowOf(hub).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOneAndBackCloses() {
        // Tries an old password with a space, a wrong one and the right one. Only "admin" should
        // finish the screen, and the other two should show the old-password error.
        for (String oldPwd : new String[]{"a b", "wrong", "admin"}) {
            ModifyAdminPasswordActivity screen = Robolectric.buildActivity(ModifyAdminPasswordActivity.class).setup().get();
            screen.oldPwdEditor.setText(oldPwd);
            screen.newPwdEditor.setText("newpass1");
            screen.confirmPwdEditor.setText("newpass1");
            tap(screen.findViewById(R.id.btn_cloud_account_modify_password_confirm));
            assertEquals(oldPwd.equals("admin"), screen.isFinishing());
            assertEquals(!oldPwd.equals("admin"), screen.oldPwdEditor.getErrorMsgView().isShown());
            screen.findViewById(R.id.tv_title_bar_left).performClick();
            assertTrue(screen.isFinishing());
        }
        assertEquals("newpass1", router.adminPassword);
    }

    @Test
    public void reactNativeScreenStartsMLOSettingWithTheExtras() {
        // The shown ReactActivity prints the component name and launch options as text, so the
        // test reads the first child of the content view.
        Intent intent = new Intent().putExtra("mac", "01");
        ViewGroup content = Robolectric.buildActivity(MFRctMLOSettingActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        assertEquals("MLOSetting Bundle[{mac=01}]", ((TextView) content.getChildAt(0)).getText());
    }
}
