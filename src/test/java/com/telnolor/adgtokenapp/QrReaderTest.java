package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.telnolor.adgtokenapp.activities.CompanySerialActivity;
import com.telnolor.adgtokenapp.activities.LoginActivity;
import com.telnolor.adgtokenapp.activities.UserSerialActivity;
import com.telnolor.adgtokenapp.utils.DBUtils;

import org.junit.Test;

/** J2: the QR reader on both serial screens hands a read code to the open screen, which validates it. */
public class QrReaderTest extends AppTestCase {

    /** Finds the one open reader dialog and has its camera read the code. */
    private static void read(AppCompatActivity activity, String code) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("qr_dialog");
        QRCodeReaderView reader = dialog.getDialog().findViewById(R.id.qrDecoderView);
        reader.read(code);
    }

    @Test
    public void companySerialReadFromQrIsValidated() {
        CompanySerialActivity activity = open(CompanySerialActivity.class);
        activity.findViewById(R.id.qrCodeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.qrCodeBtn).performClick();
        read(activity, "TEL-0001");

        assertOpens(UserSerialActivity.class, awaitNext(activity));
        assertEquals("TEL-0001", text(activity, R.id.editTextSerial));
        assertEquals("TEL-0001", DBUtils.readHost().company_serial);
    }

    @Test
    public void userSerialReadFromMenuQrIsValidated() {
        saveHost(0);
        UserSerialActivity activity = open(UserSerialActivity.class);
        type(activity, R.id.editTextImei, "device-1");
        shadowOf(activity).clickMenuItem(R.id.item_qr_reader);
        read(activity, "USR-1001");

        assertOpens(LoginActivity.class, awaitNext(activity));
        assertEquals("USR-1001", text(activity, R.id.editTextUserSerial));
    }
}
