/*
 * Reports whether the device has, or is establishing, a network connection by checking the active
 * network, then Wi-Fi, then mobile.
 */
package com.jalrinix.alesson.harpacrist.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

    /**
     * These static fields hold only the results of the most recent call and are overwritten each
     * time.
     */
    private static NetworkInfo info;
    private static ConnectivityManager cm;
    private static NetworkInfo wifi;
    private static NetworkInfo mobile;



    // check network is available or not
    public static boolean isNetworkAvailable(Context _context) {

        cm = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        info = cm.getActiveNetworkInfo();
        wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // The first connected or connecting network found returns true; any of the three may be
        // null and is then skipped.
        if ((info != null && info.isConnectedOrConnecting())) {
            return true;
        }else if ((wifi !=null && wifi.isConnectedOrConnecting())) {
            return true;
        }else if ((mobile != null && mobile.isConnectedOrConnecting())) {
            return true;
        }

        return false;

    }

}
