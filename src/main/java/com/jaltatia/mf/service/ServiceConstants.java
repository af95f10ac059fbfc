/*
 * Intent action and permission strings shared by broadcast senders and receivers.
 */
package com.jaltatia.mf.service;

public final class ServiceConstants {
    public static final String NETWORK_ACTION = "com.mercury.cloudrouter.NETWORK";
    public static final String BROADCAST_PERMISSION = "com.mercury.cloudrouter.BROADCAST";
}
