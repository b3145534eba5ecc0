/*
 * Contract for a component that reports its connection state, consumes packets and raw bytes,
 * reacts to connection status changes, and can be reset or released.
 */
package app.sport.session;

import androidx.annotation.NonNull;

import fitness.sport.message.SportDataPacket;

import com.mibetro.sport.common.event.ConnectStatusChangeEvent;

public interface SportEventHandler {

    boolean isConnected();

    void onConnectionEvent(@NonNull SportDataPacket packet);

    void onRawData(boolean isSportStarted, byte[] value);

    boolean onConnectStatusChanged(ConnectStatusChangeEvent event);

    void reset();

    void release();
}
