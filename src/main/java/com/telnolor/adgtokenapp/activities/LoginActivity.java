package com.telnolor.adgtokenapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telnolor.adgtokenapp.R;
import com.telnolor.adgtokenapp.api.UserApi;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.models.User;
import com.telnolor.adgtokenapp.utils.Connectivity;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.LoginManager;
import com.telnolor.adgtokenapp.utils.ShowDialog;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Defines the User Login screen
 *
 */
public class LoginActivity extends AppCompatActivity {

    private Activity activity;
    private int serialValidated;
    private User user;

    private TextInputEditText user_text;
    private TextInputEditText password_text;
    private TextInputLayout user_layout;
    private TextInputLayout password_layout;
    private ProgressBar progressBar;
    private MaterialButton button_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Set activity
        setActivity(this);

        // Get elements
        user_layout = findViewById(R.id.user_layout);
        password_layout = findViewById(R.id.password_layout);
        user_text = findViewById(R.id.user_text);
        password_text = findViewById(R.id.password_text);
        progressBar = findViewById(R.id.progressBar);
        button_login = findViewById(R.id.button_login);

        // Set on click pass button
        button_login.setOnClickListener(view -> {
            validateData();
        });

        // Check user record
        checkUserSerial();
    }


    /**
     * Validates user and password before sending
     */
    private void validateData() {

        // Validate if serial was checked
        if (serialValidated == 0) {
            // Login is blocked while serialValidated is 0; checkUserSerial sets it from the stored
            // host record, so with no record at all it stays 0 and this dialog always shows.
            ShowDialog.Alert(this, "Serial no validado", "Valide el serial antes de continuar", true);
            return;
        }

        // Progress is shown before field checks, so every early return below must call
        // hideProgress or the button stays hidden.
        showProgress();

        // Validate fields
        boolean error = false;

        // Both fields are checked before returning so both layouts show their errors at once;
        // input made only of spaces counts as empty.
        if (Objects.requireNonNull(user_text.getText()).toString().trim().isEmpty()) {
            user_layout.setError(getString(R.string.invalid_user_message));
            error = true;
        }

        if (Objects.requireNonNull(password_text.getText()).toString().trim().isEmpty()) {
            password_layout.setError(getString(R.string.invalid_pass_message));
            error = true;
        }

        // If fail stop processing
        if (error) {
            hideProgress();
            return;
        }

        // Everything is ok, send for login
        requestUserToApi();
    }


    /**
     * Getter for activity
     *
     * @return The Activity
     */
    public Activity getActivity() {
        return activity;
    }


    /**
     * Setter for activity
     *
     * @param activity The Activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Fetch user response from api saving in local database
     */
    private void requestUserToApi() {
        // Work leaves the UI thread here; the login and network callbacks are expected to bring UI
        // changes back to the main thread themselves.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {

            Runnable runnableUser = this::getUserFromDatabase;
            Runnable runnableProgress = this::hideProgress;

            // The same trimmed text that passed validateData is sent; on success the stored user
            // is read back, on failure progress is hidden.
            Runnable runnableApi = () -> UserApi.Login(getActivity(), Objects.requireNonNull(user_text.getText()).toString().trim(), Objects.requireNonNull(password_text.getText()).toString().trim(), runnableUser, runnableProgress);
            // Passing true here, unlike the token screens, selects a different handling of a
            // missing network; either way runnableProgress restores the button.
            Connectivity.isNetworkAvailable(getActivity(), true, runnableApi, runnableProgress);

            // RESULT_OK is posted right after the request is started, whether or not the login
            // later succeeds.
            handler.post(() -> {
                // UI Thread work here
                setResult(Activity.RESULT_OK);
            });
        });
        executor.shutdown();
    }


    /**
     * Show progress indicator and hide button
     *
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        button_login.setVisibility(View.INVISIBLE);
    }


    /**
     * Hide progress indicator and show button
     *
     */
    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        button_login.setVisibility(View.VISIBLE);
    }


    /**
     * Fetch saved user record from database
     *
     */
    private void getUserFromDatabase() {
        // The database read runs off the UI thread, and loginUser is posted back because it
        // touches views and starts an activity.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {

            // Read user data from database
            user = DBUtils.readUser();

            handler.post(this::loginUser);
        });
        executor.shutdown();
    }


    /**
     * Save user session
     *
     */
    private void loginUser() {
        LoginManager loginManager = new LoginManager(getActivity());
        loginManager.createUserLoginSession(user);

        // If the session did not take hold, nothing happens and progress stays visible.
        if (loginManager.isUserLoggedIn()) {
            // Hide progress indicator
            hideProgress();

            // Create intent
            Intent intent = new Intent(getActivity(), GenerateTokenActivity.class);
            startActivity(intent);
            // Finishing keeps Back from returning to the login form once a session exists.
            finish();
        }
    }


    /**
     * Verify saved serial before user login, otherwise show serial validation screen
     *
     */
    private void checkUserSerial() {
        // Reset validator
        serialValidated = 0;

        // Get host from database
        CompanySerial host = DBUtils.readHost();

        // Validate if host record exists
        if (host != null) {

            // A saved email fills the user field and moves focus to the password, so a returning
            // user types only the password.
            if (host.email != null && !host.email.matches("")) {
                user_text.setText(host.email);
                password_text.requestFocus();
            }

            // Update validator
            serialValidated = host.user_serial_validated;

            // Validate if user serial was already validated
            if (serialValidated == 0) {
                // Start user serial validation activity
                Intent intent = new Intent(this, UserSerialActivity.class);
                // An unvalidated serial sends the user to serial validation and closes this
                // screen, so login is never reached in that state.
                startActivity(intent);
                finish();
            }
        }

    }

}
