/*
 * Immutable result of a wear command: a status code plus an optional packet and raw data, both of
 * which the one-argument constructor leaves null.
 */
package com.mibetro.sport.wear.api;

import androidx.annotation.Keep;

import app.proto.messages.Envelope7;

/**
 * 命令返回的结果
 */
@Keep
public class WearApiResult {
    private final int mCode;
    private final byte[] mData;
    private final Envelope7 mPacket;

    WearApiResult(int code) {
        this(code, null, null);
    }

    WearApiResult(int code, Envelope7 packet, byte[] data) {
        mCode = code;
        mPacket = packet;
        mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public byte[] getData() {
        return mData;
    }

    public Envelope7 getPacket() {
        return mPacket;
    }

    /**
     * Code 1 means not supported, 0 success and -2 timeout; any other code answers false to all
     * three checks.
     */
    public boolean isNotSupport() {
        return mCode == 1;
    }

    public boolean isSuccess() {
        return mCode == 0;
    }

    public boolean isTimeout() {
        return mCode == -2;
    }
}
