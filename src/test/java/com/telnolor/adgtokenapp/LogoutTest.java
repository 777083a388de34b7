/*
 * Checks that logout from the token screens ends the session both in the app and on the test
 * server. Each case logs in through the login screen first. serverStatusOf then calls the server's
 * user endpoint with the session's bearer token, where 200 means the token is live and 401 means
 * the server rejected it. The offline case checks that the session survives when
 * BaseActivity.logout takes its negative path.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telnolor.adgtokenapp.activities.LoginActivity;
import com.telnolor.adgtokenapp.activities.MainActivity;
import com.telnolor.adgtokenapp.utils.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Logout from the token screens. */
public class LogoutTest extends AppTestCase {

    /** What the server answers for the session's token now. */
    private int serverStatusOf(String accessToken) throws Exception {
        // A new connection is opened on each call, so the status reflects what the server answers
        // at that moment.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/auth/user").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        return connection.getResponseCode();
    }

    private void assertLoggedOut(Activity activity, String accessToken) throws Exception {
        // Being logged out means four things together: the login screen opened, this screen is
        // finishing, there is no local session, and the server rejects the old token.
        assertOpens(LoginActivity.class, awaitNext(activity));
        assertTrue(activity.isFinishing());
        assertFalse(new LoginManager(activity).isUserLoggedIn());
        assertEquals(401, serverStatusOf(accessToken));
    }

    @Test
    public void logoutButtonEndsSessionOnServerAndHere() throws Exception {
        Activity activity = open(login());
        // The token is read before logout, since logout clears the session that holds it.
        String accessToken = LoginManager.getUser().access_token;
        assertEquals(200, serverStatusOf(accessToken));
        activity.findViewById(R.id.btnLogout).performClick();

        assertLoggedOut(activity, accessToken);
    }

    @Test
    public void logoutMenuItemEndsSession() throws Exception {
        login();
        // MainActivity is opened directly after logging in, to reach its logout menu item.
        Activity activity = open(MainActivity.class);
        String accessToken = LoginManager.getUser().access_token;
        shadowOf(activity).clickMenuItem(R.id.action_logout);

        assertLoggedOut(activity, accessToken);
    }

    @Test
    public void offlineLogoutShowsNotConnectedAndHidesProgress() {
        Activity activity = open(login());
        await(() -> text(activity, R.id.txtTokenNumber).matches("\\d{4} \\d{4}"));
        // Going offline only after the token is shown keeps the token fetch itself online.
        offline();
        activity.findViewById(R.id.btnLogout).performClick();

        assertEquals(context.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // The session stays, because logout's server call never ran.
        assertTrue(new LoginManager(activity).isUserLoggedIn());
        assertStays(activity);
    }
}
