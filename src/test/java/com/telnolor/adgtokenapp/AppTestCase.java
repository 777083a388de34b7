package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolor.adgtokenapp.activities.LoginActivity;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.ShowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Each test runs the app under Robolectric against a fresh stand-in server, which the serials setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StandInServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, "stubs/server/data.json");
        context = RuntimeEnvironment.getApplication();
        // The serials setting gets this server's url, so serial lookups reach it. commit, not
        // apply, writes it before any screen opens.
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("serials_url", server.url() + "/hosts").commit();
    }

    /** ShowDialog keeps its last dialog in a static field: it is closed while its window still lives. */
    @After
    public void stopServer() {
        ShowDialog.closeDialog();
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void await(BooleanSupplier condition) {
        // This is a real-time deadline: replies come from the server's own threads, so the loop
        // sleeps between idles to let them arrive.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            // Runs what is posted to the main thread, such as Connectivity's runOnUiThread
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, for what must not happen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        // The condition stays false until 1500 ms pass, so this always idles that long and stays
        // well inside the 10 s limit.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name a component. A class not on the test classpath fails the test.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(new Intent(context, type));
    }

    /** Waits for the activity to start another of this app's and returns its intent (the permission requests pass). */
    protected static Intent awaitNext(Activity activity) {
        Intent[] next = new Intent[1];
        // Intents without a component, such as permission requests, are consumed and skipped. The
        // array lets the lambda hand back the intent it read.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** The activity has opened none of this app's activities and is not finishing. */
    protected static void assertStays(Activity activity) {
        // Drains every started intent; any that names a component, meaning one of this app's
        // screens, fails the test.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            org.junit.Assert.assertNull(next.getComponent());
        }
        org.junit.Assert.assertFalse(activity.isFinishing());
    }

    protected static void assertOpens(Class<? extends Activity> type, Intent intent) {
        assertNotNull(intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a ShowDialog dialog with that title and returns it. */
    protected static Dialog awaitDialog(String title) {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The title is looked up in R.id.titleTxt, so dialogs without that view never match.
            TextView titleTxt = dialog == null ? null : dialog.findViewById(R.id.titleTxt);
            return dialog != null && dialog.isShowing() && titleTxt != null && title.equals(titleTxt.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    protected void offline() {
        // A null active network makes Connectivity treat the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Logs Ana in through the login screen, as the app does, and returns the intent of the screen it opens. */
    protected Intent login() {
        // Saves a validated host row first, so the login screen fills in Ana's email itself and
        // only the password is typed.
        saveHost(1);
        Activity activity = open(LoginActivity.class);
        type(activity, R.id.password_text, "clave123");
        activity.findViewById(R.id.button_login).performClick();
        return awaitNext(activity);
    }

    /** The host row that a resolved company serial leaves, its user serial validated or not. */
    protected CompanySerial saveHost(int validated) {
        CompanySerial host = new CompanySerial();
        host.company_serial = "TEL-0001";
        host.host = server.url();
        host.api_key = "key-tel-0001";
        host.client_name = "Telnolor Demo";
        // An unvalidated row has no email and no user serial.
        host.email = validated == 1 ? "ana@telnolor.example" : null;
        host.user_serial = validated == 1 ? "USR-1001" : null;
        host.user_serial_validated = validated;
        DBUtils.writeHost(host);
        return host;
    }
}
