// The start command (README): starts the stand-in server, points the serials setting at it and starts the app under
// Robolectric from the package's launch intent, then prints what that first screen shows.
//   mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StandInServer server = new StandInServer(0, "stubs/server/data.json");
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the setting synchronously, so it is stored before the launched screen
        // reads it.
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("serials_url", server.url() + "/hosts").commit();

        // The screen marked as launcher in the manifest, so this follows whatever the manifest
        // names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the views are laid out and
        // shown before printing.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();

        System.out.println("Servidor sustituto: " + server.url());
        System.out.println("Pantalla: " + type.getSimpleName() + " - " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        // The server is stopped so the run ends without it still listening.
        server.stop();
    }

    /** Each shown view of the app's layout with an id: its id, type and text, hint or description. */
    private static void print(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids from the app's own package are printed; framework ids such as
        // android:id/content are skipped.
        if (view.getId() != View.NO_ID && view.getResources().getResourcePackageName(view.getId()).equals(view.getContext().getPackageName())) {
            // EditText is tested before TextView because EditText extends TextView. Its text is
            // printed in brackets, followed by its hint.
            String shown = view instanceof EditText ? "[" + ((EditText) view).getText() + "] " + ((EditText) view).getHint()
                    : view instanceof TextView ? ((TextView) view).getText().toString()
                    : view.getContentDescription() == null ? "" : view.getContentDescription().toString();
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + "): " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
