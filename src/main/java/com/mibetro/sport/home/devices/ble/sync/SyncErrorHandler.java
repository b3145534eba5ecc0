/*
 * An Rx Function that hands a sync failure to SyncEngine.handleSyncError and returns its own
 * Session2 task, so the stream continues with that task instead of the error.
 */
package com.mibetro.sport.home.devices.ble.sync;

import app.proto.messages.Session2;

import io.reactivex.functions.Function;

/**
 * 同步过程中发生的异常的处理，处理后返回对应的同步任务
 */
public final class SyncErrorHandler implements Function {
    public final Session2 syncTask;

    public SyncErrorHandler(Session2 syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public final Object apply(Object throwable) throws Exception {
        Session2 task = this.syncTask;
        SyncEngine.handleSyncError(task, (Throwable)throwable);
        return task;
    }
}
