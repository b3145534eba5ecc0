/*
 * Answers whether the device has a connected network. The static checks look only at the active
 * network, while the Wi-Fi check scans every network. The overloads without a context use the
 * application context from WearableApplication, and both isNetworkAvailable methods just delegate
 * to isNetworkConnected.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mibetro.sport.app.WearableApplication;

public class NetworkUtils {
    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, with no explicit
     * locking.
     */
    private static class NetworkUtilsHolder{
        public static NetworkUtils INSTANCE =new NetworkUtils();
    }
    public static NetworkUtils getInstance(){
        return NetworkUtilsHolder.INSTANCE;
    }

    /**
     * Any exception, a missing service or no active network all give false.
     */
    private static boolean isActiveNetworkConnected(Context context){
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null!=cm){
                NetworkInfo networkInfo=cm.getActiveNetworkInfo();
                if (null!=networkInfo){
                    return networkInfo.isConnected();
                }
            }
        }catch (Exception e){

        }
        return false;
    }

    public static boolean isNetworkConnected()
    {
        return isActiveNetworkConnected(WearableApplication.getAppContext());
    }

    public static boolean isNetworkConnected(Context context){
        if (null==context){
            return false;
        }
        return isActiveNetworkConnected(context.getApplicationContext());
    }

    /**
     * Unlike the other checks, this is an instance method. It returns true if any network whose
     * type name is WIFI, in any letter case, reports connected.
     */
    public boolean hasWifiConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info[] = conn.getAllNetworkInfo();
        boolean status = false;
        for (NetworkInfo network : info) {
            if (network.getTypeName().equalsIgnoreCase("WIFI")
                    && network.isConnected()) {
                status = true;
            }
        }
        return status;
    }


    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }
}
