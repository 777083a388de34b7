/*
 * Exercises the token screen that a real login through the login screen opens. openLoggedIn waits
 * until an eight-digit token, shown as two groups of four, appears, and the other checks build on
 * that. Those checks cover the header texts, the countdown and its progress indicator, renewal
 * after a minute, and the next, copy, QR and exit buttons. Two cases open the screen directly
 * instead, to check that it finishes once left and that it shows nothing without a session.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telnolor.adgtokenapp.activities.GenerateTokenActivity;
import com.telnolor.adgtokenapp.utils.DBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The token screen that the login opens. */
public class GenerateTokenTest extends AppTestCase {

    private Activity openLoggedIn() {
        Activity activity = open(login());
        // The token arrives from the server after the screen opens, so tests start only once the
        // field holds the formatted value.
        await(() -> text(activity, R.id.txtTokenNumber).matches("\\d{4} \\d{4}"));
        return activity;
    }

    @Test
    public void showsUserAndServerTokenAndRenewsItEveryMinute() {
        Activity activity = openLoggedIn();
        assertEquals("Telnolor Demo", text(activity, R.id.txtCompany));
        assertEquals("Ana Pérez", text(activity, R.id.txtUser));
        assertEquals("Supervisor: S-12 - Luis Gómez", text(activity, R.id.txtSupervisor));
        String first = text(activity, R.id.txtTokenNumber);
        // The shown token is the stored one with its separating space added; for example, "1234
        // 5678" here matches a stored "12345678".
        assertEquals(DBUtils.readToken().token, first.replace(" ", ""));

        // Advancing the main looper's clock by 10 s lets the countdown tick. The range 45 to 50
        // allows for time already spent since the token appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int left = Integer.parseInt(text(activity, R.id.txtTimer));
        assertTrue(left + " s left", left >= 45 && left <= 50);
        // The circular indicator holds the same seconds left as the text, on the 0 to 60 scale set
        // in the layout.
        assertEquals(left, ((CircularProgressIndicator) activity.findViewById(R.id.timerProgressIndicator)).getProgress());

        // Another 50 s brings the total to a full minute, past the countdown's end, so a new token
        // must be fetched and stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        await(() -> !text(activity, R.id.txtTokenNumber).equals(first) && text(activity, R.id.txtTokenNumber).matches("\\d{4} \\d{4}"));
        assertEquals(DBUtils.readToken().token, text(activity, R.id.txtTokenNumber).replace(" ", ""));
    }

    @Test
    public void nextCopyAndQrWorkOnTheShownToken() throws Exception {
        Activity activity = openLoggedIn();
        String first = text(activity, R.id.txtTokenNumber);
        activity.findViewById(R.id.btnNext).performClick();
        // The wait also requires btnNext to be enabled again, which means the fetch it started has
        // finished before copy and QR are tried.
        await(() -> !text(activity, R.id.txtTokenNumber).equals(first) && activity.findViewById(R.id.btnNext).isEnabled());
        String shown = text(activity, R.id.txtTokenNumber);

        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the token exactly as shown, space included.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.btnQrCode).performClick();
        // The QR dialog is the latest one shown, and its bitmap is decoded with ZXing to check
        // that it encodes the shown text exactly.
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.ivQrCode);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(shown, new QRCodeReader().decode(binary).getText());

        activity.findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenFinishesIt() {
        // The screen is built without a login; pausing and then stopping it models the user
        // leaving.
        ActivityController<GenerateTokenActivity> controller = Robolectric.buildActivity(GenerateTokenActivity.class).setup();
        controller.pause().stop();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void loggedOutScreenStaysEmpty() {
        Activity activity = open(GenerateTokenActivity.class);
        // settle gives pending work 1.5 s to run, so the empty fields show that nothing was
        // loaded, not just that loading had not yet finished.
        settle();
        assertEquals("", text(activity, R.id.txtTokenNumber));
        assertEquals("", text(activity, R.id.txtCompany));
        assertEquals("", text(activity, R.id.txtTimer));
        assertStays(activity);
    }
}
