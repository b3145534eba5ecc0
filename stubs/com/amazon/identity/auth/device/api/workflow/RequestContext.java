// Stand-in for Login with Amazon (not served): holds the listeners of one screen's sign-ins and
// hands them each answer on the main thread, and again on onResume for an answer that came in
// while no listener was registered.
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class RequestContext {
    private final Context context;
    private final List<AuthorizeListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<AuthorizeListener>> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Context getContext() {
        return context;
    }

    public void registerListener(AuthorizeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(AuthorizeListener listener) {
        listeners.remove(listener);
    }

    public void onResume() {
        List<Consumer<AuthorizeListener>> answers;
        synchronized (pending) {
            if (listeners.isEmpty() || pending.isEmpty()) {
                return;
            }
            answers = new ArrayList<>(pending);
            pending.clear();
        }
        for (Consumer<AuthorizeListener> answer : answers) {
            for (AuthorizeListener listener : listeners) {
                answer.accept(listener);
            }
        }
    }

    /** Used by the sign-in stand-in: queues an answer and hands it on from the main thread. */
    public void deliver(Consumer<AuthorizeListener> answer) {
        synchronized (pending) {
            pending.add(answer);
        }
        mainHandler.post(this::onResume);
    }
}
