/*
 * Turns a Volley request failure into a log entry and, when asked, a user dialog. A 401 response
 * gets a credentials alert and nothing else. Otherwise a title is picked from the error's Volley
 * subclass, and the message is built from the error text and an optional prefix.
 */
package com.telnolor.adgtokenapp.volley;

import android.app.Activity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.telnolor.adgtokenapp.utils.ShowDialog;

public class VolleyErrorMsg {
    public static void onErrorResponse(VolleyError error, Activity activity, String datos, boolean IsMessage) {
        String msg = "Se ha producido un error desconocido";
        String title = "Error";

        // A 401 returns early without logging, so with IsMessage false it leaves no trace.
        if (error.networkResponse != null && error.networkResponse.statusCode == 401)
        {
            //401: wrong user name and/or password
            if(IsMessage)
                ShowDialog.Alert(activity, "Datos inválidos!", "Usuario y/o contraseña incorrectos.", true);
            return;
        }
        if (error.getMessage() != null && error.getMessage().length() > 0)
        {
            // An empty datos leaves the raw error message; for example datos "Login" and message
            // "timeout" give "Login: timeout".
            if (!datos.matches(""))
                msg = datos + ": " + error.getMessage();
            else
                msg = error.getMessage();

            // NoConnectionError extends NetworkError, so it is tested first; an unmatched subclass
            // keeps the title "Error".
            if (error instanceof TimeoutError)
            {
                title = "Tiempo de espera agotado";
            }
            else if (error instanceof NoConnectionError)
            {
                title = "No hay conexión";
            }
            else if (error instanceof AuthFailureError)
            {
                title = "Autenticación fallida";
            }
            else if (error instanceof ServerError)
            {
                title = "El servidor no responde";
            }
            else if (error instanceof NetworkError)
            {
                title = "Error de conexión";
            }
            else if (error instanceof ParseError)
            {
                title = "Error interno (Parse Error)";
            }
            Log.e(title, msg);
            if(IsMessage)
                ShowDialog.Error(activity, title, msg);
            return;
        }
        // Reached when the error has no message, so the generic text and title are logged and
        // shown.
        Log.e(title, msg);
        if(IsMessage)
            ShowDialog.Error(activity, title, msg);
    }
}
