package com.telnolor.adgtokenapp.volley;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, made once from the application context (again only
 * for a new application, whose queue replaces the stopped old one).
 */
public class BaseVolley {
    private static RequestQueue requestQueue;
    private static Context context;

    public BaseVolley(Activity activity) {
        // The class is the lock because both fields are static and shared by every instance.
        synchronized (BaseVolley.class) {
            // This is a reference comparison. The same application context keeps the queue; a
            // different one stops the old queue before a new one is made.
            if (requestQueue == null || context != activity.getApplicationContext()) {
                if (requestQueue != null)
                    requestQueue.stop();
                context = activity.getApplicationContext();
                requestQueue = Volley.newRequestQueue(context);
            }
        }
    }

    /**
     * The request goes to the queue the latest constructor left.
     */
    public void addToQueue(Request<?> request) {
        requestQueue.add(request);
    }
}
