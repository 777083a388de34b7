/*
 * Covers the login screen against the test server, and in one case against a second local HTTP
 * server. Most cases first store a host row with saveHost(1), which marks the user serial as
 * validated and fills in the e-mail. submit then types a password and clicks login. The checks
 * cover the stored user and session with the token screen opened, alert dialogs for wrong data, a
 * server message or a missing host, field errors for empty input, and the offline toast with the
 * button shown again.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;
import com.telnolor.adgtokenapp.activities.GenerateTokenActivity;
import com.telnolor.adgtokenapp.activities.LoginActivity;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.models.User;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The login screen. */
public class LoginTest extends AppTestCase {

    /**
     * submit opens a fresh screen each time and types only the password, so the user field holds
     * whatever the screen fills in itself.
     */
    private Activity submit(String password) {
        Activity activity = open(LoginActivity.class);
        type(activity, R.id.password_text, password);
        activity.findViewById(R.id.button_login).performClick();
        return activity;
    }

    @Test
    public void rightCredentialsSaveUserAndSessionAndOpenTokens() {
        saveHost(1);
        Activity activity = submit("clave123");
        // The user field is filled from the stored host row's e-mail, not typed by the test.
        assertEquals("ana@telnolor.example", text(activity, R.id.user_text));

        assertOpens(GenerateTokenActivity.class, awaitNext(activity));
        User user = DBUtils.readUser();
        // These user values come from the server's login answer in the test data.
        assertEquals(1, user.id_reference);
        assertEquals("Ana Pérez", user.name);
        assertEquals("S-12", user.supervisor_code);
        assertTrue(new LoginManager(activity).isUserLoggedIn());
        // The session keeps the same access token as the stored user row.
        assertEquals(user.access_token, LoginManager.getUser().access_token);
        // The login screen finishes after opening the token screen, so it leaves the back stack.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordAlerts() {
        saveHost(1);
        Activity activity = submit("incorrecta");

        awaitDialog("Datos inválidos!");
        await(() -> activity.findViewById(R.id.button_login).getVisibility() == View.VISIBLE);
        assertStays(activity);
    }

    @Test
    public void loginAnswerWithAMessageShowsItAndButtonBack() throws Exception {
        // A second server on a free port (port 0) answers every path with 200 and a body holding
        // only a message field.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"Cuenta bloqueada\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            CompanySerial host = saveHost(1);
            // Pointing the stored host at this server sends the login request there instead of to
            // the test server.
            host.host = "http://127.0.0.1:" + other.getAddress().getPort();
            DBUtils.writeHost(host);
            Activity activity = submit("clave123");

            awaitDialog("Error inesperado!");
            await(() -> activity.findViewById(R.id.button_login).getVisibility() == View.VISIBLE);
            assertStays(activity);
        } finally {
            // Stopping with a delay of 0 frees the port at once, and the finally block does this
            // even when an assertion fails.
            other.stop(0);
        }
    }

    @Test
    public void emptyFieldsShowBothErrors() {
        saveHost(1);
        Activity activity = open(LoginActivity.class);
        // A single space counts as empty and the password is left blank, so both fields must show
        // their error at once and the button must stay visible.
        type(activity, R.id.user_text, " ");
        activity.findViewById(R.id.button_login).performClick();

        assertEquals(context.getString(R.string.invalid_user_message), ((TextInputLayout) activity.findViewById(R.id.user_layout)).getError().toString());
        assertEquals(context.getString(R.string.invalid_pass_message), ((TextInputLayout) activity.findViewById(R.id.password_layout)).getError().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_login).getVisibility());
    }

    @Test
    public void withoutValidatedHostAlerts() {
        // No host row is saved, so the login must stop at the serial check.
        Activity activity = submit("clave123");

        awaitDialog("Serial no validado");
        assertStays(activity);
    }

    @Test
    public void offlineShowsNotConnectedAndButtonBack() {
        saveHost(1);
        // offline clears the active network, so Connectivity takes its negative branch, which here
        // must show the toast, bring the button back and keep the progress hidden.
        offline();
        Activity activity = submit("clave123");

        await(() -> context.getString(R.string.not_connected).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_login).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertStays(activity);
    }
}
