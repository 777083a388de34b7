// Stand-in for the FancyToast library (not served by any registry here): a plain Android Toast of the text; the
// type (success, warning) only styled the original toast.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int SUCCESS = 1;
    public static final int WARNING = 2;

    public static Toast makeText(Context context, String message, int duration, int type, boolean androidIcon) {
        // androidIcon is ignored here; FancyToast shows an icon when it is true.
        return Toast.makeText(context, message, duration);
    }
}
