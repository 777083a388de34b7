/*
 * Drives the company serial screen as a user would: it types into the serial field and clicks
 * validate. A known serial must be resolved by the test server into a stored host row and must
 * open the user serial screen. A blank or unknown serial must show the invalid-serial dialog,
 * store no host row and leave the screen in place.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.telnolor.adgtokenapp.activities.CompanySerialActivity;
import com.telnolor.adgtokenapp.activities.UserSerialActivity;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.utils.DBUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The company serial screen, opened from the package's launch intent. */
public class CompanySerialTest extends AppTestCase {

    /**
     * Opening through the launch intent tests the manifest's launcher entry, not just the class.
     */
    private Activity launch() {
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void launchIntentOpensCompanySerialScreen() {
        assertEquals(CompanySerialActivity.class, launch().getClass());
    }

    @Test
    public void knownSerialSavesHostAndOpensUserSerial() {
        Activity activity = launch();
        // The spaces around the serial check that it is trimmed before the lookup, since the
        // stored serial has none.
        type(activity, R.id.editTextSerial, " TEL-0001 ");
        activity.findViewById(R.id.button_validate).performClick();

        assertOpens(UserSerialActivity.class, awaitNext(activity));
        CompanySerial host = DBUtils.readHost();
        assertEquals("TEL-0001", host.company_serial);
        assertEquals(server.url(), host.host);
        assertEquals("key-tel-0001", host.api_key);
        assertEquals("Telnolor Demo", host.client_name);
        // The success toast and the button shown again mean the screen restores its state after
        // the request, as well as moving on.
        assertEquals(context.getString(R.string.valid_serial_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_validate).getVisibility());
    }

    @Test
    public void blankSerialAlertsWithoutRequest() {
        Activity activity = launch();
        // Spaces only count as blank, so validation must fail before any request is made.
        type(activity, R.id.editTextSerial, "   ");
        activity.findViewById(R.id.button_validate).performClick();

        awaitDialog("Serial inválido");
        // the progress shows only once a request is made
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertNull(DBUtils.readHost());
    }

    @Test
    public void unknownSerialAlertsAndStays() {
        Activity activity = launch();
        type(activity, R.id.editTextSerial, "NO-EXISTE");
        activity.findViewById(R.id.button_validate).performClick();

        // Waiting for the button to reappear first makes sure the request has finished before the
        // dialog and the lack of navigation are checked.
        await(() -> activity.findViewById(R.id.button_validate).getVisibility() == View.VISIBLE);
        awaitDialog("Serial inválido");
        assertStays(activity);
        assertNull(DBUtils.readHost());
    }
}
