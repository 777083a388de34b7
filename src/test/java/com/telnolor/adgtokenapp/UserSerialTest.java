/*
 * Tests UserSerialActivity with a fixed ANDROID_ID, which the screen shows as the device id once
 * READ_PHONE_STATE is granted. Each test first saves a host with saveHost. With 0 the screen stays
 * to take a serial; with 1 it moves straight on to LoginActivity. Validation changes the stored
 * host, which is read back through DBUtils.readHost. An accepted serial fills email and
 * user_serial and sets user_serial_validated to 1. A serial rejected for this device clears them
 * and keeps the screen open behind an alert.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.telnolor.adgtokenapp.activities.LoginActivity;
import com.telnolor.adgtokenapp.activities.UserSerialActivity;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.utils.DBUtils;

import org.junit.Before;
import org.junit.Test;

/** The user serial screen binds this device to a user serial of the resolved company. */
public class UserSerialTest extends AppTestCase {

    @Before
    public void deviceId() {
        // The same value is expected in editTextImei, which shows that the device id on screen
        // comes from ANDROID_ID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    private Activity openGranted() {
        // Granting the permission before the activity starts lets it fill the device id field
        // during setup, as the first test asserts.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return open(UserSerialActivity.class);
    }

    @Test
    public void validSerialValidatesHostAndOpensLogin() {
        saveHost(0);
        Activity activity = openGranted();
        assertEquals("a1b2c3d4e5f60718", text(activity, R.id.editTextImei));
        type(activity, R.id.editTextUserSerial, "USR-1001");
        activity.findViewById(R.id.button_validate).performClick();

        assertOpens(LoginActivity.class, awaitNext(activity));
        CompanySerial host = DBUtils.readHost();
        assertEquals("ana@telnolor.example", host.email);
        assertEquals("USR-1001", host.user_serial);
        assertEquals(1, host.user_serial_validated);
    }

    @Test
    public void deviceIdShowsFromPermissionResultAndCopies() {
        saveHost(0);
        UserSerialActivity activity = open(UserSerialActivity.class);
        // Without the grant, the device id field starts empty.
        assertEquals("", text(activity, R.id.editTextImei));

        // Delivering a granted result straight to onRequestPermissionsResult fills the field
        // without any system prompt.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("a1b2c3d4e5f60718", text(activity, R.id.editTextImei));

        // The copy button puts the device id on the system clipboard as the first item of the
        // primary clip.
        activity.findViewById(R.id.copyImeiBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a1b2c3d4e5f60718", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emptySerialAlerts() {
        saveHost(0);
        Activity activity = openGranted();
        // Validating with the serial field left empty only alerts, and the stored host is not read
        // here.
        activity.findViewById(R.id.button_validate).performClick();

        awaitDialog("Serial inválido");
        assertStays(activity);
    }

    @Test
    public void serialOfAnotherDeviceResetsHostAndAlerts() {
        CompanySerial saved = saveHost(0);
        // The host is rewritten with an email and serial already set, so the test can see them
        // cleared.
        saved.email = "previo@telnolor.example";
        saved.user_serial = "USR-0000";
        DBUtils.writeHost(saved);
        Activity activity = openGranted();
        // USR-1002 is not accepted for this device, unlike USR-1001 in the first test.
        type(activity, R.id.editTextUserSerial, "USR-1002");
        activity.findViewById(R.id.button_validate).performClick();

        awaitDialog("Serial inválido");
        CompanySerial host = DBUtils.readHost();
        assertEquals("", host.email);
        assertEquals("", host.user_serial);
        assertEquals(0, host.user_serial_validated);
        assertStays(activity);
    }

    @Test
    public void validatedHostGoesStraightToLogin() {
        saveHost(1);
        Activity activity = open(UserSerialActivity.class);

        assertOpens(LoginActivity.class, awaitNext(activity));
    }
}
