/*
 * Tests the PIN screen through the keys of its pad. With no stored PIN, a first entry must be
 * repeated exactly before the PIN is stored and the token screen opens. With a stored PIN, a
 * single entry is compared against it. A mismatch shows the incorrect-PIN toast and keeps the
 * screen open.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.telnolor.adgtokenapp.activities.GenerateTokenActivity;
import com.telnolor.adgtokenapp.activities.PinActivity;
import com.telnolor.adgtokenapp.models.Pin;
import com.telnolor.adgtokenapp.utils.DBUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The PIN screen sets a PIN the first time and checks it after. */
public class PinTest extends AppTestCase {

    /** Presses the digit keys of the PIN pad; the fourth digit submits. */
    private static void enter(Activity activity, String pin) {
        View pad = activity.findViewById(R.id.passcode_view);
        for (char digit : pin.toCharArray()) {
            // Each key is found by an Integer tag: '5' - '0' gives 5, which findViewWithTag
            // matches by equals, so a key tagged with the string "5" would not match.
            pad.findViewWithTag(digit - '0').performClick();
        }
    }

    @Test
    public void firstPinEnteredTwiceIsSavedAndOpensTokens() {
        Activity activity = open(PinActivity.class);
        enter(activity, "2580");
        enter(activity, "2580");

        assertEquals("2580", DBUtils.readPin().pin);
        assertOpens(GenerateTokenActivity.class, awaitNext(activity));
    }

    @Test
    public void differentSecondEntryFails() {
        Activity activity = open(PinActivity.class);
        enter(activity, "2580");
        enter(activity, "1111");

        assertEquals("PIN incorrecto", ShadowToast.getTextOfLatestToast());
        // A mismatched second entry stores nothing.
        assertNull(DBUtils.readPin());
        assertStays(activity);
    }

    @Test
    public void savedPinOpensTokensOnlyWhenRight() {
        Pin pin = new Pin();
        pin.pin = "2580";
        DBUtils.writePin(pin);
        Activity activity = open(PinActivity.class);
        // A wrong entry comes first to check that one failure does not block the screen, since the
        // right PIN afterwards must still open the token screen.
        enter(activity, "1234");
        assertEquals("PIN incorrecto", ShadowToast.getTextOfLatestToast());
        assertStays(activity);

        enter(activity, "2580");
        assertOpens(GenerateTokenActivity.class, awaitNext(activity));
    }
}
