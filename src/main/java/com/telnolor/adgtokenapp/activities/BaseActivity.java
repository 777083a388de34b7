package com.telnolor.adgtokenapp.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.telnolor.adgtokenapp.api.UserApi;
import com.telnolor.adgtokenapp.utils.Connectivity;
import com.telnolor.adgtokenapp.utils.LoginManager;

/**
 * Base of the token screens: the activity itself and the logout they share.
 */
public class BaseActivity extends AppCompatActivity {

    public Activity getActivity() {
        return this;
    }

    /**
     * Logs the session's user out on the server, then clears the session and opens the login screen;
     * offline, not_connected is shown and runnableNegative runs.
     */
    public void logout(Runnable runnableNegative) {
        // The local session is cleared only inside the callback passed to UserApi.Logout, so
        // LoginManager.getUser() here still returns the logged-in user when the request is made.
        Runnable runnableApi = () -> UserApi.Logout(getActivity(), LoginManager.getUser(),
                () -> new LoginManager(getActivity()).logoutUser(getActivity()));

        // showMessage is true, so offline the not_connected toast shows before runnableNegative
        // runs.
        Connectivity.isNetworkAvailable(getActivity(), true, runnableApi, runnableNegative);
    }
}
