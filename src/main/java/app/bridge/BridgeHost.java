package app.bridge;

import android.annotation.SuppressLint;

public class BridgeHost {

    @SuppressLint("StaticFieldLeak")
    private static BridgeHost instance;


    /**
     * Created on first use: nothing else in the app creates it.
     */
    public static synchronized BridgeHost getInstance() {
        if (instance == null) {
            instance = new BridgeHost();
        }
        return instance;
    }

    public void unsupported(){
    }

}
