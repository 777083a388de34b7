/*
 * Generates a random eight-digit token on the device every minute and sends it as the active
 * token. It reuses the activity_main layout. When LoginManager reports a session, onCreate starts
 * a 60-second CountDownTimer and shows the first token. setRandomToken builds a Token, displays it
 * and calls PutActive, which passes TokenApi.PutActive to Connectivity.isNetworkAvailable on a
 * background executor, with hideProgress as the completion callback.
 */
package com.telnolor.adgtokenapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telnolor.adgtokenapp.R;
import com.telnolor.adgtokenapp.api.TokenApi;
import com.telnolor.adgtokenapp.models.Token;
import com.telnolor.adgtokenapp.utils.Clipboard;
import com.telnolor.adgtokenapp.utils.Connectivity;
import com.telnolor.adgtokenapp.utils.LoginManager;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RandomTokenActivity extends BaseActivity {

    private ProgressBar progressBar;
    private TextView txtTokenNumber;
    private TextView txtTimer;

    /**
     * Holds the latest timer from startTimer and is null before the first one, which cancelTimer
     * checks.
     */
    private CountDownTimer countDownTimer = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progressBar);
        txtTokenNumber = findViewById(R.id.txtTokenNumber);
        txtTimer = findViewById(R.id.txtTimer);

        findViewById(R.id.btnNext).setOnClickListener(view -> setRandomToken());

        findViewById(R.id.btnCopy).setOnClickListener(view -> Clipboard.copyToClipboard(this, txtTokenNumber.getText().toString().trim()));

        // Check user is logged in
        LoginManager loginManager = new LoginManager(getActivity());
        if (loginManager.isUserLoggedIn()) {
            startTimer();
            setRandomToken();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        // Log out when option is selected
        if (item.getItemId() == R.id.action_logout) {
            // Show progress indicator
            showProgress();
            // Logout and return
            logout(this::hideProgress);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Show progress indicator and hide button
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // Hiding Next stops a second setRandomToken by tap while PutActive is pending; the timer
        // can still call it.
        findViewById(R.id.btnNext).setVisibility(View.INVISIBLE);
    }

    /**
     * Hide progress indicator and show button
     */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
    }

    /**
     * Generate an 8 digit token, show it and register it as active
     */
    private void setRandomToken() {
        SecureRandom random = new SecureRandom();
        // nextInt(90000000) returns 0 to 89999999, so the sum lies between 10000000 and 99999999
        // and always has exactly eight digits with no leading zero.
        int random_number = random.nextInt(90000000) + 10000000;

        Token token = new Token();
        token.token = String.valueOf(random_number);
        // The token carries the user's id_reference and is marked active and unused before it is
        // sent.
        token.user_id = LoginManager.getUser().id_reference;
        token.active = 1;
        token.used = 0;

        // The eight digits always allow this split, so 23456789 shows as 2345 6789.
        String token_number = token.token.substring(0, 4) + " " + token.token.substring(4);
        txtTokenNumber.setText(token_number);

        PutActive(token);
    }


    /**
     * Start timer
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, so 30500 ms shows as 30.
                txtTimer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Each minute a new token is generated and sent, and the new timer replaces
                // countDownTimer.
                setRandomToken();
                startTimer();
            }
        };
        countDownTimer.start();
    }

    /**
     * Stop timer
     */
    void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and finishes, so no token is generated or sent after the
        // screen is destroyed.
        cancelTimer();
    }


    private void PutActive(Token token) {
        // Show progress indicator
        showProgress();
        // Run request in a background thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {

            Runnable runnableProgress = this::hideProgress;

            // Both runnableApi and runnableNegative lead to hideProgress: runnableNegative calls
            // it directly along with a not-connected toast, and runnableApi passes it to
            // PutActive.
            Runnable runnableApi = () -> TokenApi.PutActive(getActivity(), token, runnableProgress);

            Runnable runnableNegative = () -> {
                hideProgress();
                FancyToast.makeText(getActivity(), getActivity().getString(R.string.not_connected), FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
            };

            Connectivity.isNetworkAvailable(getActivity(), false, runnableApi, runnableNegative);

            // Posted to the main looper once isNetworkAvailable returns, so setResult runs on the
            // UI thread whichever runnable was chosen.
            handler.post(() -> {
                // UI Thread work here
                setResult(Activity.RESULT_OK);
            });
        });
        // A new single-thread executor is made for each token, and shutdown lets its one task
        // finish before the thread is released.
        executor.shutdown();

    }
}
