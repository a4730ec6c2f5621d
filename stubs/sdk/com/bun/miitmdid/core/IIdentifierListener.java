/*
 * Stand-in for the MSA device-id SDK (not served by any registry here).
 */
package com.bun.miitmdid.core;

public interface IIdentifierListener {
    void onSupport(boolean isSupport, String oaid);
}
