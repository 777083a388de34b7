/*
 * Checks that MainActivity, after login, shows one token number at a time from those stored
 * through DBUtils, and that each token shown is marked active and used. awaitActive is the shared
 * wait: it polls until the shown number, with spaces removed, is one not seen before and matches a
 * stored token with both flags at 1. The offline test stores a token first and expects it on
 * screen with a not-connected toast, without it being marked used.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telnolor.adgtokenapp.activities.MainActivity;
import com.telnolor.adgtokenapp.models.Token;
import com.telnolor.adgtokenapp.utils.DBUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** MainActivity shows the user's tokens from the server, one unused token at a time. */
public class TokenListTest extends AppTestCase {

    /** Waits for a token other than those given to show and be marked active and used, and returns it. */
    private static String awaitActive(Activity activity, List<String> before) {
        await(() -> {
            // The screen groups the digits with a space (1122 3344) while the database holds
            // 11223344, so spaces are removed before comparing.
            String shown = text(activity, R.id.txtTokenNumber).replace(" ", "");
            // An empty view, or a number already collected, means the next token has not appeared
            // yet.
            if (shown.isEmpty() || before.contains(shown)) {
                return false;
            }
            for (Token token : DBUtils.readAllTokens()) {
                if (token.token.equals(shown)) {
                    return token.active == 1 && token.used == 1;
                }
            }
            return false;
        });
        return text(activity, R.id.txtTokenNumber).replace(" ", "");
    }

    @Test
    public void showsUnusedTokensOneByOneMarkingThemActive() {
        login();
        Activity activity = open(MainActivity.class);
        List<String> shown = new ArrayList<>();
        shown.add(awaitActive(activity, shown));
        // The server's data yields four stored tokens, and the first token shown is one of the
        // three listed.
        assertEquals(4, DBUtils.readAllTokens().size());
        assertTrue(List.of("48213977", "59120346", "81736402").contains(shown.get(0)));

        // Advancing the main looper by 60 seconds moves the screen to another token with no button
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        shown.add(awaitActive(activity, shown));

        // btnNext moves to a further token straight away.
        activity.findViewById(R.id.btnNext).performClick();
        shown.add(awaitActive(activity, shown));
        assertTrue(shown.containsAll(List.of("48213977", "59120346", "81736402")));
    }

    @Test
    public void offlineShowsStoredTokenWithWarning() {
        login();
        Token token = new Token();
        token.token_id_reference = 9;
        token.token = "11223344";
        token.user_id = 1;
        DBUtils.writeToken(token);
        offline();
        Activity activity = open(MainActivity.class);

        await(() -> text(activity, R.id.txtTokenNumber).equals("1122 3344"));
        await(() -> context.getString(R.string.not_connected).equals(ShadowToast.getTextOfLatestToast()));
        // While offline, the stored token is shown but not marked used.
        assertNotEquals(1, DBUtils.readToken().used);
    }
}
