/*
 * Shows the current token for the logged-in user, fetched through TokenApi and read back from
 * DBUtils. The token is refreshed every sixty seconds, with the countdown shown as text and as a
 * circular indicator. getToken runs the connectivity check and the request off the main thread.
 * Meanwhile showProgress hides the number and disables the buttons until hideProgress runs. The
 * token can be copied or shown as a QR code in a dialog kept in qrDialog, which showProgress
 * closes so an outdated code does not stay on screen. The screen finishes itself whenever it
 * stops, and onDestroy cancels the timer.
 */
package com.telnolor.adgtokenapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.zxing.WriterException;
import com.telnolor.adgtokenapp.R;
import com.telnolor.adgtokenapp.api.TokenApi;
import com.telnolor.adgtokenapp.models.Token;
import com.telnolor.adgtokenapp.models.User;
import com.telnolor.adgtokenapp.utils.Clipboard;
import com.telnolor.adgtokenapp.utils.Connectivity;
import com.telnolor.adgtokenapp.utils.DBUtils;
import com.telnolor.adgtokenapp.utils.LoginManager;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GenerateTokenActivity extends BaseActivity {

    private TextView txtTokenNumber, txtTimer;
    private ImageButton btnNext, btnCopy, btnQrCode;

    private ProgressBar progressBar;
    private Dialog qrDialog;

    /**
     * Holds only the latest timer; each expiry replaces it with a fresh one, so cancelTimer
     * reaches the one that is running.
     */
    private CountDownTimer countDownTimer = null;
    private CircularProgressIndicator timerProgressIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progressBar);
        txtTokenNumber = findViewById(R.id.txtTokenNumber);
        txtTimer = findViewById(R.id.txtTimer);
        btnNext = findViewById(R.id.btnNext);
        btnCopy = findViewById(R.id.btnCopy);
        btnQrCode = findViewById(R.id.btnQrCode);
        timerProgressIndicator = findViewById(R.id.timerProgressIndicator);

        // Exit only finishes this screen, while the logout button goes through the same path as
        // the logout menu item.
        findViewById(R.id.btnLogout).setOnClickListener(view -> Logout());
        findViewById(R.id.btnExit).setOnClickListener(view -> finish());

        btnNext.setOnClickListener(view -> getToken());
        btnCopy.setOnClickListener(view -> Clipboard.copyToClipboard(this, txtTokenNumber.getText().toString().trim()));
        btnQrCode.setOnClickListener(v -> ShowQrCode());

        // Without a logged-in user, none of the data, timer or token request is started, and the
        // labels stay as laid out.
        if(new LoginManager(this.getActivity()).isUserLoggedIn()) {
            setData();
            startTimer();
            getToken();
        }
    }

    private void setData(){

        User user = LoginManager.getUser();

        // The dash appears only when both parts are non-empty: code "7" and name "Team A" give
        // "Supervisor: 7 - Team A", while an empty name gives "Supervisor: 7". Both fields must be
        // non-null, or isEmpty throws.
        String supervisor = "Supervisor: " + user.supervisor_code + ( (!user.supervisor_code.isEmpty() && !user.supervisor_name.isEmpty()) ? " - " : "" ) + user.supervisor_name;

        ((TextView) findViewById(R.id.txtCompany)).setText(DBUtils.readHost().client_name);
        ((TextView) findViewById(R.id.txtUser)).setText(user.name);
        ((TextView) findViewById(R.id.txtSupervisor)).setText(supervisor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            Logout();
        }
        return super.onOptionsItemSelected(item);
    }

    private void Logout() {

        showProgress();

        // hideProgress is passed as the callback to the inherited logout, so the controls come
        // back once logout calls it.
        logout(this::hideProgress);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        txtTokenNumber.setVisibility(View.INVISIBLE);
        btnNext.setEnabled(false);
        btnCopy.setEnabled(false);
        btnQrCode.setEnabled(false);
        // Any open QR dialog is closed because its code belongs to the token that is about to be
        // replaced.
        closeQrDialog();
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        txtTokenNumber.setVisibility(View.VISIBLE);
        btnNext.setEnabled(true);
        btnCopy.setEnabled(true);
        btnQrCode.setEnabled(true);
    }

    private void getToken() {

        this.showProgress();

        // A new single-thread executor is made on every call and shut down once its task is
        // handed over, so its thread ends with the task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {

            Runnable runnable = this::setToken;

            Runnable runnableProgress = this::hideProgress;

            // Both setToken, which reads the newly stored token, and hideProgress, which
            // re-enables the controls, are passed to TokenApi.Get.
            Runnable runnableApi = () -> TokenApi.Get(getActivity(), LoginManager.getUser(), runnable, runnableProgress);

            Runnable runnableNegative = () -> {
                hideProgress();
                FancyToast.makeText(getActivity(), getActivity().getString(R.string.not_connected), Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
            };

            // The connectivity check runs on the executor thread; Connectivity runs its callbacks
            // on the main thread.
            Connectivity.isNetworkAvailable(getActivity(), false, runnableApi, runnableNegative);

            // Posted to the main thread once the check has been started, whatever its outcome.
            handler.post(() -> setResult(Activity.RESULT_OK));
        });
        executor.shutdown();
    }

    private void setToken() {
        Token token = DBUtils.readToken();
        if (token != null && token.token_id_reference > 0) {
            // Splits the code after four characters for reading, so "12345678" becomes "1234
            // 5678". The stored token needs at least four characters, or substring throws. A
            // missing token, or a reference id of zero or less, leaves the old number shown.
            String token_number = token.token.substring(0, 4) + " " + token.token.substring(4);
            txtTokenNumber.setText(token_number);
        }
    }

    private void startTimer() {
        // Runs sixty one-second ticks. onTick shows whole seconds left, so 45300 ms remaining
        // shows 45 and sets the indicator to 45.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long timer = millisUntilFinished / 1000;
                GenerateTokenActivity.this.txtTimer.setText(String.valueOf(timer));
                timerProgressIndicator.setProgress((int) timer);
            }

            @Override
            public void onFinish() {
                // On expiry a new token is requested and the countdown restarts, so the refresh
                // repeats every minute until cancelTimer runs.
                getToken();
                startTimer();
            }
        };
        countDownTimer.start();
    }

    void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    public void ShowQrCode() {
        // The parent is passed only for layout parameters; false keeps the view unattached until
        // the dialog takes it.
        View view = getLayoutInflater().inflate(R.layout.qr_code_layout, findViewById(R.id.qrReaderLayout), false);
        ImageView ivQrCode = view.findViewById(R.id.ivQrCode);

        GenerateQrCode(ivQrCode, txtTokenNumber.getText().toString().trim());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        builder.setCancelable(true);
        // Any earlier dialog is dismissed before qrDialog is replaced, so only one is kept.
        closeQrDialog();

        qrDialog = builder.create();
        // requestFeature must be called before show, since the window rejects it once content is
        // set.
        qrDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        qrDialog.show();
    }

    public void closeQrDialog() {
        if (qrDialog != null && qrDialog.isShowing())
            qrDialog.dismiss();
    }

    private void GenerateQrCode(ImageView imageView, String code) {

        // An empty code gives a warning toast and leaves the image blank, but the dialog is still
        // shown.
        if (TextUtils.isEmpty(code))
            FancyToast.makeText(this.getActivity(), "Códigp inválido", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
        else {

            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            Display display = manager.getDefaultDisplay();

            Point point = new Point();
            display.getSize(point);

            int width = point.x;
            int height = point.y;

            int smallerDimension = Math.min(width, height);
            // Takes three quarters of the shorter screen side, multiplying before the integer
            // divide: a 1080 by 2340 screen gives 1080 * 3 / 4 = 810 pixels.
            smallerDimension = smallerDimension * 3 / 4;

            QRGEncoder qrgEncoder = new QRGEncoder(code, null, QRGContents.Type.TEXT, smallerDimension);

            try {
                Bitmap bitmap = qrgEncoder.encodeAsBitmap();
                imageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                // An encoding failure is only logged, which leaves the image empty.
                Log.e("GenerateQrCode", e.toString());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the foreground ends the screen, so returning to the app creates it again, and
        // onDestroy stops the timer.
        if (!this.isFinishing())
            finish();
    }
}
