/*
 * One stateless static helper looks up the notification ringtone and starts it on each call.
 */
package com.telnolor.adgtokenapp.utils;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;

public class Sound {

    /**
     * Plays the device's default notification sound.
     */
    public static void notification(Activity activity) {
        Ringtone ringtone = RingtoneManager.getRingtone(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone may return null when no ringtone can be made for the URI; then nothing
        // plays.
        if (ringtone != null)
            ringtone.play();
    }
}
