/*
 * Drives a manual Bluetooth test screen: one action button walks a fixed connection sequence,
 * other buttons send test packets to the watch, and every reply or incoming message is appended to
 * an on-screen log. The private State value decides what the action button does next. initView
 * starts it at Connect with a preset address, connect moves to Disconnect or CreateBond depending
 * on bond state, and disconnect moves on to RemoveBond. The WearApiBase handle is created lazily
 * on first use. After a bonded connection the activity registers itself for raw channels 0 to 4
 * and two proto pairs, so onRawData and onProtoResult write incoming traffic to the log as hex
 * from bytesToHex.
 */
package com.mibetro.sport.common.test;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.bluetooth.bridge.BluetoothBridge;
import app.bluetooth.bridge.BluetoothUtils;
import app.device.manager.DeviceManager;
import app.util.FileUtil;
import app.wear.mass.MassDataSender;
import app.wear.mass.listener.SendCallbacks;
import app.wear.mass.listener.SendListener;
import log.Logger;
import app.proto.messages.Envelope7;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragmentActivity;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;
import com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class TestActivity extends BaseFragmentActivity implements View.OnClickListener, WearApiBase.RawDataListener, WearApiBase.ProtoListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    /**
     * Each UUID puts a number, formatted as four lowercase hex digits, into the 16-bit slot of the
     * Bluetooth base UUID; for the characteristic built from 1 the result is
     * 00000001-0000-1000-8000-00805F9B34FB.
     */
    public static final UUID SERVICE_UUID = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 64846));
    public static final UUID CHARACTERISTIC_0001 = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 1));
    public static final UUID CHARACTERISTIC_0002 = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 2));
    public static final UUID CHARACTERISTIC_0003 = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 3));
    public static final UUID CHARACTERISTIC_0004 = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 4));
    public static final UUID CHARACTERISTIC_0005 = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 5));
    public static final UUID CHARACTERISTIC_0006 = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 6));
    public static final UUID CHARACTERISTIC_0007 = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 7));
    /**
     * The decimal arguments here are 16 and 17, which %04x renders as 0010 and 0011, matching the
     * constant names.
     */
    public static final UUID CHARACTERISTIC_0010 = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 16));
    public static final UUID CHARACTERISTIC_0011 = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", 17));
    /**
     * Integer.valueOf(5) formats the same as 5, so this UUID equals CHARACTERISTIC_0005 and the
     * list below carries that pair twice.
     */
    public static final UUID CHARACTERISTIC_0005_EXTRA = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805F9B34FB", Integer.valueOf(5)));
    // Service/characteristic pairs requested when connecting
    public static final List<Pair<UUID, UUID>> CHARACTERISTIC_PAIRS = new ArrayList<Pair<UUID, UUID>>() {
        {
            // All ten pairs share the one service UUID and are passed unchanged to
            // BluetoothBridge.connect in connect().
            UUID mainServiceUuid = SERVICE_UUID;
            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0001));
            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0002));
            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0005_EXTRA));

            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0003));
            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0004));

            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0005));
            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0006));
            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0007));
            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0010));
            add(new Pair<>(mainServiceUuid, CHARACTERISTIC_0011));
        }
    };

    /**
     * Target MAC address; initView presets it, and startScan only fills it while it is still null,
     * so a preset address keeps the scan from choosing a device.
     */
    private String deviceAddress;
    private TextView logView;
    private Button actionButton;
    /**
     * Null until ensureWearApi creates it; onDestroy detaches it only if it exists.
     */
    private WearApiBase wearApi;

    @Override
    protected void initView(View contentView) {
        logView = findViewById(android.R.id.text1);
        actionButton = findViewById(android.R.id.button1);
        actionButton.setOnClickListener(this);

        // Presetting the address and the Connect state lets the first press connect without
        // scanning; setState must run after actionButton is assigned because it sets the button
        // text.
        deviceAddress = "00:11:22:33:44:55";
        setState(State.Connect);
    }

    /**
     * Scans for the single name given; the first reported device not matching the excluded address
     * becomes the target, the button switches to Connect and the scan is stopped.
     */
    private void startScan() {
        BluetoothBridge.getInstance().scanByUuids(Collections.singletonList("MIWATCH EXP"), new ScanCallback() {
            @Override
            public void onProgress(int progress) {
                // A progress report is handled like a stop, which only reports a missing device
                // while no address has been chosen.
                onStop();
            }

            @Override
            public void onDeviceFound(BleDevice device) {
                // The null check keeps later results from replacing a device that was already
                // chosen.
                if (deviceAddress == null) {
                    if (device.getMacAddress().equals("A1:A2:A3:A4:A5:A6")) {
                        return;
                    }
                    deviceAddress = device.getMacAddress();
                    logView.setText("Found device: " + device.getDisplayName() + "(" + deviceAddress + ")");
                    setState(State.Connect);
                    BluetoothBridge.getInstance().stopScan();
                }
            }

            @Override
            public void onStop() {
                if (deviceAddress == null) {
                    logView.setText("Not found mi-watch device");
                }
            }
        });
    }

    /**
     * Connects with the full CHARACTERISTIC_PAIRS list; in onResult the bond state picks the next
     * step, going straight to Disconnect and registering listeners when already bonded, otherwise
     * offering CreateBond.
     */
    private void connect() {
        Logger.e("connect:" + deviceAddress);
        BluetoothBridge.getInstance().connect(deviceAddress, false, CHARACTERISTIC_PAIRS, new AsyncCallback<BluetoothGatt>() {
            @Override
            public void onProgress(int progress) {
                Logger.e("connect fail:" + deviceAddress);
                logView.append("\nConnect failed");
            }

            @Override
            public void onResult(BluetoothGatt data) {
                logView.append("\nGatt:");
                logView.append(data.toString());
                if (BluetoothUtils.getBondStateByAddress(deviceAddress) == BluetoothDevice.BOND_BONDED) {
                    Logger.e("bonded:" + deviceAddress);
                    setState(State.Disconnect);
                    registerListeners();
                } else {
                    setState(State.CreateBond);
                }
            }
        });
    }

    /**
     * Calls BluetoothBridge.close for the address; a result registers the listeners and moves to
     * Disconnect, while onProgress logs a failure and ends the activity with finish().
     */
    private void bond() {
        BluetoothBridge.getInstance().close(deviceAddress, new AsyncCallback<Void>() {
            @Override
            public void onProgress(int progress) {
                Logger.e("bonded none" + deviceAddress);
                logView.append("\n Bond failed");
                finish();
            }

            @Override
            public void onResult(Void data) {
                Logger.e("bonded:" + deviceAddress);
                logView.append("\n Bond success");
                registerListeners();
                setState(State.Disconnect);
            }
        });
    }

    /**
     * Calls refreshCache for the address; only a result advances to RemoveBond, while a progress
     * report just logs and leaves Disconnect so it can be pressed again.
     */
    private void disconnect() {
        BluetoothBridge.getInstance().refreshCache(deviceAddress, new AsyncCallback<Void>() {
            @Override
            public void onProgress(int progress) {
                logView.append("\nDisconnect failed");
            }

            @Override
            public void onResult(Void data) {
                logView.append("\nDisconnect successful");
                setState(State.RemoveBond);
            }
        });
    }

    /**
     * Calls BluetoothBridge.disconnect and only logs the outcome; the state stays RemoveBond
     * either way, making this the last step of the button sequence.
     */
    private void removeBond() {
        BluetoothBridge.getInstance().disconnect(deviceAddress, new AsyncCallback<Void>() {
            @Override
            public void onProgress(int progress) {
                Logger.i("removeBond failed: " + progress);
            }

            @Override
            public void onResult(Void data) {
                Logger.i("removeBond success");
            }
        });
    }

    /**
     * On the first call fetches the API from the current device and calls onResume on it once;
     * later calls reuse the cached instance.
     */
    private void ensureWearApi() {
        if (wearApi == null) {
            wearApi = DeviceManager.getInstance().getCurrentDevice().getWearApi();
            wearApi.onResume();
        }
    }

    /**
     * Stores the state, then relabels the button; Send leaves the previous label in place.
     */
    private void setState(State state) {
        this.state = state;
        switch (this.state) {
            case Search:
                actionButton.setText("Search");
                break;
            case Connect:
                actionButton.setText("Connect");
                break;
            case CreateBond:
                actionButton.setText("CreateBond");
                break;
            case Send:
                break;
            case Disconnect:
                actionButton.setText("Disconnect");
                break;
            case RemoveBond:
                actionButton.setText("RemoveBond");
                break;
        }
    }

    /**
     * Must be set before the first click, since onClick switches on it and switching on a null
     * enum throws NullPointerException.
     */
    private State state;

    @Override
    public void onClick(View v) {
        // The action button runs the step for the current state, and other views are routed by id
        // to the send methods; Send does nothing in either switch.
        if (v == actionButton) {
            switch (state) {
                case Search:
                    startScan();
                    break;
                case Connect:
                    connect();
                    break;
                case CreateBond:
                    bond();
                    break;
                case Send:
                    break;
                case Disconnect:
                    disconnect();
                    break;
                case RemoveBond:
                    removeBond();
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.btn_ota:
                    sendOtaPacket();
                    break;
                case R.id.btn_auth:
                    sendAuthPacket();
                    break;
                case R.id.btn_mess:
                    sendMassData();
                    break;
                case R.id.btn_proto:
                    sendProtoPacket();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != wearApi) wearApi.onDetach();
    }

    /**
     * Sends an Envelope7 of type 3 and sequence 0 on channel 5, which getTypeName labels
     * TYPE_AUTH_PROTO, with timeout argument 10000, and logs the reply through logAuthResult.
     */
    private void sendAuthPacket() {
        ensureWearApi();
        Envelope7 packet = new Envelope7();
        packet.type = 3;
        packet.sequence = 0;
        wearApi.sendTypedWithTimeout(5, packet, true, result -> logAuthResult(result),10000);
    }

    private void logAuthResult(WearApiResult result) {
        logView.append("\n sendAuthChannel: code == " + result.getCode() + " byte == " + bytesToHex(result.getData()));
    }

    private void sendOtaPacket() {
        ensureWearApi();
        Envelope7 packet = new Envelope7();
        packet.type = 3;
        packet.sequence = 0;
        // Sends the raw bytes of "hello" on channel 4, labelled TYPE_OTA by getTypeName, with the
        // same timeout argument; the reply goes to logOtaResult.
        wearApi.sendRawWithTimeout(4, "hello".getBytes(), true, result -> logOtaResult(result),10000);
    }

    private void logOtaResult(WearApiResult result) {
        logView.append("\n sendOtaChannel: code == " + result.getCode() + " byte == " + bytesToHex(result.getData()));
    }

    private void sendProtoPacket() {
        ensureWearApi();
        Envelope7 packet = new Envelope7();
        packet.type = 4;
        packet.sequence = 0;
        // Sends an Envelope7 of type 4 on channel 0, labelled TYPE_PROTO, and logs the reply
        // through logProtoResult.
        wearApi.sendTypedWithTimeout(0, packet, true, result -> logProtoResult(result),10000);
    }

    private void logProtoResult(WearApiResult result) {
        logView.append("\n sendProtoChannel: code == " + result.getCode() + " byte == " + bytesToHex(result.getData()));
    }

    /**
     * Copies the test.txt asset into the cache directory, then gives its path to
     * MassDataSender.sendAsType1; the listener mirrors progress, errors and completion to both the
     * log view and Logger.
     */
    private void sendMassData() {
        ensureWearApi();
        MassDataSender sender = new MassDataSender(wearApi);
        // The copy runs before the path is built and passed on, so the cache file exists by then.
        copyAssetToCache("test.txt");
        File sourceFile = new File(this.getCacheDir(), "test.txt");
        SendListener listener = new SendListener() {
            @Override
            public void onProgress(int sentCount, int totalCount) {
                String content = "sendMassData -- sentCount = " + sentCount + ", totalCount = " + totalCount;
                logView.append("\n" + content);
                Logger.logWithTag("Wearable.ble:", content);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                String content = "sendMassData -- onFail: errorCode = " + errorCode + ", errorMsg = " + errorMsg;
                logView.append("\n" + content);
                Logger.logWithTag("Wearable.ble:", content);
            }

            @Override
            public void onComplete() {
                logView.append("\n" + " sendMassData" + " -- onComplete");
                Logger.logWithTag("Wearable.ble:", " sendMassData -- onComplete");
            }

            @Override
            public void onStart() {
                // On start the listener registers itself through SendCallbacks.attach.
                SendCallbacks.attach(this);
            }
        };
        sender.sendAsType1(sourceFile.getAbsolutePath(), listener);
    }

    /**
     * Returns true when the cache file already holds more than 10 bytes, otherwise writes the
     * asset over it. Example: on first run createNewFile makes an empty file, the length test
     * fails at 0 and the asset stream is written; an IOException anywhere yields false.
     */
    private boolean copyAssetToCache(String assetName) {
        try {
            File file = getCacheDir();
            if (!file.exists())
                file.mkdirs();
            File destFile = new File(file, assetName);
            if (!destFile.exists() && !destFile.createNewFile()) {
                return false;
            }else if (destFile.exists() && destFile.length() > 10) {
                return true;
            }
            return FileUtil.writeStreamToFile(destFile, this.getAssets().open(assetName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers this activity on raw channels 0 through 4 and for proto pairs (0, 4) and (0, 8);
     * it runs after connect finds the device bonded and after bond succeeds.
     */
    private void registerListeners() {
        ensureWearApi();
        wearApi.addRawListener(0, this);
        wearApi.addRawListener(1, this);
        wearApi.addRawListener(2, this);
        wearApi.addRawListener(3, this);
        wearApi.addRawListener(4, this);
        wearApi.addProtoListener(new Pair<>(0, 4), this);
        wearApi.addProtoListener(new Pair<>(0, 8), this);
    }

    @Override
    public void onRawData(int i, byte[] bytes) {
        String content = "onReceive type == " + i +
                        " getTypeName== " + getTypeName(i) +
                        " data == " + bytesToHex(bytes);
        Logger.logWithTag("Wearable.ble:", content);
        logView.append("\n" + content);
    }

    /**
     * Maps channel numbers 0 to 5 to labels; any other value returns TYPE ERROR.
     */
    private String getTypeName(int i) {
        switch (i) {
            case 4:
                return "TYPE_OTA";
            case 5:
                return "TYPE_AUTH_PROTO";
            case 3:
                return "TYPE_MASS_DATA";
            case 2:
                return "TYPE_VOICE";
            case 1:
                return "TYPE_FITNESS";
            case 0:
                return "TYPE_PROTO";
        }
        return "TYPE ERROR";
    }

    /**
     * bytes转换成十六进制字符串
     */
    public static String bytesToHex(byte[] b) {
        // Each byte is masked with 0xFF so negative values print as 80 to ff rather than as a
        // sign-extended int, and single digits get a leading zero. Example: bytes {10, -1} become
        // 0a and ff, giving 0aff.
        StringBuilder hs = new StringBuilder("");
        if (b != null && b.length > 0) {
            String stmp;
            for (int n = 0; n < b.length; n++) {
                stmp = Integer.toHexString(b[n] & 0xFF);
                if (stmp.length() < 2)
                    hs.append(0);
                hs.append(stmp);
            }
            return hs.toString();
        }
        // A null or empty array returns null rather than an empty string, so the log lines built
        // from it show null.
        return null;
    }

    @Override
    public void onProtoResult(int i, Envelope7 packet) {
        String content = "onPacketReceive packet: id== " + packet.sequence +
                        " type == " + i +
                        "getTypeName == " + getTypeName(packet.type);
        Logger.logWithTag("Wearable.ble:", content);
        logView.append("\n" + content);
    }

    /**
     * Steps of the action button; setState labels each one and onClick runs the matching method.
     */
    private enum State {
        Search, Connect, CreateBond, Send, Disconnect, RemoveBond
    }

}
