package com.xiaomi.ai.android.core;

/**
 * Stand-in for the voice engine of the Xiaomi AI (AIVS) SDK, which no registry serves. The app
 * only holds it per voice session and releases it with {@link #a()}; this plain stand-in holds no
 * engine, so there is nothing to release.
 */
public class a {

    /** Releases the engine. */
    public void a() {
    }
}
