/*
 * Sends token requests to the stored company host and mirrors the replies into the local database.
 * Every method reads the host record first and does nothing if none is stored. It then POSTs a
 * JSON object of string values to a path under host.host and queues it through BaseVolley. Each
 * reply is checked the same way: a true error field shows its message, or a generic one, in an
 * error dialog. Otherwise the expected payload, if present, is copied into Token data and written
 * through DBUtils. The progress callback runs after every reply, parse failure or network error,
 * but not when no host is stored or building the request throws.
 */
package com.telnolor.adgtokenapp.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.models.Token;
import com.telnolor.adgtokenapp.models.User;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.ShowDialog;
import com.telnolor.adgtokenapp.volley.BaseVolley;
import com.telnolor.adgtokenapp.volley.VolleyErrorMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TokenApi {
    /**
     * Fetches every token for user.id_reference from /token/find and refills the local token store
     * with them.
     */
    public static void GetTokens(Activity activity, User user, Runnable runnable, Runnable runnableProgress) {
        try {
            CompanySerial host = DBUtils.readHost();
            if (host != null) {
                BaseVolley baseVolley = new BaseVolley(activity);

                Map<String, String> params = new HashMap<>();
                // The map is typed Map<String, String>, so the id goes out as JSON text: for
                // example, id 42 is sent as "42".
                params.put("user_id", String.valueOf(user.id_reference));
                JSONObject parameters = new JSONObject(params);

                String url = host.host + "/token/find";
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters, response -> {
                    try {
                        // A missing error key or a false value falls through to the payload check.
                        // A value that is not boolean throws into the catch.
                        if (response.has("error") && response.getBoolean("error")) {
                            if (response.has("message")) {
                                ShowDialog.Error(activity, "Error inesperado!", response.getString("message"));
                            } else {
                                ShowDialog.Error(activity, "Error inesperado!", "Ha ocurrido un error inesperado.");
                            }
                        } else if (response.has("ReturnedObjectList") && !response.isNull("ReturnedObjectList")) {
                            // deleteTokens runs as soon as a non-null list arrives, before any
                            // parsing. With an empty list, or an element that fails to parse,
                            // nothing is written afterwards and runnable does not run.
                            DBUtils.deleteTokens();
                            JSONArray jsonArray = response.getJSONArray("ReturnedObjectList");
                            if (jsonArray.length() > 0) {
                                ArrayList<Token> tokens = new ArrayList<>();

                                for (int x = 0; x < jsonArray.length(); x++) {
                                    // The cast expects each element to be an object. Any other
                                    // element throws ClassCastException into the catch, and a
                                    // missing key makes getInt or getString throw as well.
                                    JSONObject token_object = (JSONObject) jsonArray.get(x);

                                    Token token = new Token();
                                    token.token_id_reference = token_object.getInt("token_id");
                                    token.user_id = token_object.getInt("user_id");
                                    // The token text is trimmed before it is stored, so whitespace
                                    // around it in the reply is not kept.
                                    token.token = token_object.getString("token").trim();
                                    token.used = token_object.getInt("used");
                                    token.active = token_object.getInt("active");

                                    tokens.add(token);
                                }

                                DBUtils.writeTokens(tokens);

                                // runnable runs only after a non-empty list has been written. An
                                // error reply, a missing or null list, or an empty list all skip
                                // it.
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }

                        // Progress runs on every normal path, including the error-reply and
                        // empty-list cases.
                        if (runnableProgress != null) {
                            runnableProgress.run();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());

                        if (runnableProgress != null) {
                            runnableProgress.run();
                        }
                    }
                }, volleyError -> {
                    // Network and HTTP errors go to VolleyErrorMsg with a fixed message and the
                    // true flag as given, and then progress runs.
                    VolleyErrorMsg.onErrorResponse(volleyError, activity, "Error al sincronizar los tokens.", true);

                    if (runnableProgress != null) {
                        runnableProgress.run();
                    }
                });

                baseVolley.addToQueue(jsonObjectRequest);
            }
        } catch (Exception ex) {
            // Reached when the request cannot be built, for example with a null user. The dialog
            // is shown, but runnableProgress is not run on this path.
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }

    /**
     * Asks /token/generate for a new token using the user's id, email and password, and stores the
     * returned token locally in place of the previous ones.
     */
    public static void Get(Activity activity, User user, Runnable runnable, Runnable runnableProgress) {
        try {
            CompanySerial host = DBUtils.readHost();
            if (host != null) {
                BaseVolley baseVolley = new BaseVolley(activity);

                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user.id_reference));
                params.put("email", user.email);
                // The password is sent as-is inside the JSON body, next to the email.
                params.put("password", user.password);
                JSONObject parameters = new JSONObject(params);

                String url = host.host + "/token/generate";
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters, response -> {
                    try {
                        if (response.has("error") && response.getBoolean("error")) {
                            if (response.has("message")) {
                                ShowDialog.Error(activity, "Error inesperado!", response.getString("message"));
                            } else {
                                ShowDialog.Error(activity, "Error inesperado!", "Ha ocurrido un error inesperado.");
                            }
                        } else if (response.has("ReturnedObject") && !response.isNull("ReturnedObject")) {
                            JSONObject token_object = response.getJSONObject("ReturnedObject");

                            Token token = new Token();
                            // Every field is read before anything is deleted, so a reply with a
                            // missing field throws before the stored tokens are touched.
                            token.token_id_reference = token_object.getInt("token_id");
                            token.user_id = token_object.getInt("user_id");
                            token.token = token_object.getString("token").trim();
                            token.used = token_object.getInt("used");
                            token.active = token_object.getInt("active");

                            // Delete comes before write, so the new token is not removed along
                            // with the old ones.
                            DBUtils.deleteTokens();
                            DBUtils.writeToken(token);

                            if (runnable != null) {
                                runnable.run();
                            }
                        }

                        if (runnableProgress != null) {
                            runnableProgress.run();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());

                        if (runnableProgress != null) {
                            runnableProgress.run();
                        }
                    }
                }, volleyError -> {
                    // A failure here shows the same sync message as GetTokens.
                    VolleyErrorMsg.onErrorResponse(volleyError, activity, "Error al sincronizar los tokens.", true);

                    if (runnableProgress != null) {
                        runnableProgress.run();
                    }
                });

                baseVolley.addToQueue(jsonObjectRequest);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }

    /**
     * Posts the user id and token text to /token/mark/active. The active and used values in the
     * reply are copied onto the Token that was passed in, so the caller's object changes in place
     * before it is updated locally.
     */
    public static void SetActive(Activity activity, User user, Token token, Runnable runnableProgress) {
        try {
            CompanySerial host = DBUtils.readHost();
            if (host != null) {
                BaseVolley baseVolley = new BaseVolley(activity);

                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user.id_reference));
                params.put("token", token.token);
                JSONObject parameters = new JSONObject(params);

                String url = host.host + "/token/mark/active";
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters, response -> {
                    try {
                        if (response.has("error") && response.getBoolean("error")) {
                            if (response.has("message")) {
                                ShowDialog.Error(activity, "Error inesperado!", response.getString("message"));
                            } else {
                                ShowDialog.Error(activity, "Error inesperado!", "Ha ocurrido un error inesperado.");
                            }
                        } else if (response.has("ReturnedObject") && !response.isNull("ReturnedObject")) {
                            JSONObject jsonObject = response.getJSONObject("ReturnedObject");

                            // Only active and used are taken from the reply. The id and text
                            // already on the token are kept for the local update.
                            token.active = jsonObject.getInt("active");
                            token.used = jsonObject.getInt("used");

                            // When the reply has no ReturnedObject, nothing is updated, but
                            // progress still runs.
                            DBUtils.updateToken(token);
                        }

                        if (runnableProgress != null) {
                            runnableProgress.run();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());

                        if (runnableProgress != null) {
                            runnableProgress.run();
                        }
                    }
                }, volleyError -> {
                    VolleyErrorMsg.onErrorResponse(volleyError, activity, "Error al actualizar el token.", true);

                    if (runnableProgress != null) {
                        runnableProgress.run();
                    }
                });

                baseVolley.addToQueue(jsonObjectRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }

    /**
     * Posts a token held locally to /token/create, with its user id, used and active values, and
     * stores it locally once the reply carries AffectedRows.
     */
    public static void PutActive(Activity activity, Token token, Runnable runnableProgress) {
        try {
            CompanySerial host = DBUtils.readHost();
            if (host != null) {
                BaseVolley baseVolley = new BaseVolley(activity);

                Map<String, String> params = new HashMap<>();
                // The user id comes from the token itself, not from a User object, unlike the
                // other three methods.
                params.put("user_id", String.valueOf(token.user_id));
                params.put("token", token.token);
                // The int fields are sent as decimal strings: for example, used 0 and active 1
                // become "0" and "1".
                params.put("used", String.valueOf(token.used));
                params.put("active", String.valueOf(token.active));
                JSONObject parameters = new JSONObject(params);

                String url = host.host + "/token/create";
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters, response -> {
                    try {
                        if (response.has("error") && response.getBoolean("error")) {
                            if (response.has("message")) {
                                ShowDialog.Error(activity, "Error inesperado!", response.getString("message"));
                            } else {
                                ShowDialog.Error(activity, "Error inesperado!", "Ha ocurrido un error inesperado.");
                            }
                        } else if (response.has("AffectedRows") && !response.isNull("AffectedRows")) {
                            // The reply's AffectedRows integer overwrites token_id_reference on
                            // the passed object before it is written.
                            token.token_id_reference = response.getInt("AffectedRows");
                            DBUtils.writeToken(token);
                        }

                        // Progress runs even when the reply has neither an error nor AffectedRows,
                        // in which case nothing is written.
                        if (runnableProgress!=null) {
                            runnableProgress.run();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());

                        if (runnableProgress != null) {
                            runnableProgress.run();
                        }
                    }
                }, volleyError -> {
                    VolleyErrorMsg.onErrorResponse(volleyError, activity, "Error al actualizar el token.", true);

                    if (runnableProgress != null) {
                        runnableProgress.run();
                    }
                });

                baseVolley.addToQueue(jsonObjectRequest);
            }
        } catch (Exception ex) {
            // Building the request fails here for a null token, among other causes. The dialog is
            // shown, but progress is not run.
            ex.printStackTrace();
            ShowDialog.Error(activity, "Error inesperado!", ex.getMessage());
        }
    }
}
