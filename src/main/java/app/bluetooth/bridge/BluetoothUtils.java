/*
 * Static helpers over the default BluetoothAdapter that work when no adapter exists: state reads
 * fall back to STATE_OFF, device lookups to null, bond lookups to BOND_NONE, and actions to false.
 * BluetoothBridge uses them to gate scans, to choose which address connectRandomDevice connects
 * to, and to drop stale bonds.
 */
package app.bluetooth.bridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class BluetoothUtils {

    public static boolean createBond(BluetoothDevice device) {
        boolean result = false;
        if (device != null) {
            result = device.createBond();
        }
        return result;
    }

    public static int getAdapterState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.getState() : BluetoothAdapter.STATE_OFF;
    }

    public static int getBondState(@NonNull BluetoothDevice device) {
        return device.getBondState();
    }

    /**
     * Any Throwable, such as getRemoteDevice rejecting a malformed address, is printed and
     * reported as BOND_NONE, so callers treat bad input as unbonded.
     */
    public static int getBondStateByAddress(@NonNull String addr) {
        try {
            BluetoothDevice device = getRemoteDevice(addr);
            if (null != device) return device.getBondState();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return BluetoothDevice.BOND_NONE;
    }

    public static BluetoothDevice getRemoteDevice(@NonNull String addr) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for an address that is
        // not a valid MAC string.
        return adapter != null ? adapter.getRemoteDevice(addr) : null;
    }

    public static boolean isBluetoothEnabled() {
        return getAdapterState() == BluetoothAdapter.STATE_ON;
    }

    public static boolean enableAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) return adapter.enable();
        return false;
    }

    /**
     * removeBond is a hidden API, so it is invoked through reflection.
     */
    public static boolean removeBond(BluetoothDevice device) {
        boolean result = false;
        if (device != null) {
            try {
                Method createBondMethod = device.getClass().getMethod("removeBond");
                // Any reflection failure, whether the method is missing, inaccessible or throws,
                // is printed and leaves the result false.
                result = (boolean) createBondMethod.invoke(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static boolean removeBondByAddress(@NonNull String addr) {
        // A missing adapter yields a null device, which removeBond turns into false.
        return removeBond(getRemoteDevice(addr));
    }
}
