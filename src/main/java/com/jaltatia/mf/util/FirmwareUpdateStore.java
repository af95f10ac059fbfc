/*
 * Looks up a new-firmware flag stored per MAC in settings; it is false if never stored.
 */
package com.jaltatia.mf.util;

public class FirmwareUpdateStore {
    public boolean hasNewFirmware(String mac) {
        return DeviceUtil.getSettings().getBoolean("new_firmware_" + mac, false);
    }
}
