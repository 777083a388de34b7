/*
 * Checks the built app under Robolectric. Each activity that the package manager lists from the
 * manifest is opened by its component name alone. The generated view bindings are then inflated
 * with a live activity's inflater, so the real layouts are bound.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

import com.telnolor.adgtokenapp.activities.PinActivity;
import com.telnolor.adgtokenapp.databinding.ActivityCompanySerialBinding;
import com.telnolor.adgtokenapp.databinding.ActivityLoginBinding;
import com.telnolor.adgtokenapp.databinding.ActivityUserSerialBinding;
import com.telnolor.adgtokenapp.databinding.ContentMainBinding;

import org.junit.Test;

/** The app as built: its manifest's activities open, and the view bindings bind the real layouts. */
public class BuildTest extends AppTestCase {

    @Test
    public void everyManifestActivityOpens() throws Exception {
        ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The manifest declares exactly seven activities, so adding or removing one changes this
        // count and fails the test.
        assertEquals(7, activities.length);
        for (ActivityInfo info : activities) {
            // The intent carries only the component and no extras, so each activity must open
            // without the data that its usual caller would pass.
            Activity activity = open(new Intent().setComponent(new ComponentName(context, info.name)));
            assertNotNull(info.name, activity.getWindow().getDecorView());
        }
    }

    @Test
    public void viewBindingsBindTheirLayouts() {
        // An activity's inflater carries that activity's theme, which the Material views in these
        // layouts need; PinActivity is used only to supply it.
        LayoutInflater inflater = open(PinActivity.class).getLayoutInflater();
        assertNotNull(ActivityCompanySerialBinding.inflate(inflater).qrCodeBtn);
        assertNotNull(ActivityLoginBinding.inflate(inflater).passwordLayout);
        assertNotNull(ActivityUserSerialBinding.inflate(inflater).copyImeiBtn);
        // The layout sets the timer indicator's maximum to 60, matching the one-minute token
        // renewal that the token tests check.
        assertEquals(60, ContentMainBinding.inflate(inflater).timerProgressIndicator.getMax());
    }
}
