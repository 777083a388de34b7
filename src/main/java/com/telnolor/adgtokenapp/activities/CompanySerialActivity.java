/*
 * Collects a company serial, either typed into editTextSerial or sent by the QR reader dialog as a
 * broadcast, and checks it against the server before moving on to UserSerialActivity. A click on
 * the validate button and a matching broadcast both lead to validate. validate rejects a blank
 * serial with an alert and otherwise runs CompanySerialApi.GetHost behind a connectivity check.
 * While the request is out, the progress bar replaces the button, and the request's callbacks
 * restore it and, on success, replace this screen. The receiver is registered in onCreate and must
 * be unregistered in onDestroy.
 */
package com.telnolor.adgtokenapp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.telnolor.adgtokenapp.R;
import com.telnolor.adgtokenapp.api.CompanySerialApi;
import com.telnolor.adgtokenapp.utils.Connectivity;
import com.telnolor.adgtokenapp.utils.QRReaderDialog;
import com.telnolor.adgtokenapp.utils.ShowDialog;

public class CompanySerialActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate so lambdas and API callbacks can pass the activity through
     * getActivity.
     */
    Activity activity;
    /**
     * Raised at the start of each validate call and lowered by both result callbacks of GetHost.
     */
    boolean validating;
    TextInputEditText editTextSerial;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    BroadcastReceiver qrDecoderReceiver;

    /**
     * One listener serves both the validate button and the QR icon and picks the action by the
     * clicked view's id; a click from any other view does nothing.
     */
    View.OnClickListener buttonClickEvent = view -> {
        if (view.getId() == R.id.button_validate) {
            validate();
        } else if (view.getId() == R.id.qrCodeBtn) {
            openQRDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are requested before the layout is set, so the system prompt can appear as
        // the screen first opens.
        setPermissions();
        setContentView(R.layout.activity_company_serial);
        activity = this;
        linkObjectView();

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setQrDecoderReceiver();

    }

    public Activity getActivity() {
        return activity;
    }

    public void linkObjectView() {

        Button button_validate = findViewById(R.id.button_validate);
        ImageView qrCodeBtn = findViewById(R.id.qrCodeBtn);
        editTextSerial = findViewById(R.id.editTextSerial);

        button_validate.setOnClickListener(buttonClickEvent);
        qrCodeBtn.setOnClickListener(buttonClickEvent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void validate() {

        validating = true;

        // The serial is trimmed before the check, so a value of only spaces counts as empty;
        // matches("") is true only for the empty string.
        if (editTextSerial == null || editTextSerial.getText() == null || editTextSerial.getText().toString().trim().matches(""))
            ShowDialog.Alert(this, "Serial inválido", getString(R.string.invalid_serial_message), true);
        else
            getHost(editTextSerial.getText().toString().trim());
    }

    private void getHost(String serial) {
        // The request is wrapped so Connectivity.isNetworkAvailable decides whether it runs, and
        // the progress bar is shown only inside it.
        Runnable runnable = () -> {
            showProgress();

            // Three callbacks are passed: the first clears the flag and replaces this screen with
            // UserSerialActivity, the second only clears the flag, and the last restores the
            // button through hideProgress.
            CompanySerialApi.GetHost(this.getActivity(), serial, () -> {
                validating = false;
                goToNextActivity();
            }, () -> validating = false, this::hideProgress);
        };

        Connectivity.isNetworkAvailable(this, true, runnable);
    }

    private void showProgress() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(R.id.button_validate).setVisibility(View.INVISIBLE);
    }

    private void hideProgress() {
        findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
        findViewById(R.id.button_validate).setVisibility(View.VISIBLE);
    }

    private void goToNextActivity() {
        Intent intent = new Intent(this.getActivity(), UserSerialActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_serial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_qr_reader) {
            openQRDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Evento quando es receptado una respueta del QR
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void setQrDecoderReceiver() {
        this.qrDecoderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Only the QR decoder action is handled, and a null action is skipped before
                    // equals is called.
                    if (intent.getAction() != null && intent.getAction().equals(QRReaderDialog.ACTION_QRDECODER)) {
                        // Get extra data included in the Intent
                        editTextSerial.setText(intent.getExtras() != null ? intent.getExtras().getString(QRReaderDialog.ACTION_TEXT) : "");
                        validate();
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(QRReaderDialog.ACTION_QRDECODER);
        // The receiver is marked not exported, so it is not open to broadcasts from other apps.
        ContextCompat.registerReceiver(this, qrDecoderReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void openQRDialog() {

        // Looking the dialog up by tag stops a second one from being stacked while the reader is
        // already showing, for example after a quick double tap.
        QRReaderDialog qrReaderDialog = (QRReaderDialog) getSupportFragmentManager().findFragmentByTag("qr_dialog");

        if (qrReaderDialog == null) {
            qrReaderDialog = new QRReaderDialog();
            qrReaderDialog.show(getSupportFragmentManager(), "qr_dialog");
        }
    }

    public void setPermissions() {

        String[] PERMISSIONS = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WAKE_LOCK
        };

        int PERMISSION_ALL = 1;
        // All permissions are requested together, with request code 1, whenever at least one is
        // not yet granted.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    /**
     * Returns true when the context or the array is null, and also for an empty array. Returns
     * false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Failures, such as a receiver that is not registered, are printed and swallowed so
            // teardown continues.
            unregisterReceiver(qrDecoderReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
