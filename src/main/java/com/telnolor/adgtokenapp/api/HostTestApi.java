/*
 * Checks that a host answers by sending a GET to its /user/test-host path over plain HTTP, and
 * reduces the reply to one of two callbacks. Only a reply whose error field is false runs the
 * positive callback. A true value, a missing field, a parse failure or any network error runs the
 * negative one.
 */
package com.telnolor.adgtokenapp.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnolor.adgtokenapp.utils.ShowDialog;
import com.telnolor.adgtokenapp.volley.BaseVolley;

import org.json.JSONObject;

public class HostTestApi {
    public static void Test(Activity activity, String host, Runnable runnable, Runnable runnableNegative) {
        try {
            // An empty host sends nothing and runs neither callback. A null host throws here and
            // is reported by the outer catch.
            if (!host.isEmpty()) {
                BaseVolley baseVolley = new BaseVolley(activity);
                String url = "http://" + host + "/user/test-host";
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), response -> {
                    try {
                        if (response.has("error")) {
                            // getBoolean also accepts the strings "true" and "false". Any other
                            // value throws into the catch below, which runs the negative callback.
                            if (response.getBoolean("error")) {
                                if (runnableNegative != null) {
                                    runnableNegative.run();
                                }
                            } else {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        } else if (runnableNegative != null) {
                            runnableNegative.run();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        if (runnableNegative != null) {
                            runnableNegative.run();
                        }
                    }
                }, volleyError -> {
                    // Network and HTTP failures show no dialog here; they only run the negative
                    // callback.
                    if (runnableNegative != null) {
                        runnableNegative.run();
                    }
                });

                baseVolley.addToQueue(jsonObjectRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }
}
