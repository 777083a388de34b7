/*
 * Asks for a four-digit PIN before opening GenerateTokenActivity. setPasscodeView reads the saved
 * PIN through DBUtils. When one exists it becomes the view's local passcode and a success simply
 * moves on; otherwise a success first stores the entered number with savePin. Failures in either
 * branch show the same toast and leave the user on this screen.
 */
package com.telnolor.adgtokenapp.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hanks.passcodeview.PasscodeView;
import com.telnolor.adgtokenapp.R;
import com.telnolor.adgtokenapp.models.Pin;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.PasscodeViewTest;
import com.shashank.sony.fancytoastlib.FancyToast;

/**
 * Defines the app PIN authentication screen
 *
 */
public class PinActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        // Set up passcode view
        setPasscodeView();
    }


    /**
     * Setup passcode view
     *
     */
    private void setPasscodeView() {
        // Get passcode view
        PasscodeViewTest passcodeView = findViewById(R.id.passcode_view);

        // Set passcode statuses
        passcodeView.setPasscodeLength(4);
        passcodeView.setCorrectInputTip("PIN correcto!");
        passcodeView.setFirstInputTip("Ingrese un PIN de 4 digitos");
        passcodeView.setSecondInputTip("Reingrese el nuevo PIN");
        passcodeView.setWrongInputTip("PIN incorrecto");

        // Get saved pin
        Pin pin = DBUtils.readPin();

        // A null record, a null pin or an empty string all count as no saved PIN, so the user goes
        // through the branch that stores a new one instead of verifying.
        if (pin != null && pin.pin != null && !pin.pin.isEmpty()) {
            // Set pin
            passcodeView.setLocalPasscode(pin.pin)
                    .setListener(new PasscodeView.PasscodeViewListener() {
                        @Override
                        public void onFail() {

                            showFailMessage();
                        }

                        @Override
                        public void onSuccess(String number) {

                            // Opens main activity
                            goToMainActivity();
                        }
                    });

        } else {

            // Set passcode length
            passcodeView.setPasscodeLength(4)
                    .setListener(new PasscodeView.PasscodeViewListener() {
                        @Override
                        public void onFail() {

                            showFailMessage();
                        }

                        // The accepted number is written via savePin before goToMainActivity calls
                        // finish, so the write starts while this activity is still active.
                        @Override
                        public void onSuccess(String number) {

                            // Save pin number
                            savePin(number);

                            // Opens main activity
                            goToMainActivity();
                        }
                    });
        }
    }


    /**
     * Saves PIN to database
     *
     * @param number The pin digits
     */
    private void savePin(String number) {
        // Define new pin
        Pin new_pin = new Pin();
        // Only the pin field is set, and any other Pin fields keep their defaults.
        new_pin.pin = number;

        // Save pin to database
        DBUtils.writePin(new_pin);
    }


    /**
     * Shows validation fail
     *
     */
    private void showFailMessage() {
        // The fixed text matches the wrong-input tip set on the view.
        FancyToast.makeText(this, "PIN incorrecto", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
    }


    /**
     * Goes to the app main screen
     *
     */
    private void goToMainActivity() {
        Intent intent = new Intent(this, GenerateTokenActivity.class);
        startActivity(intent);
        // finish removes the PIN screen from the back stack, so pressing Back on the next screen
        // does not return here.
        finish();
    }

}
