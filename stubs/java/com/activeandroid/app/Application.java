// Stand-in for ActiveAndroid's Application (not served by any registry here): the manifest names it, and it opens
// the app's SQLite database when the app starts.
package com.activeandroid.app;

import com.activeandroid.Database;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Database.open(this);
    }
}
