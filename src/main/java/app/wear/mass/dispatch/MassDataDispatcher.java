/*
 * Keeps one dispatcher per WearApiBase and sends keyed messages one at a time. A new message is
 * stored in pendingTasks, and if nothing is in flight it is split on a worker thread into
 * 4096-byte segments by MassDataSplitter. Segments go out through sendRawWithTimeout, and each
 * result callback sends the next one, so at most one segment is outstanding. When a message
 * completes, fails or yields no segments, its key is removed and sendNextPending starts another or
 * clears the sending flag. Progress and results are posted to the main looper, while onStart runs
 * on the worker thread.
 */
package app.wear.mass.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.wear.mass.listener.SendCallbacks;
import app.wear.mass.listener.SendListener;

import log.Logger;

import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class MassDataDispatcher {
    private static MassDataDispatcher instance;
    private final WearApiBase wearApi;
    /**
     * Splitting and the start of each message's segment chain run on this thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The next message is taken in map iteration order, not submission order. A key stays here
     * until its send completes, fails or yields no segments.
     */
    private volatile Map<String, PendingTask> pendingTasks = new ConcurrentHashMap<>();
    /**
     * True from the moment a message starts until sendNextPending finds no work left.
     */
    private AtomicBoolean sending = new AtomicBoolean(false);

    private class PendingTask {
        public final String msgKey;
        public final byte[] data;
        public final SendListener listener;

        public PendingTask(String msgKey, byte[] data, SendListener listener) {
            this.msgKey = msgKey;
            this.data = data;
            this.listener = listener;
        }
    }

    private MassDataDispatcher(WearApiBase wearApi) {
        this.wearApi = wearApi;
    }

    /**
     * True when a message with this key is still queued or in flight.
     */
    private boolean isPending(String msgKey, SendListener listener) {
        PendingTask pendingTask = pendingTasks.get(msgKey);
        if (pendingTask != null) {
            Logger.w("MassDataDispatcher", "dup pending msg task");
            return true;
        }
        return false;
    }

    public static MassDataDispatcher getInstance(WearApiBase wearApi) {
        // A new instance starts with an empty queue; tasks pending in the replaced instance are
        // not carried over.
        if (instance == null || instance.wearApi != wearApi) {
            instance = new MassDataDispatcher(wearApi);
        }
        return instance;
    }

    /**
     * sentCount is the 0-based index of the segment just sent. With 3 segments, success on index 0
     * reports progress 1/3 and sends index 1, and success on index 2 reports 3/3 and completes. A
     * failed result reports code 3, and the rest of the queue is dropped.
     */
    private void onSegmentSent(final int sentCount, final int totalSegSize, final long startTime,
                               final SendListener listener,
                               final Queue<byte[]> allSegData, WearApiResult result) {
        if (result.isSuccess()) {
            int nextIndex = sentCount + 1;
            Logger.d("MassDataDispatcher","sendNextSegment: sentCount = " + nextIndex + " totalCount = " + totalSegSize + " usage = " + (System.currentTimeMillis() - startTime));
            listener.onProgress(nextIndex, totalSegSize);
            if (nextIndex < totalSegSize) {
                sendNextSegment(nextIndex, totalSegSize, allSegData, listener);
            } else {
                listener.onComplete();
            }
        } else {
            String msg = "sendNextSegment: code = " + result.getCode();
            Logger.w("MassDataDispatcher", msg);
            listener.onError(3, msg);
        }
    }

    private void splitAndSend(byte[] data, String msgKey, SendListener listener) {
        // The size includes the 4-byte segment header, so each full segment carries 4092 bytes of
        // data.
        int segmentSize = 4096;
        Queue<byte[]> queue = MassDataSplitter.split(data, segmentSize);
        // The split returns null for null data or when there would be too many segments. The key
        // is removed and the next message started so the queue does not stall.
        if (queue == null || queue.size() == 0) {
            String msg = "empty data split queue: " + msgKey;
            Logger.d("MassDataDispatcher", msg);
            notifyResult(2, msg, listener);
            pendingTasks.remove(msgKey);
            sendNextPending();
            return;
        }
        sendSegments(msgKey, queue, listener);
    }

    private void notifyProgress(int progress, int total, SendListener listener) {
        // Runs on the main thread; a null caller listener is skipped.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onProgress(progress, total);
            }
        });
    }

    // Code 0 means success, anything else is reported as an error
    private void notifyResult(int code, String msg, SendListener listener) {
        mainHandler.post(() -> {
            if (listener != null) {
                if (code == 0) {
                    listener.onComplete();
                } else {
                    listener.onError(code, msg);
                }
            }
        });
    }

    private void sendSegments(final String msgKey, Queue<byte[]> allSegData, final SendListener listener) {
        // Captured before polling, because sendNextSegment removes segments from the queue.
        final int totalSegSize = allSegData.size();
        if (listener != null) {
            // Called directly on the worker thread, unlike progress and results, which are posted.
            listener.onStart();
        }

        // Wraps the caller's listener: progress and results are posted to the main thread, and a
        // finished message frees its key before the next pending one starts.
        sendNextSegment(0, totalSegSize, allSegData, new SendListener() {
            @Override
            public void onProgress(int progress, int total) {
                notifyProgress(progress, total, listener);
            }

            @Override
            public void onError(int code, String msg) {
                notifyResult(code, msg, listener);
                // Removing the key first keeps sendNextPending from picking the finished message
                // again.
                pendingTasks.remove(msgKey);
                sendNextPending();
            }

            @Override
            public void onComplete() {
                notifyResult(0, null, listener);
                pendingTasks.remove(msgKey);
                sendNextPending();
            }

            @Override
            public void onStart() {
                SendCallbacks.attach(this);
            }
        });
    }

    /**
     * Synchronized with sendMessage, so a message added between the emptiness check and clearing
     * the flag cannot be left waiting with no send in progress.
     */
    private synchronized void sendNextPending() {
        if (pendingTasks == null || pendingTasks.size() == 0) {
            Logger.i("MassDataDispatcher","all msg has sent !");
            sending.set(false);
            return;
        }
        Logger.i("MassDataDispatcher","sendNextData !");
        String key = pendingTasks.keySet().iterator().next();
        PendingTask pendingTask = pendingTasks.get(key);
        // The chosen task stays in the map until its own completion or failure removes it.
        startPending(pendingTask);
    }

    private void sendNextSegment(int sentCount, int totalSegSize, Queue<byte[]> allSegData,
                                 SendListener listener) {
        // poll removes the segment; null means the queue ran out before the counted total, which
        // is reported as code -1.
        byte[] data = allSegData.poll();
        if (data == null) {
            String msg = "data is null, sentCount = " + sentCount + " totalSegSize = " + totalSegSize;
            Logger.w("MassDataDispatcher", msg);
            listener.onError(-1, msg);
            return;
        }

        long startTime = System.currentTimeMillis();
        // The next segment is sent only from this result callback, so segments go out strictly in
        // order. startTime is taken per segment for the usage log, and 15000 is passed as the
        // call's timeout.
        wearApi.sendRawWithTimeout(
                3,
                data,
                false,
                result -> onSegmentSent(
                        sentCount,
                        totalSegSize,
                        startTime,
                        listener,
                        allSegData,
                        result
                ),
                15000
        );
    }

    private void startPending(PendingTask pendingTask) {
        String msgKey = pendingTask.msgKey;
        byte[] data = pendingTask.data;
        SendListener listener = pendingTask.listener;

        Logger.i("MassDataDispatcher","splitAndSendPendingData: " + msgKey);
        // Queued on the worker thread so sendMessage returns without splitting on the caller's
        // thread.
        executor.execute(() -> splitAndSend(data, msgKey, listener));
    }

    /**
     * A key already present is rejected with code 1 and nothing is queued. Otherwise the task is
     * stored, and if a send is in flight, sendNextPending picks it up later.
     */
    public synchronized void sendMessage(String msgKey, byte[] data, SendListener listener) {
        if (isPending(msgKey, listener)) {
            String msg = "dup send msg task, and return response: " + msgKey;
            Logger.d("MassDataDispatcher", msg);
            notifyResult(1, msg, listener);
            return;
        }
        Logger.d("MassDataDispatcher","sendMessage -- one new msg task: " + msgKey);
        PendingTask pendingTask = new PendingTask(msgKey, data, listener);
        pendingTasks.put(msgKey, pendingTask);

        if (sending.get()) {
            return;
        }
        // The flag is set before starting, so later calls only queue their tasks.
        sending.compareAndSet(false, true);
        startPending(pendingTask);
    }
}
