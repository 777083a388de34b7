/*
 * Shows a token for the logged-in user and switches to another one every minute. When LoginManager
 * reports a session, onCreate starts a 60-second CountDownTimer and calls getTokens, which passes
 * TokenApi.GetTokens to Connectivity.isNetworkAvailable on a background executor, with setToken
 * and hideProgress as callbacks. setToken picks a stored token from DBUtils, displays it and calls
 * SetActive, which sends it through TokenApi.SetActive in the same way. The Next button and each
 * timer finish also call setToken.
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
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.LoginManager;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseActivity {


    private ProgressBar progressBar;
    private TextView txtTokenNumber;
    private TextView txtTimer;

    /**
     * Holds the timer most recently created by startTimer and is null until then, which
     * cancelTimer checks so onDestroy is harmless when no timer was started.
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

        findViewById(R.id.btnNext).setOnClickListener(view -> setToken());

        // Copies the text as it is displayed, including the space that setToken inserts after the
        // fourth character.
        findViewById(R.id.btnCopy).setOnClickListener(view -> Clipboard.copyToClipboard(this, txtTokenNumber.getText().toString().trim()));


        // Check user is logged in
        LoginManager loginManager = new LoginManager(getActivity());
        // Without a session neither the timer nor the token fetch starts, and the views keep
        // whatever they already held.
        if (loginManager.isUserLoggedIn()) {
            startTimer();
            getTokens();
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
     * Show progress indicator
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hide progress indicator
     */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Connects to the api to fetch device tokens
     */
    private void getTokens() {
        // Show progress indicator
        showProgress();
        // Run request in a background thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {

            Runnable runnable = this::setToken;
            Runnable runnableProgress = this::hideProgress;

            Runnable runnableApi = () -> TokenApi.GetTokens(getActivity(), LoginManager.getUser(), runnable, runnableProgress);

            // setToken is passed to GetTokens and is also called directly here, so a token already
            // in the database can still be shown when this negative path runs. Both paths hide the
            // progress bar.
            Runnable runnableNegative = () -> {
                setToken();
                hideProgress();
                FancyToast.makeText(getActivity(), getActivity().getString(R.string.not_connected), FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
            };

            Connectivity.isNetworkAvailable(getActivity(), false, runnableApi, runnableNegative);

            // Posted once isNetworkAvailable returns, so RESULT_OK is set whichever runnable it
            // chose.
            handler.post(() -> {
                // UI Thread work here
                setResult(Activity.RESULT_OK);
            });
        });
        // A new executor is created on every call, and shutdown lets its one queued task finish
        // before the thread ends.
        executor.shutdown();

    }

    /**
     * Set active Token
     */
    private void setToken() {
        Token token = DBUtils.getRandomToken();
        // Nothing changes when no token is found or its token_id_reference is zero or less: the
        // previous number stays on screen and SetActive is not called.
        if (token != null && token.token_id_reference > 0) {
            // Splits the number into two groups for display, so 12345678 becomes 1234 5678.
            // token.token needs at least four characters for substring(0, 4).
            String token_number = token.token.substring(0, 4) + " " + token.token.substring(4);
            txtTokenNumber.setText(token_number);
            SetActive(token);
        }
    }

    /**
     * Start timer
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated, so 59999 ms shows as 59.
                txtTimer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // After 60 seconds another token is chosen and a new timer is started. The new
                // timer replaces countDownTimer, so cancelTimer always targets the running one.
                setToken();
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
        cancelTimer();
    }


    private void SetActive(Token token) {
        // Show progress indicator
        showProgress();
        // Run request in a background thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {

            Runnable runnableProgress = this::hideProgress;

            // Reached from setToken, so each displayed token is sent together with the logged-in
            // user. runnableProgress hides the bar that showProgress set above.
            Runnable runnableApi = () -> TokenApi.SetActive(getActivity(), LoginManager.getUser(), token, runnableProgress);

            Runnable runnableNegative = () -> {
                hideProgress();
                FancyToast.makeText(getActivity(), getActivity().getString(R.string.not_connected), FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
            };

            Connectivity.isNetworkAvailable(getActivity(), false, runnableApi, runnableNegative);

            handler.post(() -> {
                // UI Thread work here
                setResult(Activity.RESULT_OK);
            });
        });
        executor.shutdown();

    }


}
