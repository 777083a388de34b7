/*
 * Checks a user serial for a device with the saved host and records the outcome in the stored host
 * record. CheckSerial posts the device id and serial; a reply flagged as an error only shows a
 * dialog. A reply without ReturnedObject goes to invalidSerial, which clears the saved email and
 * serial and sets the validated flag to 0 before running onNegative. Otherwise validSerial saves
 * the email and serial from ReturnedObject with the flag set to 1 and runs onPositive. onProgress
 * runs once after every answered request.
 */
package com.telnolor.adgtokenapp.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnolor.adgtokenapp.R;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.ShowDialog;
import com.telnolor.adgtokenapp.volley.BaseVolley;
import com.telnolor.adgtokenapp.volley.VolleyErrorMsg;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserSerialApi {

    /**
     * Every callback may be null; on a request error neither onPositive nor onNegative runs.
     */
    public static void CheckSerial(Activity activity, String device_id, String serial, final Runnable onPositive, final Runnable onNegative, final Runnable onProgress) {
        try {
            CompanySerial companySerial = DBUtils.readHost();

            if (companySerial != null) {
                BaseVolley baseVolley = new BaseVolley(activity);

                Map<String, String> params = new HashMap<>();
                params.put("device_id", device_id);
                params.put("serial", serial);
                JSONObject jsonBody = new JSONObject(params);

                // No getHeaders override is given, so only Volley's default headers are sent.
                String url = companySerial.host + "/user/serial";
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                        response -> {
                            try {
                                // The "error" key counts only when it is true; a false value falls
                                // through to the ReturnedObject check, and a value that is not a
                                // boolean throws into the catch.
                                if (response.has("error") && response.getBoolean("error")) {
                                    if (response.has("message")) {
                                        ShowDialog.Error(activity, "Error inesperado!", response.getString("message"));
                                    } else {
                                        ShowDialog.Error(activity, "Error inesperado!", "Ha ocurrido un error inesperado.");
                                    }
                                } else if (!response.has("ReturnedObject") || response.isNull("ReturnedObject")) {
                                    invalidSerial(activity, onNegative);
                                } else {
                                    JSONObject returnedObject = response.getJSONObject("ReturnedObject");

                                    // Both strings are read before validSerial is called, so a
                                    // missing key throws without changing the stored host.
                                    validSerial(activity, returnedObject.getString("email"), returnedObject.getString("serial"), onPositive);
                                }

                                if (onProgress != null)
                                    onProgress.run();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowDialog.Error(activity, "Error inesperado!", e.getMessage());

                                if (onNegative != null)
                                    onNegative.run();

                                if (onProgress != null)
                                    onProgress.run();
                            }
                        },
                        error -> {
                            VolleyErrorMsg.onErrorResponse(error, activity, "Error al sincronizar el serial de usuario.", true);

                            if (onProgress != null)
                                onProgress.run();
                        });

                baseVolley.addToQueue(jsonObjReq);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }

    /**
     * The host is read again and only its email, serial and validated flag change before it is
     * written back whole.
     */
    private static void validSerial(Activity activity, String email, String user_serial, final Runnable onPositive) {
        CompanySerial serialDB = DBUtils.readHost();
        serialDB.email = email;
        serialDB.user_serial = user_serial;
        serialDB.user_serial_validated = 1;

        DBUtils.updateHost(serialDB);

        FancyToast.makeText(activity, activity.getString(R.string.valid_serial_message), FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();

        // onPositive runs after the success toast has been shown.
        if (onPositive != null)
            onPositive.run();
    }

    private static void invalidSerial(Activity activity, final Runnable onNegative) {
        CompanySerial serialDB = DBUtils.readHost();

        // Empty strings, not null, mark the saved serial as cleared.
        serialDB.email = "";
        serialDB.user_serial = "";
        serialDB.user_serial_validated = 0;
        DBUtils.updateHost(serialDB);

        ShowDialog.Alert(activity, "Serial inválido", activity.getString(R.string.invalid_serial_message), true);

        if (onNegative != null)
            onNegative.run();
    }
}
