/*
 * Stand-in for the Xiaomi game-center SDK (not served by any registry here): only what BELSANO calls.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
    online
}
