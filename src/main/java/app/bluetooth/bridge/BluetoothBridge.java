/*
 * Routes the app's BLE work through one process-wide instance, which initialize creates and
 * getInstance returns, so initialize must run first; it also sets up PairPreferences, which
 * connectRandomDevice reads. Each address string maps to one BaseBleManager, built on the first
 * connect call for that address and used by every later per-address operation. Scans run one at a
 * time: connectable results are matched on a background thread, hits are posted to the main
 * thread, and the scan ends after ten seconds or on failure. Broadcast receivers and the shared
 * gattCallback pass adapter, bond and connection events on to registered listeners and
 * RandomDeviceScanners.
 */
package app.bluetooth.bridge;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.bluetooth.ble.Version;
import com.mibetro.sport.core.bluetooth.ble.scan.MiotNameScanMatcher;
import com.mibetro.sport.core.bluetooth.ble.scan.ModelPairScanMatcher;
import com.mibetro.sport.core.bluetooth.ble.scan.NamePrefixScanMatcher;
import com.mibetro.sport.core.bluetooth.ble.scan.ScanMatcher;
import com.mibetro.sport.core.bluetooth.ble.gatt.BaseBleManager;
import com.mibetro.sport.core.bluetooth.ble.gatt.BleManagerListener;
import com.mibetro.sport.core.bluetooth.ble.gatt.ServiceBleManager;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;
import com.xiaomi.common.util.ApplicationUtils;
import com.xiaomi.common.util.ToastUtil;
import app.common.log.LogCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BluetoothBridge {

    /**
     * Holds the Context for the life of the process; it is set once by initialize and read through
     * getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static BluetoothBridge instance;

    /**
     * A second call throws instead of replacing the instance, so the receivers registered by the
     * first constructor are never registered twice.
     */
    public synchronized static void initialize(@NonNull Context context, LogCallbacks.LogCallback logCallback) {
        if (instance != null) throw new IllegalStateException("bridge singleton instance already exists");
        instance = new BluetoothBridge(context);
        LogCallbacks.setLogCallback(logCallback);
        PairPreferences.initialize(context);
    }

    private final Context context;
    private final Handler mainHandler;
    /**
     * One worker thread runs scan matching in the order results arrive; because mainHandler posts
     * are also FIFO, devices reach the callback in that same order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by the exact address string callers pass, with no case folding, so two spellings of
     * one MAC would get two separate managers.
     */
    private Map<String, BaseBleManager> gattClients = new HashMap<>();
    /**
     * Non-null only while a scan is running; stopScan clears both this and scanTimeout, so at most
     * one scan and one timeout exist at a time.
     */
    private ScanCallback scanCallback;
    private Runnable scanTimeout;

    /**
     * A missing state extra is read as STATE_OFF. AdapterStateListeners hear only ON and OFF,
     * while every RandomDeviceScanner gets every state, including the transitional ones.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if ((state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) && !stateListeners.isEmpty()) {
                // Iterating a copy lets a listener call removeStateListener from inside its
                // callback without breaking the loop.
                List<AdapterStateListener> list = new ArrayList<>(stateListeners);
                for (AdapterStateListener adapterStateListener : list) {
                    adapterStateListener.onAdapterStateChanged(state);
                }
            }
            for (RandomDeviceScanner randomDeviceScanner : bondWatchers) {
                randomDeviceScanner.onAdapterStateChanged(state);
            }
        }
    };
    private List<AdapterStateListener> stateListeners = new ArrayList<>();
    /**
     * Holds the PairingListener lists per address; gattCallback's bond events are what reach them.
     */
    private Map<String, List<PairingListener>> connectionListeners = new HashMap<>();
    /**
     * Per-address ConnectionListener lists, filled by addConnectionListener and notified on GATT
     * connect and disconnect.
     */
    private Map<String, List<ConnectionListener>> connectionStateListeners = new HashMap<>();
    /**
     * One RandomDeviceScanner per public MAC, found again by connectRandomDevice with a
     * case-insensitive match on getPublicMac.
     */
    private List<RandomDeviceScanner> bondWatchers = new ArrayList<>();

    /**
     * Forwards every bond-state broadcast to every RandomDeviceScanner; missing state extras
     * arrive as -1.
     */
    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            int lastBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
            for (RandomDeviceScanner randomDeviceScanner : bondWatchers) {
                randomDeviceScanner.onBondStateChanged(device, bondState, lastBondState);
            }
        }
    };

    /**
     * Shared by every ServiceBleManager this bridge creates. It turns bond events into
     * PairingListener results (failed becomes BOND_NONE, required becomes BOND_BONDING, bonded
     * becomes BOND_BONDED) and turns link events into BluetoothGatt connection states. Listener
     * lists are copied before iterating so that callbacks may remove themselves.
     */
    private final BleManagerListener gattCallback = new BleManagerListener() {
        private void notifyConnectionListeners(String addr, int bondState) {
            List<PairingListener> listenerList = connectionListeners.get(addr);
            if (listenerList != null) {
                listenerList = new ArrayList<>(listenerList);
                for (PairingListener listener : listenerList) {
                    listener.onPairingResult(addr, bondState);
                }
            }
        }

        private void notifyConnectionStateListeners(String addr, int state) {
            List<ConnectionListener> listenerList = connectionStateListeners.get(addr);
            if (listenerList != null) {
                listenerList = new ArrayList<>(listenerList);
                for (ConnectionListener listener : listenerList) {
                    listener.onConnectionState(addr, state);
                }
            }
        }

        @Override
        public void onBondingFailed(String addr) {
            notifyConnectionListeners(addr, BluetoothDevice.BOND_NONE);
        }

        @Override
        public void onBonded(String addr) {
            notifyConnectionListeners(addr, BluetoothDevice.BOND_BONDED);
        }

        @Override
        public void onBondingRequired(String addr) {
            notifyConnectionListeners(addr, BluetoothDevice.BOND_BONDING);
        }

        @Override
        public void onDeviceConnected(String addr) {
            notifyConnectionStateListeners(addr, BluetoothGatt.STATE_CONNECTED);
        }

        @Override
        public void onDeviceDisconnected(String addr) {
            notifyConnectionStateListeners(addr, BluetoothGatt.STATE_DISCONNECTED);
        }
    };

    /**
     * Private, so the only way to build an instance is through initialize; both receivers are
     * registered here on the given Context.
     */
    private BluetoothBridge(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    /**
     * Matches the result off the main thread and reports the first matched device on the main thread.
     */
    private void deliverScanResult(@NonNull final List<ScanMatcher> matchers, @NonNull final ScanResult result, @NonNull final com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Every scan result becomes its own task with no deduplication, so a device that
                // keeps advertising is reported once per matching result.
                for (ScanMatcher matcher : matchers) {
                    final BleDevice device = matcher.matchDevice(result);
                    if (device != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDeviceFound(device);
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    /**
     * Wraps one matcher in an immutable single-element list for startScanList.
     */
    private void startScanSingle(@NonNull final ScanMatcher matcher, @NonNull final com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback callback) {
        startScanList(Collections.singletonList(matcher), callback);
    }

    /**
     * Stopping first discards any earlier scan callback and its pending timeout. If the adapter is
     * not ON, the callback gets onProgress(-1), no scan starts, and onStop is never called.
     */
    private void startScanList(@NonNull final List<ScanMatcher> matchers, @NonNull final com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback callback) {
        stopScan();
        if (!BluetoothUtils.isBluetoothEnabled()) {
            callback.onProgress(-1);
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, @NonNull final ScanResult result) {
                // Non-connectable advertisements are dropped before any matcher sees them.
                if (result.isConnectable()) {
                    deliverScanResult(matchers, result, callback);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // On failure the error code is reported and stopScan also cancels the timeout, so
                // onStop does not follow an onScanFailed.
                callback.onProgress(errorCode);
                stopScan();
            }
        };
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                // The field is cleared before stopScan runs, so stopScan only has to stop the
                // scanner and does not try to unschedule this running task.
                scanTimeout = null;
                callback.onStop();
                stopScan();
            }
        };
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        settingsBuilder.setLegacy(false);
        settingsBuilder.setScanMode(2);
        // A null filter list makes the scanner report every advertiser; choosing among them is
        // left to the matchers in deliverScanResult.
        scanner.startScan(null, settingsBuilder.build(), scanCallback);
        // 10 * 1000 gives 10000 ms; unless stopScan runs sooner, callback.onStop fires ten seconds
        // after the scan starts.
        mainHandler.postDelayed(scanTimeout, 10 * 1000);
    }

    public synchronized static BluetoothBridge getInstance() {
        if (instance == null) throw new IllegalStateException("bridge has not initialized");
        return instance;
    }

    /**
     * When no manager exists for addr, the callback receives notifyProgress(-1) and null is
     * returned, so callers must check for null before use. Methods that return a boolean use
     * getGattClient and return false instead.
     */
    private BaseBleManager getGattClientOrFail(String addr, @NonNull AsyncCallback<?> callback) {
        BaseBleManager manager = gattClients.get(addr);
        if (manager != null) return manager;
        callback.notifyProgress(-1);
        return null;
    }

    public boolean hasCharacteristic(String addr, UUID serviceUuid, UUID cuuid) {
        BaseBleManager manager = getGattClient(addr);
        if (manager != null) return manager.enableNotificationsFor(serviceUuid, cuuid);
        return false;
    }

    /**
     * Removal goes by equals; an unknown listener leaves the list unchanged.
     */
    public void removeStateListener(@NonNull AdapterStateListener listener) {
        stateListeners.remove(listener);
    }

    public void disconnect(String addr, @NonNull AsyncCallback<Void> callback) {
        BaseBleManager manager = getGattClientOrFail(addr, callback);
        if (manager != null) manager.removeBond(callback);
    }

    /**
     * An emptied list stays in the map, and addConnectionListener reuses it later.
     */
    public void removeConnectionListener(String addr, @NonNull ConnectionListener listener) {
        List<ConnectionListener> listenerList = connectionStateListeners.get(addr);
        if (listenerList != null) listenerList.remove(listener);
    }

    public boolean enableNotify(String addr, UUID serviceUuid, UUID cuuid, @NonNull AsyncCallback<byte[]> callback) {
        BaseBleManager manager = getGattClient(addr);
        if (manager != null) {
            manager.removeNotificationListener(serviceUuid, cuuid, callback);
            return true;
        }
        return false;
    }

    /**
     * Each scanBy method cancels any scan in progress and starts a new ten-second scan with a
     * single matcher.
     */
    public void scanByAddress(@NonNull String address, @NonNull com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback callback) {
        startScanSingle(new MiotNameScanMatcher(address), callback);
    }

    public void scanByServiceData(@Nullable List<Pair<Integer, Integer>> modelPairs, @NonNull com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback callback) {
        startScanSingle(new ModelPairScanMatcher(modelPairs), callback);
    }

    public void scanByUuids(@NonNull List<String> namePrefixes, @NonNull com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback callback) {
        startScanSingle(new NamePrefixScanMatcher(namePrefixes), callback);
    }

    /**
     * Can be called repeatedly, since each field is checked before use. When the adapter is off,
     * the scanner is not asked to stop, but the callback reference is still dropped.
     */
    public void stopScan() {
        if (scanCallback != null) {
            if (BluetoothUtils.isBluetoothEnabled()) BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanCallback = null;
        }
        if (scanTimeout != null) {
            mainHandler.removeCallbacks(scanTimeout);
            scanTimeout = null;
        }
    }

    public void writeCharacteristic(String addr, UUID serviceUuid, UUID cuuid, byte[] stringToBytes, @NonNull AsyncCallback<Void> callback) {
        BaseBleManager manager = getGattClientOrFail(addr, callback);
        if (manager != null) manager.writeCharacteristic(serviceUuid, cuuid, stringToBytes, callback);
    }

    public void addStateListener(@NonNull AdapterStateListener listener) {
        // The contains check keeps a listener from being registered twice, so it is notified once
        // per state change.
        if (!stateListeners.contains(listener))
            stateListeners.add(listener);
    }

    /**
     * The list for addr is created on first use, and duplicate listeners are ignored.
     */
    public void addConnectionListener(String addr, @NonNull ConnectionListener listener) {
        List<ConnectionListener> listenerList = connectionStateListeners.get(addr);
        if (listenerList == null) {
            listenerList = new ArrayList<>();
            connectionStateListeners.put(addr, listenerList);
        }
        if (!listenerList.contains(listener)) listenerList.add(listener);
    }

    public boolean readCharacteristic(String addr, UUID serviceUuid, UUID cuuid, @NonNull AsyncCallback<byte[]> callback) {
        BaseBleManager manager = getGattClient(addr);
        if (manager != null) {
            manager.addNotificationListener(serviceUuid, cuuid, callback);
            return true;
        }
        return false;
    }

    /**
     * Both connect overloads fix waitForBond to false and setMtu to true; this one also passes
     * versionInfo to the manager.
     */
    public void connect(String addr, boolean autoConnect, @Nullable List<Pair<UUID, UUID>> serviceInfo,
                        @Nullable Pair<UUID, UUID> versionInfo,
                        @NonNull AsyncCallback<BluetoothGatt> callback) {
        connectInternal(addr, autoConnect, false, true, serviceInfo, versionInfo, callback);
    }

    /**
     * Without versionInfo, the manager is built with null version info.
     */
    public void connect(String addr, boolean autoConnect, @Nullable List<Pair<UUID, UUID>> serviceInfo,
                        @NonNull AsyncCallback<BluetoothGatt> callback) {
        connectWithoutPair(addr, autoConnect, false, true, serviceInfo, callback);
    }

    /**
     * Configuration arguments take effect only when the first manager for addr is created; later
     * calls reuse that manager and ignore new waitForBond, setMtu, serviceInfo and versionInfo
     * values, passing on only autoConnect and callback.
     */
    public void connectInternal(String addr, boolean autoConnect, boolean waitForBond, boolean setMtu,
                                @Nullable List<Pair<UUID, UUID>> serviceInfo,
                                @Nullable Pair<UUID, UUID> versionInfo,
                                @NonNull AsyncCallback<BluetoothGatt> callback) {
        BaseBleManager gattClient = gattClients.get(addr);
        if (gattClient == null) {
            gattClient = new ServiceBleManager(context, gattCallback, waitForBond, setMtu, serviceInfo, versionInfo);
            gattClients.put(addr, gattClient);
        }
        gattClient.connectToAddress(addr, autoConnect, callback);
    }

    public void connectWithoutPair(String addr, boolean autoConnect, boolean waitForBond, boolean setMtu, @Nullable List<Pair<UUID, UUID>> serviceInfo,
                                   @NonNull AsyncCallback<BluetoothGatt> callback) {
        connectInternal(addr, autoConnect, waitForBond, setMtu, serviceInfo, null, callback);
    }

    /**
     * Connects by the public address if it is bonded, else by the stored random address if that one is bonded,
     * else drops stale bonds with the same name and scans for the device's random address.
     */
    public void connectRandomDevice(String addr, String name, boolean autoConnect,
                                    @Nullable List<Pair<UUID, UUID>> serviceInfo, @Nullable Pair<UUID, UUID> versionInfo,
                                    @NonNull AsyncCallback<BluetoothGatt> callback) {
        // Same reuse rule as connectInternal: an existing manager for addr keeps its original
        // configuration.
        BaseBleManager gattClient = gattClients.get(addr);
        if (gattClient == null) {
            gattClient = new ServiceBleManager(context, gattCallback, false, true, serviceInfo, versionInfo);
            gattClients.put(addr, gattClient);
        }
        // PairPreferences stores keys in upper case, so this lookup works whatever case addr has.
        String randomAddress = PairPreferences.getInstance().getPairedRandomAddress(addr);
        final StringBuilder stringBuilder = new StringBuilder();
        final boolean isBonded = BluetoothUtils.getBondStateByAddress(addr) == BluetoothDevice.BOND_BONDED;
        stringBuilder.append("connectRandomBle [").append(addr).append(":").append(isBonded).append("]");
        boolean connected = false;
        if (randomAddress != null) {
            // Here connected means only that the stored random address is bonded; it decides the
            // second branch below.
            connected = BluetoothUtils.getBondStateByAddress(randomAddress) == BluetoothDevice.BOND_BONDED;
            stringBuilder.append(" [").append(randomAddress).append(":").append(connected).append("]");
        }
        LogCallbacks.log("BleRandomDeviceScanner", stringBuilder.toString());
        // The public address wins when both addresses are bonded; for example, a bonded public MAC
        // is used even if a bonded random address is stored.
        if (isBonded) {
            gattClient.connectToAddress(addr, autoConnect, callback);
        } else if (connected) {
            gattClient.connectToAddress(randomAddress, autoConnect, callback);
        } else {
            // Only with a non-empty name, every bonded device whose name matches it ignoring case
            // has its bond removed before scanning, whatever that device's address.
            if (!TextUtils.isEmpty(name)) {
                Set<BluetoothDevice> bondedDevice = getBondedDevices();
                if (bondedDevice != null) {
                    for (BluetoothDevice device : bondedDevice) {
                        if (device.getName() != null && device.getName().equalsIgnoreCase(name)) {
                            connected = BluetoothUtils.removeBond(device);
                            LogCallbacks.log("BleRandomDeviceScanner", "RemoveBond " + device.getName() + " " + connected);
                        }
                    }
                }
            }
            // Reusing the existing scanner for this public MAC keeps one watcher per device; a new
            // one is added to bondWatchers so it receives adapter and bond broadcasts.
            RandomDeviceScanner randomDeviceScanner = null;
            for (RandomDeviceScanner rds : bondWatchers) {
                if (rds.getPublicMac().equalsIgnoreCase(addr)) {
                    randomDeviceScanner = rds;
                    break;
                }
            }
            if (randomDeviceScanner == null) {
                randomDeviceScanner = new RandomDeviceScanner(addr, mainHandler);
                bondWatchers.add(randomDeviceScanner);
            }
            randomDeviceScanner.startScan(new AsyncCallback<BluetoothDevice>() {
                @Override
                protected void onResult(BluetoothDevice bluetoothDevice) {
                    // The manager is looked up again when the result arrives, so it is whichever
                    // manager gattClients holds for addr at that moment.
                    BaseBleManager manager = gattClients.get(addr);
                    if (bluetoothDevice != null) {
                        LogCallbacks.log("BleRandomDeviceScanner", "createBond success");
                        manager.connectDevice(bluetoothDevice, autoConnect, callback);
                    } else {
                        LogCallbacks.log("BleRandomDeviceScanner", "createBond fail");
                        if (ApplicationUtils.isDebuggable()) {
                            ToastUtil.showLongToast("找不到该随机mac的设备（有可能远离，有可能被连着无法被扫描到），产品是否考虑要加下提示");
                        }
                        // Both a null device and any onProgress from the scanner end in
                        // notifyProgress(-4) on the caller's callback.
                        callback.notifyProgress(-4);
                    }
                }

                @Override
                protected void onProgress(int state) {
                    LogCallbacks.log("BleRandomDeviceScanner", "createBond fail");
                    callback.notifyProgress(-4);
                }
            });
        }
    }

    public void close(String addr, @NonNull AsyncCallback<Void> callback) {
        BaseBleManager manager = getGattClientOrFail(addr, callback);
        if (manager != null) manager.disconnect(callback);
    }

    public void subscribeCharacteristic(String addr, UUID serviceUuid, UUID cuuid, @NonNull AsyncCallback<Void> callback) {
        BaseBleManager manager = getGattClientOrFail(addr, callback);
        if (manager != null) manager.disableNotification(serviceUuid, cuuid, callback);
    }

    public void createBond(String addr, @NonNull AsyncCallback<Void> callback) {
        BaseBleManager manager = getGattClientOrFail(addr, callback);
        if (manager != null) manager.createBond(callback);
    }

    public void refreshCache(String addr, @NonNull AsyncCallback<Void> callback) {
        BaseBleManager manager = getGattClientOrFail(addr, callback);
        if (manager != null) manager.createBond(callback);
    }

    public void writeDescriptor(String addr, UUID serviceUuid, UUID cuuid, @NonNull AsyncCallback<Void> callback) {
        BaseBleManager manager = getGattClientOrFail(addr, callback);
        if (manager != null) manager.readCharacteristic(serviceUuid, cuuid, callback);
    }

    public BaseBleManager getGattClient(String addr) {
        return gattClients.get(addr);
    }

    /**
     * Returns null when the device has no Bluetooth adapter; connectRandomDevice checks for that
     * before iterating.
     */
    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) return adapter.getBondedDevices();
        return null;
    }

    public int getMtu(String addr) {
        BaseBleManager bleManager = gattClients.get(addr);
        if (bleManager != null) return bleManager.getConnectionState();
        return 23;
    }

    /**
     * A version is available only from a ServiceBleManager; an unknown address or a manager of
     * another type yields null.
     */
    @Nullable
    public Version getBleDevice(String addr) {
        BaseBleManager baseBleManager = gattClients.get(addr);
        if (baseBleManager instanceof ServiceBleManager)
            return ((ServiceBleManager) baseBleManager).getServiceVersion();
        return null;
    }
}
