/*
 * Signs a user in against the host saved in the local database, loads their profile, and can also
 * check or end a session. Login posts the email and password, builds a User from the returned
 * token and hands it to GetUser, which sends that token, fills in the profile, replaces the stored
 * users and then runs onResponseLogin. Logout and CheckUser take a User that already holds a token
 * and run onResponseLogout when the server ends or rejects the session. Each method reads the host
 * again on every call; if none is stored, nothing is sent and no callback runs. Requests are
 * queued, so every method returns at once and results arrive in the callbacks.
 */
package com.telnolor.adgtokenapp.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnolor.adgtokenapp.R;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.models.User;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.ShowDialog;
import com.telnolor.adgtokenapp.volley.BaseVolley;
import com.telnolor.adgtokenapp.volley.VolleyErrorMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    /**
     * Both callbacks may be null. onProgress runs on every answered path except a successful
     * token, where the return hands that duty to GetUser; onResponseLogin runs only after GetUser
     * has saved the profile.
     */
    public static void Login(Activity activity, final String email, final String password, final Runnable onResponseLogin, final Runnable onProgress) {
        try {
            // A null host skips the whole request without running onProgress, so a caller waiting
            // on it for a progress indicator is not released.
            CompanySerial companySerial = DBUtils.readHost();

            if (companySerial != null) {
                BaseVolley baseVolley = new BaseVolley(activity);

                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("email", email);
                    jsonBody.put("password", password);
                    jsonBody.put("remember_me", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The path is appended directly to the stored host, so a host ending in a slash
                // yields a doubled slash.
                String url = companySerial.host + "/api/auth/login";
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                        response -> {
                            try {
                                // A "message" key is checked first and is treated as a server
                                // error even if a token came with it.
                                if (response.has("message")) {
                                    ShowDialog.Error(activity, "Error inesperado!", response.getString("message"));
                                } else if (!response.has("access_token") || response.isNull("access_token")) {
                                    ShowDialog.Alert(activity, "Datos inválidos!", "Usuario y/o contraseña incorrectos.", true);
                                } else {
                                    User user = new User();
                                    user.email = email;
                                    user.password = password;
                                    // If token_type or expires_at is absent, getString throws and
                                    // the catch below shows the error and runs onProgress, so no
                                    // profile request is made.
                                    user.access_token = response.getString("access_token");
                                    user.token_type = response.getString("token_type");
                                    user.expires_at = response.getString("expires_at");

                                    // GetUser runs onProgress when it is answered
                                    GetUser(activity, user, onResponseLogin, onProgress);
                                    // Without this return the onProgress call below would also
                                    // run, and it would run a second time when GetUser answers.
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowDialog.Error(activity, activity.getString(R.string.app_name), e.getMessage());
                            }

                            if (onProgress != null)
                                onProgress.run();
                        },
                        error -> {
                            // Covers HTTP error statuses and transport failures; onResponseLogin
                            // is not run.
                            VolleyErrorMsg.onErrorResponse(error, activity, "Error al sincronizar el usuario.", true);

                            if (onProgress != null)
                                onProgress.run();
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("X-Requested-With", "XMLHttpRequest");

                        return headers;
                    }
                };

                baseVolley.addToQueue(jsonObjReq);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }

    /**
     * user must already hold token_type and access_token; its fields are overwritten in place with
     * the profile from the server.
     */
    public static void GetUser(Activity activity, User user, final Runnable onResponseLogin, final Runnable onProgress) {
        try {
            CompanySerial companySerial = DBUtils.readHost();

            if (companySerial != null) {
                BaseVolley baseVolley = new BaseVolley(activity);

                String url = companySerial.host + "/api/auth/user";
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                        response -> {
                            try {
                                if (response.has("message")) {
                                    ShowDialog.Error(activity, "Error inesperado!", response.getString("message"));
                                } else if (!response.has("id") || response.isNull("id")) {
                                    ShowDialog.Alert(activity, "Datos inválidos!", "Usuario y/o contraseña incorrectos.", true);
                                } else {
                                    // Every field is read with getInt or getString, so one missing
                                    // key throws before anything is saved and the catch shows the
                                    // error instead.
                                    user.id_reference = response.getInt("id");
                                    user.name = response.getString("name");
                                    user.email = response.getString("email");
                                    user.email_verified_at = response.getString("email_verified_at");
                                    user.created_at = response.getString("created_at");
                                    user.updated_at = response.getString("updated_at");
                                    user.supervisor_code = response.getString("supervisor_code");
                                    user.supervisor_name = response.getString("supervisor_name");
                                    user.system_user_id = response.getInt("system_user_id");
                                    user.superuser = response.getInt("superuser");

                                    // Deleting before writing leaves this user as the only stored
                                    // one; the reverse order would delete the user just written.
                                    DBUtils.deleteUsers();
                                    DBUtils.writeUser(user);

                                    // onResponseLogin runs before onProgress, and only when the
                                    // profile was saved.
                                    if (onResponseLogin != null)
                                        onResponseLogin.run();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowDialog.Error(activity, activity.getString(R.string.app_name), e.getMessage());
                            }

                            if (onProgress != null)
                                onProgress.run();
                        },
                        error -> {
                            VolleyErrorMsg.onErrorResponse(error, activity, "Error al sincronizar el usuario.", true);

                            if (onProgress != null)
                                onProgress.run();
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<>();
                        // For example, a token_type of "Bearer" and an access_token of "abc" give
                        // the header value "Bearer abc".
                        headers.put("Authorization", user.token_type + " " + user.access_token);
                        headers.put("Content-Type", "application/json");
                        headers.put("X-Requested-With", "XMLHttpRequest");

                        return headers;
                    }
                };

                baseVolley.addToQueue(jsonObjReq);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }

    /**
     * No progress callback is taken; the only outcomes are onResponseLogout or a dialog.
     */
    public static void Logout(Activity activity, User user, final Runnable onResponseLogout) {
        try {
            CompanySerial companySerial = DBUtils.readHost();

            if (companySerial != null) {
                BaseVolley baseVolley = new BaseVolley(activity);

                String url = companySerial.host + "/api/auth/logout";
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                        response -> {
                            // A successful logout is recognised only by a "message" key in the
                            // reply; any other body shows the alert and leaves the callback unrun.
                            if (response.has("message")) {
                                if (onResponseLogout != null)
                                    onResponseLogout.run();
                            } else {
                                ShowDialog.Alert(activity, "Datos inválidos!", "Usuario y/o contraseña incorrectos.", true);
                            }
                        },
                        error -> {
                            // An expired or invalid token still counts as logged out
                            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                                if (onResponseLogout != null)
                                    onResponseLogout.run();
                            } else {
                                // Every other failure, including one with no network response at
                                // all, shows the error and does not run onResponseLogout.
                                VolleyErrorMsg.onErrorResponse(error, activity, "Error al sincronizar el usuario.", true);
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Authorization", user.token_type + " " + user.access_token);
                        headers.put("Content-Type", "application/json");
                        headers.put("X-Requested-With", "XMLHttpRequest");

                        return headers;
                    }
                };

                baseVolley.addToQueue(jsonObjReq);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }

    /**
     * onResponseLogout runs when the reply has no "id" or the request fails; a reply with an id
     * does nothing, and one with a "message" only shows it.
     */
    public static void CheckUser(Activity activity, User user, final Runnable onResponseLogout) {
        try {
            CompanySerial companySerial = DBUtils.readHost();

            if (companySerial != null) {
                BaseVolley baseVolley = new BaseVolley(activity);

                String url = companySerial.host + "/api/auth/user";
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                        response -> {
                            try {
                                if (response.has("message")) {
                                    ShowDialog.Error(activity, "Error inesperado!", response.getString("message"));
                                } else if (!response.has("id")) {
                                    if (onResponseLogout != null)
                                        onResponseLogout.run();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowDialog.Error(activity, activity.getString(R.string.app_name), e.getMessage());
                            }
                        },
                        error -> {
                            // Any request error, including no connection, counts as a lost session
                            // and runs onResponseLogout after the message.
                            VolleyErrorMsg.onErrorResponse(error, activity, "Error al sincronizar el usuario.", false);

                            if (onResponseLogout != null)
                                onResponseLogout.run();
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Authorization", user.token_type + " " + user.access_token);
                        headers.put("Content-Type", "application/json");
                        headers.put("X-Requested-With", "XMLHttpRequest");

                        return headers;
                    }
                };

                baseVolley.addToQueue(jsonObjReq);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }
}
