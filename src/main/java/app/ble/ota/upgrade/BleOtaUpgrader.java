/*
 * Drives a firmware transfer to a wearable over raw data type 4 as a fixed exchange: a handshake
 * command, an info response that sets chunk size, pacing and timeout, a transfer-start command,
 * range responses whose bitmap picks the chunks to send, and progress responses until the device
 * reports 100. Incoming frames come in through onRawData, are reassembled and go to
 * dispatchResponse, which advances the state field. Outgoing frames go through sendPackets, which
 * sends one packet per result callback and then rearms the timeout message. The timeout handler
 * restarts the handshake once, and a progress response allows another restart. Every step checks
 * cancelled, which release sets, so callbacks that arrive after completion or failure do nothing.
 */
package app.ble.ota.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import log.Logger;

import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.wear.api.BleWearSession;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ByteUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import rx.functions.Action0;

public class BleOtaUpgrader extends OtaUpgraderBase implements WearApiBase.RawDataListener {
    private static final String logTag = "b";
    /**
     * Response timeout in milliseconds; it starts at 5000 and is replaced by the device's
     * retryDelay once an info response arrives.
     */
    private long timeoutMs = 5000;
    /**
     * Set by release and cleared only by startUpgrade; every step and callback returns early while
     * it is true. It is package-private because ChunkAdvanceAction reads it.
     */
    boolean cancelled;
    /**
     * Set before state can reach OFFSET_RESPONDED, so the range and chunk steps can read
     * bufferSize and interval from it.
     */
    OtaProtocol.InfoResponse deviceInfo;
    /**
     * Closed and set back to null by release.
     */
    private RandomAccessFile otaFile;
    /**
     * Parts of a split response, keyed by packet index; SparseArray iterates keys in ascending
     * order, so payloads are joined in index order whatever order they arrived in.
     */
    private SparseArray<OtaProtocol.OtaPacket> pendingPackets = new SparseArray<>();
    /**
     * Running byte total of the payloads in pendingPackets, used to size the reassembled array.
     */
    private int pendingLength = 0;
    /**
     * Permits one handshake restart on timeout; the restart clears it and a progress response sets
     * it again.
     */
    private boolean retryAllowed = true;
    /**
     * Built on the looper of the constructing thread, so the upgrader must be created on a thread
     * that has one; it runs both the chunk pacing and the timeout.
     */
    Handler handler = new UpgradeHandler(Looper.myLooper());
    private int state = State.IDLE;

    /**
     * Stages of the exchange; dispatchResponse accepts range and progress responses only in
     * OFFSET_RESPONDED or PROGRESS_RESPONDED, and an info response advances the exchange only in
     * INITIALIZED.
     */
    private static class State {
        static final int IDLE = 0x00;
        static final int INITIALIZED = 0x01;
        static final int OFFSET_RESPONDED = 0x02;
        static final int PROGRESS_RESPONDED = 0x03;
    }

    /**
     * Reports success before releasing, so the listener hears onComplete while the raw listener is
     * still registered and the file is still open.
     */
    private void finishUpgrade() {
        if (cancelled) {
            return;
        }
        listener.onComplete();
        release();
    }

