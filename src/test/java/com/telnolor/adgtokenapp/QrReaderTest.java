/*
 * Tests QR reading on both serial screens. The reader opens as a dialog fragment tagged qr_dialog,
 * and the test hands codes to its QRCodeReaderView through read. Each read code must appear in the
 * screen's serial field and go through the same validation as typed input, which leads on to the
 * next screen. Further cases check that reading works after pause and resume, and that a code read
 * twice in a row is handed on only once.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.telnolor.adgtokenapp.activities.CompanySerialActivity;
import com.telnolor.adgtokenapp.activities.LoginActivity;
import com.telnolor.adgtokenapp.activities.UserSerialActivity;
import com.telnolor.adgtokenapp.utils.DBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The QR reader on both serial screens hands a read code to the open screen, which validates it. */
public class QrReaderTest extends AppTestCase {

    /** The camera view of the one open reader dialog. */
    private static QRCodeReaderView reader(AppCompatActivity activity) {
        // Idling runs the pending fragment transaction, so the dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one fragment means that a repeated click has not opened a second reader.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("qr_dialog");
        return dialog.getDialog().findViewById(R.id.qrDecoderView);
    }

    /** Finds the one open reader dialog and has its camera read the code. */
    private static void read(AppCompatActivity activity, String code) {
        reader(activity).read(code);
    }

    @Test
    public void companySerialReadFromQrIsValidated() {
        CompanySerialActivity activity = open(CompanySerialActivity.class);
        activity.findViewById(R.id.qrCodeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click comes after the first dialog is showing, so the single-fragment check
        // in reader covers a double open.
        activity.findViewById(R.id.qrCodeBtn).performClick();
        read(activity, "TEL-0001");

        assertOpens(UserSerialActivity.class, awaitNext(activity));
        assertEquals("TEL-0001", text(activity, R.id.editTextSerial));
        assertEquals("TEL-0001", DBUtils.readHost().company_serial);
    }

    @Test
    public void userSerialReadFromMenuQrIsValidated() {
        // saveHost(0) leaves a host row whose user serial is not yet validated, which is what the
        // user serial screen works on.
        saveHost(0);
        UserSerialActivity activity = open(UserSerialActivity.class);
        type(activity, R.id.editTextImei, "device-1");
        shadowOf(activity).clickMenuItem(R.id.item_qr_reader);
        read(activity, "USR-1001");

        assertOpens(LoginActivity.class, awaitNext(activity));
        assertEquals("USR-1001", text(activity, R.id.editTextUserSerial));
    }

    @Test
    public void readingGoesOnAfterPauseAndResume() {
        // The screen is built with an explicit intent through a controller kept here, so the same
        // instance can be paused and resumed.
        ActivityController<CompanySerialActivity> controller = Robolectric.buildActivity(CompanySerialActivity.class, new Intent(context, CompanySerialActivity.class)).setup();
        CompanySerialActivity activity = controller.get();
        activity.findViewById(R.id.qrCodeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pause and resume happen while the dialog is open, and the reader must still take the
        // code afterwards.
        controller.pause().resume();
        read(activity, "TEL-0001");

        assertOpens(UserSerialActivity.class, awaitNext(activity));
    }

    @Test
    public void aCodeHeldInViewIsHandedOnOnce() {
        CompanySerialActivity activity = open(CompanySerialActivity.class);
        activity.findViewById(R.id.qrCodeBtn).performClick();
        QRCodeReaderView reader = reader(activity);
        reader.read("TEL-0001");
        // The same code read twice, as a camera holding it in view would, must lead to one
        // navigation and one stored host.
        reader.read("TEL-0001");

        assertOpens(UserSerialActivity.class, awaitNext(activity));
        settle();
        // After settle, no second activity start has been queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, DBUtils.readAllHosts().size());
    }
}
