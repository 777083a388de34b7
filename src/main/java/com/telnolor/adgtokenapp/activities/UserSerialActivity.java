/*
 * Collects the device identifier and a user serial, checks the serial through a remote call, and
 * moves on to LoginActivity once it is accepted. On creation it reads the stored host record: a
 * record whose user_serial_validated is nonzero sends the user straight to login, and otherwise
 * the form stays open. The serial can be typed, or it can come from the QR reader dialog, whose
 * result arrives as a broadcast that fills the field and starts validation at once. The fields
 * serialValidated and validating carry state between the form, the two QR entry points and the
 * success and failure callbacks.
 */
package com.telnolor.adgtokenapp.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.telnolor.adgtokenapp.R;
import com.telnolor.adgtokenapp.api.UserSerialApi;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.utils.Clipboard;
import com.telnolor.adgtokenapp.utils.Connectivity;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.DeviceInfo;
import com.telnolor.adgtokenapp.utils.QRReaderDialog;
import com.telnolor.adgtokenapp.utils.ShowDialog;

import java.util.Objects;

public class UserSerialActivity extends AppCompatActivity {
    TextInputEditText editTextImei, editTextUserSerial; //campos del serial.
    /**
     * Zero while the serial is not accepted. Both QR entry points open the dialog only at zero,
     * and runnableNegative sets it back to zero.
     */
    int serialValidated;
    /**
     * Set when a validation attempt starts and cleared by runnableNegative.
     */
    boolean validating;
    /**
     * Created and registered in setQrDecoderReceiver during onCreate, and unregistered in
     * onDestroy.
     */
    BroadcastReceiver qrDecoderReceiver;

