package app.bridge;

import android.annotation.SuppressLint;

public class BridgeHost {

    @SuppressLint("StaticFieldLeak")
    private static BridgeHost instance;


    /**
     * Throws IllegalStateException while instance is null instead of creating one.
     */
    public static synchronized BridgeHost getInstance() {
        if (instance == null) {
            throw new IllegalStateException("bridge has not initialized");
        }
        return instance;
    }

    public void unsupported(){
        throw null;
    }

}
