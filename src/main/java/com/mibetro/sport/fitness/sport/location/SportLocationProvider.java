package com.mibetro.sport.fitness.sport.location;

import androidx.annotation.NonNull;

import app.sport.session.SportEventHandler;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import fitness.sport.message.SportDataPacket;

/**
 * A source of phone locations for a running sport session. It is added to the session as a state
 * listener; it keeps no connection of its own, so the session's events leave it unchanged.
 */
public interface SportLocationProvider extends SportEventHandler {
    void stop();

    @Override
    default boolean isConnected() {
        return false;
    }

    @Override
    default void onConnectionEvent(@NonNull SportDataPacket packet) {
    }

    @Override
    default void onRawData(boolean isSportStarted, byte[] value) {
    }

    @Override
    default boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        return false;
    }

    @Override
    default void reset() {
    }

    @Override
    default void release() {
    }
}
