package com.mibetro.sport.core.bluetooth.ble.scan;

import com.mibetro.sport.core.bluetooth.ble.BleDevice;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Returns the matched device or null, so callers must check.
 */
public interface ScanMatcher {

    /**
     * Checks if the scanned device matches this matcher.
     *
     * @param result the scan result.
     * @return    return a non-null result if device is returned,otherwise return null
     */
    BleDevice matchDevice(final ScanResult result);
}
