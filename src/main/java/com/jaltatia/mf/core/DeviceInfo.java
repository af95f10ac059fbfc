/*
 * Immutable holder for one device's MAC string, fixed at construction.
 */
package com.jaltatia.mf.core;

public class DeviceInfo {
    private final String mac;

    public DeviceInfo(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