    /**
     * Data that does not parse returns before the timeout is cleared, so the pending timeout still
     * runs. Any parsed response cancels it, and each branch that sends again rearms it through
     * sendPackets or directly.
     */
    private void dispatchResponse(byte[] data) {
        Logger.debug(logTag, "dispatchResponse:" + ByteUtils.toHexString(data));
        if (cancelled) {
            return;
        }
        Object object = OtaProtocol.parseResponse(data);
        if (null == object) {
            return;
        }
        handler.removeMessages(1);
        if (object instanceof OtaProtocol.InfoResponse) {
            deviceInfo = (OtaProtocol.InfoResponse) object;
            // Later timeouts use the device's value; for example a third info byte of 30 gives
            // 3000 ms.
            timeoutMs = deviceInfo.retryDelay;
            // In any other stage an info response only updates deviceInfo and timeoutMs.
            if (state == State.INITIALIZED) {
                sendOffsetRequest();
            }
        } else if (object instanceof OtaProtocol.RangeResponse) {
            if (state == State.OFFSET_RESPONDED || state == State.PROGRESS_RESPONDED) {
                // Opened in rw mode on the first range response and reused for later ones until
                // release closes it.
                if (otaFile == null) {
                    try {
                        otaFile = new RandomAccessFile(firmwareFile, "rw");
                    } catch (Exception e) {
                        e.printStackTrace();
                        failWithCode(-1);
                        return;
                    }
                }
                try {
                    OtaProtocol.RangeResponse offset = (OtaProtocol.RangeResponse) object;
                    List<OtaProtocol.DataChunk> chunks = OtaProtocol.buildChunks(otaFile, deviceInfo, offset);
                    // An empty chunk list, such as a bitmap with no set bits, counts as failure
                    // -1.
                    if (chunks == null || chunks.size() <= 0) {
                        failWithCode(-1);
                    } else {
                        // Sending the first chunk starts a chain in which ChunkAdvanceAction posts
                        // each next chunk after deviceInfo.interval.
                        sendChunk(chunks, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failWithCode(-1);
                }
            }
        } else if (object instanceof OtaProtocol.ErrorResponse) {
            // Errors that arrive before the handshake has started are ignored; otherwise the
            // device's code goes to the listener unchanged.
            if (state != State.IDLE) {
                OtaProtocol.ErrorResponse err = (OtaProtocol.ErrorResponse) object;
                onError(err.code, err.message);
            }
        } else if (object instanceof OtaProtocol.ProgressResponse) {
            if (state == State.OFFSET_RESPONDED || state == State.PROGRESS_RESPONDED) {
                // Each progress response allows one more timeout restart.
                retryAllowed = true;
                OtaProtocol.ProgressResponse progressResponse = (OtaProtocol.ProgressResponse) object;
                // Progress is an unsigned byte, so any value from 100 to 255 finishes the upgrade.
                if (progressResponse.progress >= 100) {
                    sendCompletion();
                } else {
                    onProgress(progressResponse.progress);
                    // Rearms the timeout while it waits for the device's next response.
                    handler.sendEmptyMessageDelayed(1, timeoutMs);
                }
            }
        }
    }

    /**
     * Codes used here are -1 for local send, read or parse failures and -3 for a timeout with no
     * retry left; device error codes arrive through onError.
     */
    private void failWithCode(int code) {
        if (cancelled) {
            return;
        }
        listener.onFailed(code);
        release();
    }

    private void onError(int code, String msg) {
        if (cancelled) {
            return;
        }
        failWithCode(code);
        Logger.error(logTag, "Ota error:" + code + ":" + msg);
    }

    /**
     * Also moves the stage to PROGRESS_RESPONDED, so range and progress responses are still
     * accepted.
     */
    private void onProgress(int progress) {
        if (cancelled) {
            return;
        }
        state = State.PROGRESS_RESPONDED;
        listener.onProgress(progress);
    }

    // Sends the packets one after another; once all are out, arms the response timeout.
    private void sendPackets(final int type, final List<OtaProtocol.OtaPacket> packets,
                             final int index, final Action0 onDone) {
        if (cancelled) {
            return;
        }
        // Reached after the last packet's result succeeds, or at once for an empty list, so the
        // timeout counts from the end of sending rather than from its start.
        if (index >= packets.size()) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, timeoutMs);
            if (onDone != null) {
                onDone.call();
            }
            return;
        }
        OtaProtocol.OtaPacket p = packets.get(index);
        byte[] buf;
        try {
            buf = p.toBytes();
        } catch (Exception e) {
            e.printStackTrace();
            failWithCode(-1);
            return;
        }
        // The next packet is sent only from this callback, so packets are never in flight together
        // and a failed result stops the sequence with -1.
        wearApi.sendRaw(type, buf, false, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (cancelled) {
                    return;
                }
                if (!result.isSuccess()) {
                    failWithCode(-1);
                } else {
                    sendPackets(type, packets, index + 1, onDone);
                }
            }
        });
    }

    /**
     * Opens the exchange with the two-byte command from buildEndCommand, and the device's info
     * response then triggers sendOffsetRequest. The timeout handler also calls this to restart.
     */
    private void startHandshake() {
        if (cancelled) {
            return;
        }
        state = State.INITIALIZED;
        sendPackets(4,
                OtaProtocol.splitPackets(OtaProtocol.EndCommand.buildEndCommand()),
                0, null);
    }

    /**
     * Sends the command from buildStartCommand and reports success only after the send result of
     * each of its packets succeeds.
     */
    private void sendCompletion() {
        if (cancelled) {
            return;
        }
        sendPackets(4,
                OtaProtocol.splitPackets(OtaProtocol.StartCommand.buildStartCommand()),
                0, new Action0() {
                    @Override
                    public void call() {
                        finishUpgrade();
                    }
                });
    }

    /**
     * Announces the firmware file length and moves to OFFSET_RESPONDED, where the range response
     * is accepted.
     */
    private void sendOffsetRequest() {
        if (cancelled) {
            return;
        }
        state = State.OFFSET_RESPONDED;
        sendPackets(4,
                OtaProtocol.splitPackets(OtaProtocol.TransferStartCommand.buildTransferStart(firmwareFile.length())),
                0, null);
    }

    /**
     * Sends one chunk and leaves it to ChunkAdvanceAction to schedule index + 1. Past the end it
     * stops, and the timeout armed by the last send waits for the device's next response. It is
     * package-private so that ChunkNextRunnable can call it.
     */
    final void sendChunk(final List<OtaProtocol.DataChunk> chunks, final int index) {
        if (cancelled) {
            return;
        }
        if (index >= chunks.size()) {
            return;
        }
        state = State.PROGRESS_RESPONDED;
        OtaProtocol.DataChunk chunk = chunks.get(index);
        try {
            sendPackets(4,
                    OtaProtocol.splitPackets(chunk.readData()), 0,
                    new ChunkAdvanceAction(this, chunks, index));
        } catch (IOException e) {
            e.printStackTrace();
            failWithCode(-1);
        }
    }

    @Override
    public void startUpgrade(WearDeviceModel device, MaiWatchModel.UpgradeInfo upgradeInfo) {
        // Clears the flags left by an earlier release so the same object can run again.
        cancelled = false;
        state = State.IDLE;
        retryAllowed = true;
        // Registers before the handshake so that the response to it cannot be missed.
        wearApi.addRawListener(4, this);
        startHandshake();
    }

    @Override
    public void release() {
        // Ends the run. Marking it cancelled turns any queued send callback or posted chunk
        // runnable into a no-op; the method also drops partial reassembly, unregisters, cancels
        // the timeout and closes the file.
        state = State.IDLE;
        cancelled = true;
        pendingPackets.clear();
        pendingLength = 0;
        wearApi.removeRawListener(4, this);
        handler.removeMessages(1);
        if (otaFile != null) {
            try {
                otaFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            otaFile = null;
        }
    }

    public BleOtaUpgrader(BleWearSession wearApi, File file, UpgradeListener listener) {
        super(wearApi, file, listener);
    }

    // Reassembles split responses before dispatching them.
    @Override
    public void onRawData(int type, byte[] raw) {
        if (cancelled) {
            return;
        }
        OtaProtocol.OtaPacket packet = OtaProtocol.parsePacket(raw);
        if (packet == null) {
            return;
        }
        // A single-packet response is dispatched directly and also discards any unfinished series.
        if (packet.type == OtaProtocol.OtaPacket.TYPE_SERIES_NONE) {
            dispatchResponse(packet.payload);
            pendingPackets.clear();
            pendingLength = 0;
        } else if (packet.type == OtaProtocol.OtaPacket.TYPE_SERIES_START) {
            pendingPackets.clear();
            pendingLength = packet.payload.length;
            pendingPackets.put(packet.index, packet);
        } else if (packet.type == OtaProtocol.OtaPacket.TYPE_SERIES_MIDDLE) {
            pendingPackets.put(packet.index, packet);
            pendingLength += packet.payload.length;
        } else if (packet.type == OtaProtocol.OtaPacket.TYPE_SERIES_END) {
            pendingPackets.put(packet.index, packet);
            pendingLength += packet.payload.length;
            // Only the end packet triggers assembly; for example a 4-byte start at index 0 and a
            // 3-byte end at index 1 give a 7-byte array.
            byte[] data = new byte[pendingLength];
            int offset = 0;
            for (int i = 0; i < pendingPackets.size(); i++) {
                OtaProtocol.OtaPacket op = pendingPackets.valueAt(i);
                System.arraycopy(op.payload, 0, data, offset, op.payload.length);
                offset += op.payload.length;
            }
            dispatchResponse(data);
            pendingPackets.clear();
            pendingLength = 0;
        }
    }

    // Message 1 is the response timeout: restart the handshake once, otherwise fail.
    public class UpgradeHandler extends Handler {
        UpgradeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // When the run is cancelled, failWithCode returns without reporting, so a stale
                // timeout stays silent; with no retry left it reports -3.
                if (cancelled || !retryAllowed) {
                    failWithCode(-3);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the restart so that a second timeout with no progress
                        // response in between fails.
                        retryAllowed = false;
                        startHandshake();
                    }
                });
            }
        }
    }
}
