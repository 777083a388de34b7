/*
 * Checks the static helpers by calling them directly and comparing the results with fixed values.
 * Date strings use yyyy-MM-dd, with a time part where a method needs one. The DBUtils tests write
 * rows and read them back in the order they were stored. The VolleyErrorMsg test reads the title
 * and message of the dialog it opens through ShadowDialog.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.telnolor.adgtokenapp.activities.PinActivity;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.models.Token;
import com.telnolor.adgtokenapp.models.User;
import com.telnolor.adgtokenapp.utils.Clipboard;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.DateTime;
import com.telnolor.adgtokenapp.utils.MathUtils;
import com.telnolor.adgtokenapp.volley.VolleyErrorMsg;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The utilities. */
public class UtilsTest extends AppTestCase {

    @Test
    public void dateTimeReadsAndComparesDates() {
        // 5 March 2024 was a Tuesday, and getDayNumber returns Calendar's constant for that day.
        assertEquals(Calendar.TUESDAY, DateTime.getDayNumber("2024-03-05"));
        assertTrue(DateTime.isDayOFWeek("2024-03-05 10:00:00", Calendar.TUESDAY));
        assertFalse(DateTime.isDayOFWeek("2024-03-05 10:00:00", Calendar.MONDAY));
        // Day names come back in Spanish; Wednesday is expected as Miercoles without an accent,
        // while Sábado keeps its accent.
        assertEquals("Sábado", DateTime.getDayText("2024-03-09"));
        assertEquals("Miercoles", DateTime.getDayText("2024-03-06"));
        // DaysBetween counts whole days from the first date to the second: 1 to 5 March gives 4.
        assertEquals(4, DateTime.DaysBetween("2024-03-01", "2024-03-05", "yyyy-MM-dd"));
        // A later start gives a negative count: 2 March 12:00 back to 1 March 00:00 is 36 hours,
        // reported as -1, so part days are dropped toward zero.
        assertEquals(-1, DateTime.DaysBetween("2024-03-02 12:00", "2024-03-01 00:00", "yyyy-MM-dd HH:mm"));
        // BetweenDates takes the bounds in either order and includes the end: 5 March lies between
        // 10 and 1 March, and 10 March counts as between 1 and 10 March.
        assertTrue(DateTime.BetweenDates("2024-03-10", "2024-03-01", "2024-03-05", "yyyy-MM-dd"));
        assertTrue(DateTime.BetweenDates("2024-03-01", "2024-03-10", "2024-03-10", "yyyy-MM-dd"));
        assertFalse(DateTime.BetweenDates("2024-03-01", "2024-03-10", "2024-03-11", "yyyy-MM-dd"));
        // An unparsable bound gives false rather than an exception.
        assertFalse(DateTime.BetweenDates("2024-03-01", "no es fecha", "2024-03-05", "yyyy-MM-dd"));
        assertTrue(DateTime.beforeToday("2000-01-01"));
        // Today is neither before nor after today, so both comparisons are strict.
        assertFalse(DateTime.beforeToday(DateTime.getDate()));
        assertFalse(DateTime.afterToday(DateTime.getDate()));
        assertTrue(DateTime.afterToday("2999-01-01"));
        // getDateTime uses a 12-hour clock, with hours 01 to 12, followed by a non-blank day-part
        // marker.
        assertTrue(DateTime.getDateTime().matches("\\d{4}-\\d{2}-\\d{2} (0[1-9]|1[0-2]):\\d{2}:\\d{2} \\S+"));
        // The week starts on Monday.
        assertEquals(Calendar.MONDAY, DateTime.getDayNumber(DateTime.getFirstDateOfWeek()));
        assertTrue(DateTime.getFirstDateOfMonth().endsWith("-01"));
    }

    @Test(expected = NullPointerException.class)
    public void isDayOfWeekNeedsTheTime() {
        // isDayOFWeek needs the time part; without it the call throws NullPointerException.
        DateTime.isDayOFWeek("2024-03-05", Calendar.TUESDAY);
    }

    @Test
    public void mathUtilsRoundToTwoDecimals() {
        // round2Decimals returns a string with a comma thousands separator and exactly two
        // decimals.
        assertEquals("1,234.50", MathUtils.round2Decimals(1234.5));
        // roundToDecimals works at the second decimal: 1.125 becomes 1.13 and -2.4951 becomes
        // -2.5, compared with no tolerance.
        assertEquals(1.13, MathUtils.roundToDecimals(1.125), 0);
        assertEquals(-2.5, MathUtils.roundToDecimals(-2.4951), 0);
    }