    /**
     * Only the validate button is routed here, so any other view id does nothing.
     */
    View.OnClickListener buttonClickEvent = v -> {
        if (v.getId() == R.id.button_validate) {
            validateSerial();
        }
    };
    /**
     * Success path, used both for the stored-state check and as CheckSerial's positive callback.
     * Calling finish() after starting login keeps the serial form off the back stack.
     */
    Runnable runnablePositive = () -> {
        Intent intent = new Intent(UserSerialActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    };
    /**
     * Failure path: clears the accepted flag so the QR dialog can open again, and marks that no
     * check is running.
     */
    Runnable runnableNegative = new Runnable() {
        @Override
        public void run() {
            serialValidated = 0;
            validating = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_serial);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Views must be bound before the receiver is registered, because the receiver writes into
        // editTextUserSerial.
        linkObjectView();
        setQrDecoderReceiver();
    }

    /**
     * Binds views and listeners, restores any stored serial, and uses the stored host record to
     * decide whether to stay on this screen.
     */
    public void linkObjectView() {
        serialValidated = 0;
        Button button_validate = findViewById(R.id.button_validate);
        ImageView copyImeiBtn = findViewById(R.id.copyImeiBtn);
        ImageView qrCodeBtn = findViewById(R.id.qrCodeBtn);

        editTextImei = findViewById(R.id.editTextImei);
        editTextUserSerial = findViewById(R.id.editTextUserSerial);
        button_validate.setOnClickListener(buttonClickEvent);

        // With no stored host record nothing is prefilled and serialValidated stays 0, so the
        // empty form is shown.
        CompanySerial host = DBUtils.readHost();
        if (host != null) {
            // matches("") is true only for the empty string, so any non-empty stored serial is
            // shown.
            if (host.user_serial != null && !host.user_serial.matches("")) {
                editTextUserSerial.setText(host.user_serial);
            }
            //usuario ya valido por tanto ya cuenta con serial
            serialValidated = host.user_serial_validated;
            // A stored flag of 0 runs the failure reset and keeps the form, and any other value
            // runs the success path. finish() does not end this method, so permissions and
            // listeners are still set up afterwards.
            if (serialValidated == 0) {
                runnableNegative.run();
            } else {
                runnablePositive.run();
            }
        }

        // This also fills the identifier field when phone-state access is already granted.
        // Otherwise the field is filled later in onRequestPermissionsResult.
        setPermissions();

        // Copies the trimmed identifier text. requireNonNull throws if the field has no Editable.
        copyImeiBtn.setOnClickListener((v) ->
                Clipboard.copyToClipboard(UserSerialActivity.this, Objects.requireNonNull(editTextImei.getText()).toString().trim()));

        // Scanning is offered only while the serial is not yet accepted.
        qrCodeBtn.setOnClickListener((v) -> {
            if (serialValidated == 0) {
                openQRDialog();
            }
        });
    }

    /**
     * Checks locally first. If the identifier or the serial is empty after trimming, the
     * invalid-serial alert is shown and no request is built. Otherwise the remote check is wrapped
     * in a Runnable and handed to the network check, with hideProgress passed to CheckSerial as
     * its progress callback.
     */
    private void validateSerial() {
        validating = true;
        if (Objects.requireNonNull(editTextImei.getText()).toString().trim().matches("") ||
                Objects.requireNonNull(editTextUserSerial.getText()).toString().trim().matches("")) {
            ShowDialog.Alert(UserSerialActivity.this, "Serial inválido", getString(R.string.invalid_serial_message), true);
        } else {
            Runnable runnable = () -> {
                Runnable runnableProgress = this::hideProgress;
                // The spinner takes the place of the validate button, and an invisible button
                // receives no taps while the check is pending.
                showProgress();
                UserSerialApi.CheckSerial(UserSerialActivity.this, editTextImei.getText().toString().trim(), editTextUserSerial.getText().toString().trim(), runnablePositive, runnableNegative, runnableProgress);
            };

            // The request starts only when this helper runs the given runnable.
            Connectivity.isNetworkAvailable(UserSerialActivity.this, true, runnable);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of going through the default handler.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Supplies the QR reader item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_user_serial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The QR item is reported as handled (true) even when the serial is already accepted and
        // no dialog opens.
        if (item.getItemId() == R.id.item_qr_reader) {
            if (serialValidated == 0) {
                openQRDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered as not exported, so broadcasts sent by other apps do not reach it.
     */
    private void setQrDecoderReceiver() {
        qrDecoderReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (Objects.equals(intent.getAction(), QRReaderDialog.ACTION_QRDECODER)) {
                    // The decoded text replaces the serial field and starts validation right away.
                    // requireNonNull throws if the intent carries no extras.
                    editTextUserSerial.setText(Objects.requireNonNull(intent.getExtras()).getString(QRReaderDialog.ACTION_TEXT));
                    validateSerial();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(QRReaderDialog.ACTION_QRDECODER);
        ContextCompat.registerReceiver(this, qrDecoderReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The dialog is looked up by its tag first, so repeated taps while it is showing do not stack
     * a second instance.
     */
    private void openQRDialog() {
        QRReaderDialog qrReaderDialog = (QRReaderDialog) getSupportFragmentManager().findFragmentByTag("qr_dialog");

        if (qrReaderDialog == null) {
            qrReaderDialog = new QRReaderDialog();
            qrReaderDialog.show(getSupportFragmentManager(), "qr_dialog");
        }
    }

    /**
     * Each missing permission is requested on its own with a separate request code. Only code 1,
     * phone state, is acted on in onRequestPermissionsResult.
     */
    private void setPermissions() {
        // Verifica si el permiso fue concedido previamente
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Si no se ha concedido el permiso, solicitarlo al usuario
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            // Phone-state access is already granted, so the identifier can be read now.
            editTextImei.setText(DeviceInfo.getDeviceId(UserSerialActivity.this));
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 2);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 3);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 4);
        }

        if (ContextCompat.checkSelfPermission(this, "com.google.android.providers.gsf.permission.READ_GSERVICES") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"com.google.android.providers.gsf.permission.READ_GSERVICES"}, 6);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 7);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 8);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_CREDENTIALS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.USE_CREDENTIALS}, 9);
        }

        // Camera access is checked here at startup along with the rest. openQRDialog itself makes
        // no permission check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Verifica si el usuario concedió permiso para acceder al estado del teléfono
        if (requestCode == 1) {
            // An empty results array, which is what a cancelled request returns, counts as a
            // denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permiso concedido: se vuelve a leer el identificador del dispositivo.
                editTextImei.setText(DeviceInfo.getDeviceId(UserSerialActivity.this));
            } else {
                // El permiso fue denegado.
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That case is only logged, so destruction continues.
            unregisterReceiver(qrDecoderReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * showProgress and hideProgress swap the spinner and the validate button, looking both views
     * up on every call.
     */
    private void showProgress() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(R.id.button_validate).setVisibility(View.INVISIBLE);
    }

    private void hideProgress() {
        findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
        findViewById(R.id.button_validate).setVisibility(View.VISIBLE);
    }
}
