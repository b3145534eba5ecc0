/*
 * Drives the capture toggle for one device and keeps a state value that the fragment reads: 0 not
 * bonded, 1 bonded and closed, 2 open, and -1 after a failed query. When the view attaches,
 * loadState checks the bond and asks the device for its current flag. bindDevice creates a bond
 * and then chains into openCapture. openCapture makes sure an HID host link exists before sending
 * the flag set to true, and closeCapture sends it set to false. Each operation wraps a
 * callback-based Bluetooth or wear API call in an Observable, and each result handler updates
 * state before emitting, so the view callbacks read the new value.
 */
package com.mibetro.sport.mine.lab;

import android.bluetooth.BluetoothDevice;

import app.bluetooth.bridge.BluetoothBridge;
import app.bluetooth.bridge.BluetoothUtils;
import app.bluetooth.bridge.PairPreferences;
import app.device.manager.DeviceManager;
import app.proto.messages.Envelope7;
import app.proto.messages.Flag;
import app.proto.messages.MessageEnvelope;

import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;
import com.mibetro.sport.wear.api.WearApiResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class DeviceCapturePresenter extends RxPresenter<DeviceCaptureView> {

    /**
     * Shared by every flow: the query and bond paths request its profile proxy, the open path
     * connects through it, and detaching the view releases it.
     */
    private final HidProfileUtil hidUtil;
    private final DeviceModel2 deviceModel;
    private String deviceAddress;
    private String randomAddress;

    /**
     * Written by the async result handlers and read by the fragment's click handler through
     * getState.
     */
    public int state;

    public DeviceCapturePresenter(String deviceId) {
        deviceModel = DeviceManager.getInstance().getDeviceById(deviceId);
        deviceAddress = deviceModel.getAddress();
        // For products with random MAC support, the stored address may not be the bonded one. If
        // it is not bonded, the random address saved at pairing is tried, and the presenter keeps
        // whichever of the two is bonded, falling back to the stored one.
        if (deviceModel.getProduct().supportRandomMac) {
            boolean isBonded = BluetoothUtils.getBondStateByAddress(deviceAddress) == BluetoothDevice.BOND_BONDED;
            if (!isBonded) {
                randomAddress = PairPreferences.getInstance().getPairedRandomAddress(deviceAddress);
                isBonded = BluetoothUtils.getBondStateByAddress(randomAddress) == BluetoothDevice.BOND_BONDED;
                if (isBonded) {
                    deviceAddress = randomAddress;
                }
            }
        }
        hidUtil = new HidProfileUtil();
    }

    private MessageEnvelope buildCaptureRequest(boolean open) {
        MessageEnvelope request = new MessageEnvelope();
        Flag flag = new Flag();
        // The same Flag payload serves both open and close; only active differs.
        flag.active = open;
        request.setPayload15(flag);
        return request;
    }

    private boolean isBonded() {
        return BluetoothUtils.getBondStateByAddress(deviceAddress)
                == BluetoothDevice.BOND_BONDED;
    }

    private void sendCloseRequest(ObservableEmitter<Boolean> emitter) throws Exception {
        Envelope7 request = new Envelope7();
        // Open and close both use type 2 with sequence 8 and differ only in the flag; the state
        // query uses sequence 7 with no message.
        request.type = 2;
        request.sequence = 8;
        request.setMessage(buildCaptureRequest(false));
        deviceModel.getWearApi().sendProto(request, true,
                result -> {
                    onCloseResult(emitter, result);
                });
    }

    private void createBond(ObservableEmitter<Boolean> emitter) throws Exception {
        Logger.d("DeviceCapturePresenter", "start createBond");
        BluetoothBridge.getInstance().createBond(deviceAddress, new AsyncCallback<Void>() {
            @Override
            public void onProgress(int data) {
                Logger.w("DeviceCapturePresenter", "createBond errorCode:" + data);
                emitter.onError(new RuntimeException("createBond data == " + data));
            }

            @Override
            public void onResult(Void data) {
                Logger.i("DeviceCapturePresenter", "createBond success: " + data);
                // The proxy request is asynchronous, so the profile may still be null when
                // openCapture runs right after this and tries to connect.
                state = 1;
                hidUtil.requestProfile();
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    private void queryCaptureState(ObservableEmitter<Integer> emitter) throws Exception {
        // When the device is not bonded, no message is sent and 0 is emitted at once; otherwise
        // the HID proxy is requested now, ahead of any later open, and the device is asked for its
        // flag.
        if (!isBonded()) {
            state = 0;
            emitter.onNext(0);
            emitter.onComplete();
        } else {
            hidUtil.requestProfile();
            Envelope7 request = new Envelope7();
            request.type = 2;
            request.sequence = 7;
            deviceModel.getWearApi().sendProto(request, true,
                    result -> {
                        onQueryResult(emitter, result);
                    });
        }
    }

    private void onQueryResult(ObservableEmitter<Integer> emitter, WearApiResult result) {
        // Every link down to the Flag payload must be present; a missing one fails the stream,
        // which loadState turns into state -1.
        if (result == null || !result.isSuccess() || result.getPacket() == null ||
                result.getPacket().getMessage() == null || result.getPacket().getMessage().getPayload15Message() == null) {
            emitter.onError(new RuntimeException("DeviceCapturePresenter isOpen failed"));
        } else {
            // active true maps to 2 (open), and false maps to 1 (bonded but closed).
            if (result.getPacket().getMessage().getPayload15Message().active) {
                state = 2;
            } else {
                state = 1;
            }
            emitter.onNext(state);
            emitter.onComplete();
        }
    }

    public void loadState() {
        subscribeObservable(true, Observable.create(this::queryCaptureState),
                new SimpleCallback<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isViewDetached()) {
                            // On a failed query the view still gets a showData call with -1, so
                            // the click handler shows its error toast instead of acting on an
                            // older state.
                            state = -1;
                            getView().showData(state);
                        }
                    }

                    @Override
                    public void onNext(Integer data) {
                        if (!isViewDetached()) {
                            getView().showData(data);
                        }
                    }
                });
    }
    private void onOpenResult(ObservableEmitter<Boolean> emitter, WearApiResult result) {
        // Only the call's success is checked here, not the reply's payload.
        if (result == null || !result.isSuccess() ) {
            emitter.onError(new RuntimeException("openDeviceCapture failed"));
        } else {
            state = 2;
            emitter.onNext(true);
            emitter.onComplete();
        }
    }

    private void onCloseResult(ObservableEmitter<Boolean> emitter, WearApiResult result) {
        if (result == null || !result.isSuccess()) {
            emitter.onError(new RuntimeException("closeDeviceCapture failed"));
        } else {
            state = 1;
            emitter.onNext(true);
            emitter.onComplete();
        }
    }

    private void sendOpenRequest(ObservableEmitter<Boolean> emitter) throws Exception {
        BluetoothDevice device = BluetoothUtils.getRemoteDevice(deviceAddress);
        // If there is no HID host link and connect fails, for instance because the profile proxy
        // has not arrived yet, the user is asked to enable it in settings. false is then emitted,
        // which openCapture's onNext ignores, and state stays as before.
        if (!hidUtil.isConnected(device)) {
            boolean result = hidUtil.connect(device);
            Logger.i("DeviceCapturePresenter", "hidUtil.connect :: " + result);
            if (!result) {
                getView().showHidPermissionDialog();
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
        }
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 8;
        request.setMessage(buildCaptureRequest(true));
        deviceModel.getWearApi().sendProto(request, true,
                result -> {
                    onOpenResult(emitter, result);
                });

    }

    @Override
    protected void onViewAttached() {
        loadState();
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Closes the HID proxy obtained through requestProfile; a new one is requested when
        // loadState runs again for a bonded device.
        hidUtil.release();
    }

    public void bindDevice() {
        subscribeWithMessage(R.string.binding, Observable.create(this::createBond),
                new SimpleCallback<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.e("DeviceCapturePresenter", e);
                        if (!isViewDetached()) {
                            getView().showData(state);
                            getView().showToastResource(R.string.device_capture_open_failed);
                        }
                    }

                    @Override
                    public void onNext(Boolean data) {
                        if (!isViewDetached()) {
                            getView().showData(state);
                        }
                        // Called even when the view has detached, so a successful bond always goes
                        // straight on to the open flow.
                        openCapture();
                    }
                });
    }

    public void openCapture() {
        subscribeWithMessage(R.string.opening, Observable.create(this::sendOpenRequest),
                new SimpleCallback<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.e("DeviceCapturePresenter", e);
                        if (!isViewDetached()) {
                            // The failing handler left state untouched, so this redraws the
                            // previous label.
                            getView().showData(state);
                            getView().showToastResource(R.string.device_capture_open_failed);
                        }
                    }

                    @Override
                    public void onNext(Boolean data) {
                        if (!isViewDetached()) {
                            // false means the HID dialog was already shown, so no further message
                            // is given.
                            if (data) {
                                getView().showData(state);
                                getView().showToastResource(R.string.device_capture_open_success);
                            }
                        }
                    }
                });
    }

    public void closeCapture() {
        subscribeWithMessage(R.string.closing, Observable.create(this::sendCloseRequest),
                new SimpleCallback<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.e("DeviceCapturePresenter", e);
                        if (!isViewDetached()) {
                            getView().showData(state);
                            getView().showToastResource(R.string.device_capture_close_failed);
                        }
                    }

                    @Override
                    public void onNext(Boolean data) {
                        if (!isViewDetached()) {
                            getView().showData(state);
                            getView().showToastResource(R.string.device_capture_close_success);
                        }
                    }
                });
    }

    public int getState() {
        return state;
    }
}