    @Test
    public void clipboardPastesWhatWasCopied() {
        Activity activity = open(PinActivity.class);
        // A paste also shows the toast Texto pegado.
        Clipboard.copyToClipboard(activity, "1234 5678");
        assertEquals("1234 5678", Clipboard.pasteFromClipboard(activity));
        assertEquals("Texto pegado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipboardPastesWithoutAnEarlierCopy() throws Exception {
        Activity activity = open(PinActivity.class);
        // as in a new process, where nothing was copied through Clipboard yet
        Field manager = Clipboard.class.getDeclaredField("clipboardManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // With nothing on the system clipboard, a paste returns an empty string.
        assertEquals("", Clipboard.pasteFromClipboard(activity));

        ClipboardManager system = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        system.setPrimaryClip(ClipData.newPlainText("text", "8765 4321"));
        // The paste then reads the system clipboard itself, so it returns text put there by other
        // code.
        assertEquals("8765 4321", Clipboard.pasteFromClipboard(activity));
        system.setPrimaryClip(ClipData.newRawUri("uri", Uri.parse("https://telnolor.example/token")));
        // A URI clip comes back as the text of the URI.
        assertEquals("https://telnolor.example/token", Clipboard.pasteFromClipboard(activity));
    }

    @Test
    public void dbUtilsUpdateAndDeleteOnlyTheirRows() {
        CompanySerial first = saveHost(0);
        CompanySerial second = saveHost(0);
        second.company_serial = "TEL-0002";
        DBUtils.writeHost(second);
        second.email = "luis@telnolor.example";
        second.user_serial = "USR-1002";
        second.user_serial_validated = 1;
        // updateHost changes only the second host's row; the first keeps user_serial_validated at
        // 0.
        DBUtils.updateHost(second);
        List<CompanySerial> hosts = DBUtils.readAllHosts();
        assertEquals(2, hosts.size());
        // readAllHosts returns the rows in the order they were stored.
        assertEquals(first.company_serial, hosts.get(0).company_serial);
        assertEquals(0, hosts.get(0).user_serial_validated);
        assertEquals("luis@telnolor.example", hosts.get(1).email);
        assertEquals(1, hosts.get(1).user_serial_validated);

        for (int id : new int[]{1, 2}) {
            User user = new User();
            user.id_reference = id;
            DBUtils.writeUser(user);
        }
        User gone = new User();
        gone.id_reference = 1;
        // deleteUser removes the user with id_reference 1, so readUser then returns the one with
        // 2.
        DBUtils.deleteUser(gone);
        assertEquals(2, DBUtils.readUser().id_reference);
    }

    @Test
    public void dbUtilsPicksUnusedTokensOnly() {
        ArrayList<Token> tokens = new ArrayList<>();
        for (int id : new int[]{3, 4}) {
            Token token = new Token();
            token.token_id_reference = id;
            token.token = "1000000" + id;
            tokens.add(token);
        }
        DBUtils.writeTokens(tokens);
        Token used = tokens.get(0);
        used.used = 1;
        used.active = 1;
        DBUtils.updateToken(used);
        // With token 3 marked used, only token 4 can be picked; five calls check that a used token
        // is never returned.
        for (int i = 0; i < 5; i++) {
            assertEquals(4, DBUtils.getRandomToken().token_id_reference);
        }
        // Picking a token does not mark it active, and index 1 is token 4 because rows come back
        // in the order they were stored.
        assertEquals(0, DBUtils.readAllTokens().get(1).active);

        tokens.get(1).used = 1;
        DBUtils.updateToken(tokens.get(1));
        // With every token used there is nothing to pick, and getRandomToken returns null.
        assertNull(DBUtils.getRandomToken());
    }

    /** The title and message of the dialog that VolleyErrorMsg shows for the error. */
    private static List<String> shownFor(Activity activity, VolleyError error, String datos) {
        // Passing true as the last argument makes the error open a dialog; the final check passes
        // false and expects none.
        VolleyErrorMsg.onErrorResponse(error, activity, datos, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return List.of(((TextView) dialog.findViewById(R.id.titleTxt)).getText().toString(), ((TextView) dialog.findViewById(R.id.messageTxt)).getText().toString());
    }

    @Test
    public void volleyErrorMsgTitlesEachErrorKind() {
        Activity activity = open(PinActivity.class);
        // A 401 response in an AuthFailureError gives the wrong-credentials message, while an
        // AuthFailureError built from a message shows Autenticación fallida with that message.
        NetworkResponse unauthorized = new NetworkResponse(401, new byte[0], false, 0, new ArrayList<>());
        assertEquals(List.of("Datos inválidos!", "Usuario y/o contraseña incorrectos."), shownFor(activity, new AuthFailureError(unauthorized), "Login"));
        // A non-empty datos prefixes the message, as in Login: java.io.IOException: sin red; the
        // NetworkError with an empty datos shows no prefix.
        assertEquals(List.of("No hay conexión", "Login: java.io.IOException: sin red"), shownFor(activity, new NoConnectionError(new IOException("sin red")), "Login"));
        assertEquals(List.of("Error de conexión", "java.io.IOException: reset"), shownFor(activity, new NetworkError(new IOException("reset")), ""));
        assertEquals(List.of("Autenticación fallida", "Login: token vencido"), shownFor(activity, new AuthFailureError("token vencido"), "Login"));
        assertEquals(List.of("Error interno (Parse Error)", "Login: org.json.JSONException: x"), shownFor(activity, new ParseError(new org.json.JSONException("x")), "Login"));
        // A ServerError with no cause falls through to the generic title and message.
        assertEquals(List.of("Error", "Se ha producido un error desconocido"), shownFor(activity, new ServerError(), "Login"));

        Dialog last = ShadowDialog.getLatestDialog();
        VolleyErrorMsg.onErrorResponse(new VolleyError("oculto"), activity, "Login", false);
        // With false no new dialog opens, so the latest dialog is still the one from before.
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
