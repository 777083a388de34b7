package com.telnolor.adgtokenapp.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.telnolor.adgtokenapp.R;

/**
 * Runs work only when the device has a network; the runnables run on the UI thread, since callers
 * may check from a background thread.
 */
public class Connectivity {

    /**
     * With no negative runnable, being offline only shows the toast, and only when showMessage is
     * set.
     */
    public static void isNetworkAvailable(Activity activity, boolean showMessage, Runnable runnable) {
        isNetworkAvailable(activity, showMessage, runnable, null);
    }

    /**
     * Connected: runnable. Not connected: not_connected is shown when showMessage, then
     * runnableNegative.
     */
    public static void isNetworkAvailable(Activity activity, boolean showMessage, Runnable runnable, Runnable runnableNegative) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline, as does a network that is present
        // but not connected.
        boolean connected = networkInfo != null && networkInfo.isConnected();

        // The network is checked on the calling thread. Only the toast and the runnables move to
        // the UI thread, so connected reflects the moment of the call.
        activity.runOnUiThread(() -> {
            if (connected) {
                runnable.run();
            } else {
                if (showMessage)
                    FancyToast.makeText(activity, activity.getString(R.string.not_connected), FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                if (runnableNegative != null)
                    runnableNegative.run();
            }
        });
    }
}
