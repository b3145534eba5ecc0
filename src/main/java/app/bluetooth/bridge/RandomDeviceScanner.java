/*
 * Finds a device by scanning for a known public MAC, bonds with it, and returns the bonded
 * BluetoothDevice through an AsyncCallback. startScan asks BluetoothBridge to scan for publicMac.
 * The inner ScanCallback acts on the first scan event only: it stops the scan and passes the
 * device to bondDevice, or it fails the request. While a bond is in progress, callbacks wait in
 * pendingCallbacks. They are released by finishScan, which runs on a bond-state event, on
 * Bluetooth turning off, or after a 30-second timeout. finishScan notifies and clears the waiting
 * callbacks, cancels the timeout and, on success, saves the public MAC with the bonded address.
 */
package app.bluetooth.bridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;
import com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback;

import app.common.log.LogCallbacks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import no.nordicsemi.android.ble.utils.ParserUtils;

public class RandomDeviceScanner {

    /**
     * Public MAC that the scan searches for. It is also the key for equals and for saving the
     * paired address.
     */
    private String publicMac;

    private List<AsyncCallback<BluetoothDevice>> pendingCallbacks = new ArrayList<>();

    /**
     * Address of the device most recently passed to bondDevice. onBondStateChanged ignores other
     * addresses, and a successful finishScan saves this address.
     */
    private String deviceAddress;

    private Handler handler;

    public RandomDeviceScanner(String publicMac, Handler handler) {
        this.publicMac = publicMac;
        this.handler = handler;
    }

    /**
     * A device that is already bonded succeeds at once. Otherwise createBond is started and the
     * callback waits for a bond-state event or the timeout. If createBond returns false, the
     * callback gets progress -4 and every other waiting callback is failed.
     */
    private void bondDevice(BluetoothDevice device, AsyncCallback<BluetoothDevice> callback) {
        deviceAddress = device.getAddress();
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            LogCallbacks.i(TAG, "RandomDevice Bonded");
            callback.notifyResult(device);
            // This callback was never added to pendingCallbacks, so it is not notified a second
            // time. finishScan only saves the address and releases any other waiting callbacks.
            finishScan(device);
        } else {
            if (BluetoothUtils.createBond(device)) {
                LogCallbacks.i(TAG, "RandomDevice createBond");
                pendingCallbacks.add(callback);
                // Removing the task before posting it keeps only one timeout pending. Each new
                // bond attempt restarts the 30 000 ms timeout.
                handler.removeCallbacks(bondTimeoutTask);
                handler.postDelayed(bondTimeoutTask, 30000); // 30s
            } else {
                LogCallbacks.i(TAG, "RandomDevice createBond fail");
                callback.notifyProgress(-4);
                finishScan(null);
            }
        }
    }


    /**
     * A null device means failure, so each pending callback gets progress -4 instead of a result.
     * Entries are removed through the iterator during the loop, which leaves the list empty.
     */
    private void finishScan(BluetoothDevice device) {
        if (device != null) {
            PairPreferences.getInstance().savePairedAddress(publicMac, deviceAddress);
        }
        Iterator<AsyncCallback<BluetoothDevice>> it = pendingCallbacks.iterator();
        while (it.hasNext()) {
            AsyncCallback<BluetoothDevice> callback = it.next();
            if (device != null) {
                callback.notifyResult(device);
            } else {
                callback.notifyProgress(-4);
            }
            it.remove();
        }
        handler.removeCallbacks(bondTimeoutTask);
    }

    /**
     * On a scan-level failure, the scanning callback gets a null result. Callbacks still waiting
     * on a bond get progress -4 through finishScan.
     */
    private void failScan(AsyncCallback<BluetoothDevice> callback) {
        callback.notifyResult(null);
        finishScan(null);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two scanners are equal when their public MACs match without regard to letter case.
        return obj instanceof RandomDeviceScanner && ((RandomDeviceScanner) obj).publicMac.equalsIgnoreCase(publicMac);
    }

    public void onAdapterStateChanged(int state) {
        if (state == BluetoothAdapter.STATE_OFF) {
            finishScan(null);
        }
    }

    public void onBondStateChanged(BluetoothDevice device, int bondState, int previousBondState) {
        // Events are ignored for other devices, and also before any device was chosen, because
        // equalsIgnoreCase(null) is false.
        if (null == device || !device.getAddress().equalsIgnoreCase(deviceAddress)) {
            return;
        }
        LogCallbacks.i(TAG, "[Broadcast] Action received: " + BluetoothDevice.ACTION_BOND_STATE_CHANGED
                + ", bond state changed to: "
                + ParserUtils.bondStateToString(bondState)
                + " (" + bondState + "), "
                + "previous state:"
                + ParserUtils.bondStateToString(previousBondState)
                + " (" + previousBondState + ")");
        // Only a drop from BOND_BONDING to BOND_NONE counts as failure. BOND_BONDING itself and
        // any other transitions leave the callbacks waiting.
        if (bondState == BluetoothDevice.BOND_NONE) {
            if (previousBondState == BluetoothDevice.BOND_BONDING) {
                LogCallbacks.d(TAG, device.getAddress() + " Bonding failed");
                finishScan(null);
            }
        } else if (bondState == BluetoothDevice.BOND_BONDED) {
            LogCallbacks.d(TAG, device.getAddress() + " Device bonded");
            finishScan(device);
        }
    }

    public String getPublicMac() {
        return publicMac;
    }

    private static final String TAG = "BleRandomDeviceScanner";

    Runnable bondTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogCallbacks.d(TAG, deviceAddress + " Bonding timeout");
            finishScan(null);
        }
    };

    public void startScan(AsyncCallback<BluetoothDevice> callback) {
        LogCallbacks.i(TAG, "start scan RandomDevice public:" + publicMac);
        BluetoothBridge.getInstance().scanByAddress(publicMac, new ScanCallback(callback));
    }

    /**
     * The done flag lets only the first of onProgress, onDeviceFound or onStop act. Because of
     * this, an onStop that arrives after a found device does not also fail the callback.
     */
    public class ScanCallback implements com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback {


        AsyncCallback<BluetoothDevice> callback;

        private boolean done;

        public ScanCallback(AsyncCallback<BluetoothDevice> callback) {
            this.callback = callback;
        }

        @Override
        public void onProgress(int progress) {
            if (done)
                return;
            done = true;
            LogCallbacks.i(TAG, "searchBleByMac onFailed");
            RandomDeviceScanner.this.failScan(callback);
        }

        @Override
        public void onDeviceFound(BleDevice device) {
            if (done)
                return;
            done = true;
            // The scan is stopped before bonding starts. A later onStop is ignored because done is
            // already set.
            BluetoothBridge.getInstance().stopScan();
            LogCallbacks.i(TAG, "searchBleByMac found:" + device.getBluetoothDevice().getAddress() + " PublicMac:" + publicMac);
            RandomDeviceScanner.this.bondDevice(device.getBluetoothDevice(), callback);
        }

        @Override
        public void onStop() {
            if (done)
                return;
            done = true;
            LogCallbacks.i(TAG, "searchBleByMac onStop");
            RandomDeviceScanner.this.failScan(callback);
        }
    }
}
