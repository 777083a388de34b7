/*
 * Drives UserApi, HostTestApi and LoginManager from an open PinActivity and counts each callback
 * with an AtomicInteger, so the assertions can tell whether a callback ran and how often. Network
 * calls are followed by await on a counter. When a callback must not run, settle lets pending work
 * finish before the count is checked. The first test reads the logged-in user back through DBUtils
 * so that CheckUser and Logout can be called with it.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telnolor.adgtokenapp.activities.LoginActivity;
import com.telnolor.adgtokenapp.activities.PinActivity;
import com.telnolor.adgtokenapp.api.HostTestApi;
import com.telnolor.adgtokenapp.api.UserApi;
import com.telnolor.adgtokenapp.models.User;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.LoginManager;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** The session and host checks. */
public class SessionTest extends AppTestCase {

    @Test
    public void checkUserRunsCallbackOnlyOnceTokenIsRevoked() {
        saveHost(1);
        Activity activity = open(PinActivity.class);
        AtomicInteger loggedIn = new AtomicInteger();
        UserApi.Login(activity, "ana@telnolor.example", "clave123", loggedIn::incrementAndGet, null);
        await(() -> loggedIn.get() == 1);
        User user = DBUtils.readUser();

        AtomicInteger unknown = new AtomicInteger();
        UserApi.CheckUser(activity, user, unknown::incrementAndGet);
        // A callback that must not run gives no condition to await, so settle lets the request
        // finish before checking that the count is still 0.
        settle();
        assertEquals(0, unknown.get());

        AtomicInteger loggedOut = new AtomicInteger();
        UserApi.Logout(activity, user, loggedOut::incrementAndGet);
        await(() -> loggedOut.get() == 1);
        // After Logout, the same CheckUser call reaches its callback, and the shared counter goes
        // from 0 to 1.
        UserApi.CheckUser(activity, user, unknown::incrementAndGet);
        await(() -> unknown.get() == 1);
    }

    @Test
    public void hostTestRunsRunnableForLiveHostElseNegative() {
        Activity activity = open(PinActivity.class);
        AtomicInteger live = new AtomicInteger(), dead = new AtomicInteger();
        HostTestApi.Test(activity, server.url().substring("http://".length()), live::incrementAndGet, dead::incrementAndGet);
        await(() -> live.get() == 1);

        server.stop();
        HostTestApi.Test(activity, server.url().substring("http://".length()), live::incrementAndGet, dead::incrementAndGet);
        await(() -> dead.get() == 1);
        // Live is still 1, so the failed check ran only the negative callback.
        assertEquals(1, live.get());
    }

    @Test
    public void checkLoginRunsWhenLoggedInElseOpensLogin() {
        Activity activity = open(PinActivity.class);
        LoginManager loginManager = new LoginManager(activity);
        AtomicInteger ran = new AtomicInteger();
        // With no login session yet, checkLogin skips the runnable, opens LoginActivity and
        // finishes the calling screen.
        loginManager.checkLogin(activity, ran::incrementAndGet);
        assertOpens(LoginActivity.class, awaitNext(activity));
        assertTrue(activity.isFinishing());
        assertEquals(0, ran.get());

        User user = new User();
        user.name = "Ana Pérez";
        // Once a session is created through the same LoginManager, checkLogin on a fresh screen
        // runs the runnable at once, with no await, and leaves that screen open.
        loginManager.createUserLoginSession(user);
        Activity other = open(PinActivity.class);
        loginManager.checkLogin(other, ran::incrementAndGet);
        assertEquals(1, ran.get());
        assertFalse(other.isFinishing());
    }
}
