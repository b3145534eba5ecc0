/*
 * Turns integer message ids into TickListener.onTick calls on the main looper, with id -1 reserved
 * to clear everything queued.
 */
package app.fitness.sport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class SportTimerHandler implements Handler.Callback {
    private Handler handler;
    private TickListener listener;

    public SportTimerHandler(TickListener listener) {
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.listener = listener;
    }

    public void sendMessageNow(int msg) {
        handler.sendEmptyMessage(msg);
    }

    public void sendMessageDelayed(int msg, int timeout) {
        handler.sendEmptyMessageDelayed(msg, timeout);
    }

    /**
     * Goes through the queue like any message: messages already due ahead of it still run, then
     * everything still pending is removed.
     */
    public void cancelAll() {
        handler.sendEmptyMessage(-1);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Pending id-1 messages are dropped on every dispatch, so a tick scheduled twice collapses
        // into one chain.
        handler.removeMessages(1);
        switch (msg.what) {
            case 1:
                listener.onTick(1);
                break;
            case 2:
                listener.onTick(2);
                break;
            case -1:
                handler.removeCallbacksAndMessages(null);
                break;
        }
        return false;
    }

    public interface TickListener {
        void onTick(int id);
    }
}
