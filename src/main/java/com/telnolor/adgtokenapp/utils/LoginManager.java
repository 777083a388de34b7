/*
 * Keeps the logged-in user in a private SharedPreferences file. createUserLoginSession copies
 * every User field plus a logged-in flag, getUser rebuilds a User from those keys, and logoutUser
 * clears them all. The preferences object is static and set by the constructor, so an instance
 * must be built before the static getUser is called, and the most recent constructor's context
 * supplies it. checkLogin and logoutUser can both send the user to LoginActivity and finish the
 * current activity.
 */
package com.telnolor.adgtokenapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telnolor.adgtokenapp.activities.LoginActivity;
import com.telnolor.adgtokenapp.models.User;

public class LoginManager {
    /**
     * Static and shared by every instance. It is null until the first constructor call, and
     * getUser throws NullPointerException before then.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Each instance has its own editor, and its pending changes are stored only on commit or
     * apply.
     */
    private final SharedPreferences.Editor editor;
    private static final String PREFER_NAME = "LoginFile";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    public LoginManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.editor.apply();
    }

    public void createUserLoginSession(User user){
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putInt("id_reference", user.id_reference);
        editor.putString("name", user.name);
        editor.putString("email", user.email);
        editor.putString("password", user.password);
        editor.putString("email_verified_at", user.email_verified_at);
        editor.putString("created_at", user.created_at);
        editor.putString("updated_at", user.updated_at);
        editor.putString("access_token", user.access_token);
        editor.putString("token_type", user.token_type);
        editor.putString("expires_at", user.expires_at);
        editor.putString("supervisor_code", user.supervisor_code);
        editor.putString("supervisor_name", user.supervisor_name);
        editor.putInt("system_user_id", user.system_user_id);
        editor.putInt("superuser", user.superuser);
        // commit writes to disk on the calling thread before returning, so the session is stored
        // once this method ends.
        editor.commit();
    }

    /**
     * The runnable runs only when a session exists, and a null runnable is skipped. Otherwise
     * LoginActivity starts and the calling activity finishes, so the caller's following code runs
     * with the activity already closing.
     */
    public void checkLogin(Activity activity, Runnable runnable){
        if(!this.isUserLoggedIn()){
            // user is not logged, redirect him to login page
            Intent i = new Intent(activity, LoginActivity.class);
            // Start login activity and close the current one
            activity.startActivity(i);
            activity.finish();
        }else{
            if(runnable!=null)
            runnable.run();
        }
    }

    /**
     * Missing keys yield 0 for ints and "" for strings, so after logout this returns a User full
     * of defaults rather than null.
     */
    public static User getUser(){
        User user = new User();

        user.id_reference = sharedPreferences.getInt("id_reference", 0);
        user.name = sharedPreferences.getString("name", "");
        user.email = sharedPreferences.getString("email", "");
        user.password = sharedPreferences.getString("password", "");
        user.email_verified_at = sharedPreferences.getString("email_verified_at", "");
        user.created_at = sharedPreferences.getString("created_at", "");
        user.updated_at = sharedPreferences.getString("updated_at", "");
        user.access_token = sharedPreferences.getString("access_token", "");
        user.token_type = sharedPreferences.getString("token_type", "");
        user.expires_at = sharedPreferences.getString("expires_at", "");
        user.supervisor_code = sharedPreferences.getString("supervisor_code", "");
        user.supervisor_name = sharedPreferences.getString("supervisor_name", "");
        user.system_user_id = sharedPreferences.getInt("system_user_id", 0);
        user.superuser= sharedPreferences.getInt("superuser", 0);

        return user;
    }

    /**
     * Clear session details
     **/
    public void logoutUser(Activity activity){
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear drops every key, including the logged-in flag, so isUserLoggedIn returns false
        // afterwards.
        editor.commit();
        // After logout redirect user to Login Activity
        Intent i = new Intent(activity, LoginActivity.class);
        // Staring Login Activity
        activity.startActivity(i);
        activity.finish();
    }
    // Get Login State
    public boolean isUserLoggedIn(){
        // Defaults to false when the key is absent, as before any login or after logout.
        return sharedPreferences.getBoolean(IS_USER_LOGIN, false);
    }

}
