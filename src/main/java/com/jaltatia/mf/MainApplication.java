/*
 * Keeps process-wide state in static fields: the module spec, current device, remote flag and the
 * running instance. onCreate sets the instance, and DeviceUtil, TextUtil and ToastUtil read it, so
 * they need onCreate to have run first. The shared MFAppContext lives on the instance.
 */
package com.jaltatia.mf;

import android.app.Application;

import com.jaltatia.mf.core.DeviceInfo;
import com.jaltatia.mf.core.MFAppContext;
import com.jaltatia.mf.util.FirmwareUpdateStore;
import com.jaltatia.mf.util.InputValidator;

public class MainApplication extends Application {
    public static int[] moduleSpec;
    public static DeviceInfo currentDevice;
    public static boolean remoteMode;
    public static MainApplication instance;
    public final MFAppContext appContext = new MFAppContext();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static boolean isRemoteMode() {
        return remoteMode;
    }

    /**
     * Returns a new store on every call; the store holds no state of its own.
     */
    public static FirmwareUpdateStore getFirmwareUpdateStore() {
        return new FirmwareUpdateStore();
    }

    public static InputValidator getInputValidator() {
        return new InputValidator();
    }
}
