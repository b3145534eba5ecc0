/*
 * Runs once one chunk's packets have all been sent and schedules the next chunk on the upgrader's
 * handler after the device-reported interval, unless the run was cancelled.
 */
package app.ble.ota.upgrade;

import java.util.List;

import rx.functions.Action0;

class ChunkAdvanceAction implements Action0 {
    final List<OtaProtocol.DataChunk> chunks;
    final int index;
    final BleOtaUpgrader upgrader;

    ChunkAdvanceAction(BleOtaUpgrader upgrader, List<OtaProtocol.DataChunk> chunks, int index) {
        this.upgrader = upgrader;
        this.chunks = chunks;
        this.index = index;
    }

    @Override
    public void call() {
        if (upgrader.cancelled) {
            return;
        }
        upgrader.handler.postDelayed(new ChunkNextRunnable(this),
                upgrader.deviceInfo.interval);
    }
}
