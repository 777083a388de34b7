/*
 * Resolves a company serial to its host record by POSTing it as form data to the URL stored as
 * serials_url in the Settings preferences, or to a built-in default when none is stored. A reply
 * with no error key that carries client_serial_number, client_host and api_key is stored through
 * DBUtils.writeHost and confirmed with a success toast before the positive callback runs. Any
 * other reply shows the invalid-serial alert and runs the negative callback. The progress callback
 * runs after every outcome, including parse failures and network errors.
 */
package com.telnolor.adgtokenapp.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telnolor.adgtokenapp.R;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.ShowDialog;
import com.telnolor.adgtokenapp.volley.BaseVolley;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanySerialApi {
    /**
     * Any of the three callbacks may be null, and each one is checked before it runs.
     */
    public static void GetHost(Activity activity, String company_serial, Runnable runnable, Runnable runnableNegative, Runnable runnableProgress) {

        BaseVolley baseVolley = new BaseVolley(activity);
        String url = activity.getSharedPreferences("Settings", Activity.MODE_PRIVATE).getString("serials_url", "https://serials.example/hosts");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // receivingHost runs before the progress callback, so the success or
                        // negative callback fires before the progress UI is reset.
                        receivingHost(activity, response, runnable, runnableNegative);

                        if (runnableProgress != null) {
                            runnableProgress.run();
                        }
                    } catch (Exception ex) {
                        // A body that is not valid JSON ends up here. The error dialog shows the
                        // exception message and the negative callback is not run.
                        ex.printStackTrace();
                        ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());

                        if (runnableProgress != null) {
                            runnableProgress.run();
                        }
                    }
                }, volleyError -> activity.runOnUiThread(() -> {
            // The error handler posts to the UI thread first. A null error skips the dialog but
            // still runs the progress callback.
            if (volleyError != null) {
                ShowDialog.Error(activity, "Error", volleyError.getMessage());
            }
            if (runnableProgress != null) {
                runnableProgress.run();
            }
        })) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these params as the POST body, which here holds only
                // client_serial.
                Map<String, String> params = new HashMap<>();
                params.put("client_serial", company_serial);
                return params;
            }
        };

        baseVolley.addToQueue(stringRequest);
    }

    private static void receivingHost(Activity activity, String response, Runnable runnable, Runnable runnableNegative) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // Any error key, whatever its value, counts as a rejection.
        if (jsonObject.has("error")) {
            ShowDialog.Alert(activity, "Serial inválido", activity.getString(R.string.invalid_serial_message), true);

            if (runnableNegative != null) {
                runnableNegative.run();
            }
        } else {
            if (jsonObject.has("client_serial_number") && jsonObject.has("client_host") && jsonObject.has("api_key")) {
                CompanySerial companySerial = new CompanySerial();
                companySerial.company_serial = jsonObject.getString("client_serial_number");
                companySerial.host = jsonObject.getString("client_host");
                companySerial.api_key = jsonObject.getString("api_key");
                // client_name is optional, and optString does not throw when it is missing, unlike
                // the getString calls above.
                companySerial.client_name = jsonObject.optString("client_name");

                DBUtils.writeHost(companySerial);

                FancyToast.makeText(activity, activity.getString(R.string.valid_serial_message), FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();

                if (runnable != null) {
                    runnable.run();
                }
            } else {
                // A reply that lacks any of the three required keys is treated the same as an
                // explicit error.
                ShowDialog.Alert(activity, "Serial inválido", activity.getString(R.string.invalid_serial_message), true);

                if (runnableNegative != null) {
                    runnableNegative.run();
                }
            }
        }
    }
}
