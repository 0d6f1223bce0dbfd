/*
 * Turns the active network reported by ConnectivityManager into one of three int codes.
 */
package pl.dalvirix.caloricontrol.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells how the device is connected.
 */
public final class NetworkUtils {

    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    private NetworkUtils() {
    }

    /**
     * WIFI, MOBILE, or NONE when there is no such connection.
     */
    public static int getNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as NONE.
        if (network == null || !network.isConnected()) {
            return NONE;
        }
        switch (network.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return WIFI;
        case ConnectivityManager.TYPE_MOBILE:
            return MOBILE;
        // Other transport types, such as Ethernet or Bluetooth, are also reported as NONE, so only
        // Wi-Fi and mobile count as connected.
        default:
            return NONE;
        }
    }
}
