/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener: what a LocationClient reports to.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /** Diagnostics about why locating fails; the stand-in device sends none. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
