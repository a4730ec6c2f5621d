/*
 * Stand-in for the Lebian resource-download SDK (not served by any registry here).
 */
package com.excelliance.assetsonly;

public interface IDownloadProportionCallback {
    void onDownloadProportion(int proportion);
}
