/*
 * Tests the screen that makes tokens on the device and posts each one to the server. awaitStored
 * waits until the database holds the expected number of tokens and checks the newest row against
 * the screen. When online, the server's ids count up with each new token; when offline, a token is
 * still shown but nothing is stored.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telnolor.adgtokenapp.activities.RandomTokenActivity;
import com.telnolor.adgtokenapp.models.Token;
import com.telnolor.adgtokenapp.utils.DBUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** RandomTokenActivity makes tokens on the device and registers each on the server. */
public class RandomTokenTest extends AppTestCase {

    /** Waits for the shown token to be stored, with the id the server gave it, as the count-th token. */
    private static Token awaitStored(Activity activity, int count) {
        // This counts rows, so a call expecting count n passes only once exactly n tokens are
        // stored.
        await(() -> DBUtils.readAllTokens().size() == count);
        Token token = DBUtils.readAllTokens().get(count - 1);
        assertEquals(text(activity, R.id.txtTokenNumber), token.token.substring(0, 4) + " " + token.token.substring(4));
        // Eight digits with a non-zero first digit, so a token never begins with 0.
        assertTrue(token.token.matches("[1-9]\\d{7}"));
        assertEquals(1, token.user_id);
        assertEquals(1, token.active);
        return token;
    }

    @Test
    public void tokensMadeHereAreRegisteredOnTheServer() {
        login();
        Activity activity = open(RandomTokenActivity.class);
        // The server's ids run 6, 7, 8 here: one for the first token, one after next is clicked,
        // and one after a minute.
        assertEquals(6, awaitStored(activity, 1).token_id_reference);

        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(7, awaitStored(activity, 2).token_id_reference);

        // A minute of looper time makes the screen renew its token on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(8, awaitStored(activity, 3).token_id_reference);
    }

    @Test
    public void offlineShowsTokenWithWarning() {
        login();
        offline();
        Activity activity = open(RandomTokenActivity.class);

        await(() -> context.getString(R.string.not_connected).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(activity, R.id.txtTokenNumber).matches("[1-9]\\d{3} \\d{4}"));
        // Offline, the token is shown but not stored, so the token table stays empty.
        assertEquals(List.of(), DBUtils.readAllTokens());
    }
}
