/*
 * Exercises each ShowDialog helper on a PinActivity that is opened fresh before every test.
 * Robolectric's ShadowDialog finds the dialog a helper opened, and its buttons are pressed by view
 * id. The helper shown checks the title and message views. The helper click presses a button and
 * asserts that the dialog closed, so every button clicked through it must dismiss its dialog.
 * Three counters record which callbacks ran, and tests compare them after the clicks.
 */
package com.telnolor.adgtokenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.adgtokenapp.activities.PinActivity;
import com.telnolor.adgtokenapp.utils.ShowDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The dialog helpers. */
public class ShowDialogTest extends AppTestCase {
    private Activity activity;
    /**
     * There is one counter per kind of callback, passed as method references; each test starts
     * from 0 because JUnit makes a new instance for every test.
     */
    private final AtomicInteger positive = new AtomicInteger(), negative = new AtomicInteger(), neutral = new AtomicInteger();

    @Before
    public void openScreen() {
        activity = open(PinActivity.class);
    }

    /** The dialog just opened, after checking its title and message. */
    private static Dialog shown(String title, String message) {
        // getLatestDialog returns the dialog shown most recently, so this must run right after the
        // helper that opened it and before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.messageTxt)).getText().toString());
        return dialog;
    }

    /** Clicks the dialog's button and checks that it closed. */
    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Checking straight after the click requires the button's handler to dismiss the dialog
        // synchronously, with no looper idle.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void successErrorAndAlertCloseWithOk() {
        ShowDialog.Success(activity, "Listo", "Token copiado");
        click(shown("Listo", "Token copiado"), R.id.btnOk);
        ShowDialog.Error(activity, "Error", "Sin respuesta");
        // The error dialog is left open so that the next call can show it being closed.
        Dialog error = shown("Error", "Sin respuesta");
        ShowDialog.Alert(activity, "Aviso", "Revise el serial", false);
        // one of these three at a time: the alert replaced the error
        assertFalse(error.isShowing());
        click(shown("Aviso", "Revise el serial"), R.id.btnOk);
    }

    @Test
    public void dialogsOpenOverAScreenWithAParentLayout() {
        // A view with the id parent_layout becomes the content view, which is the screen shape
        // this test covers.
        FrameLayout parent = new FrameLayout(activity);
        parent.setId(R.id.parent_layout);
        activity.setContentView(parent);

        ShowDialog.Success(activity, "Listo", "Token copiado");
        click(shown("Listo", "Token copiado"), R.id.btnOk);
        ShowDialog.Error(activity, "Error", "Sin respuesta");
        click(shown("Error", "Sin respuesta"), R.id.btnOk);
        ShowDialog.YesNo(activity, "Salir", "¿Desea salir?", positive::incrementAndGet);
        click(shown("Salir", "¿Desea salir?"), R.id.btnYes);
        assertEquals(1, positive.get());
        // No child was added to parent_layout, so none of the dialogs attached views to the
        // screen's own layout.
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void alertPlaysNotificationSound() {
        // Alert with true loads the notification sound, so a sound URI is set; the media info
        // gives any source a 500 ms length and no preparation delay, so the player can prepare and
        // start.
        Settings.System.putString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND, "file:///system/media/audio/notifications/aviso.ogg");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // a ringer that is not silenced
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created while the alert shows is captured through its shadow, so its
        // state can be checked afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShowDialog.Alert(activity, "Aviso", "Serial inválido", true);

        shown("Aviso", "Serial inválido");
        // At least one captured player reached STARTED, which shows that the true flag made Alert
        // play the sound.
        assertTrue(players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void alertWithActionRunsItsActionAndCannotBeCancelled() {
        ShowDialog.AlertWithAction(activity, "Sesión", "Vuelva a ingresar", "Reintentar", positive::incrementAndGet);
        Dialog dialog = shown("Sesión", "Vuelva a ingresar");
        // The label passed in replaces the text of the OK button.
        assertEquals("Reintentar", ((Button) dialog.findViewById(R.id.btnOk)).getText().toString());
        // A back press leaves the dialog open, so the action can only be reached through its
        // button.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.btnOk);
        assertEquals(1, positive.get());
    }

    @Test
    public void yesNoDialogsRunTheirCallbacks() {
        ShowDialog.YesNo(activity, "Salir", "¿Desea salir?", positive::incrementAndGet);
        // No on the YesNo with a single callback runs nothing, so positive reaches 1 only after
        // the second dialog's Yes.
        click(shown("Salir", "¿Desea salir?"), R.id.btnNo);
        ShowDialog.YesNo(activity, "Salir", "¿Desea salir?", positive::incrementAndGet);
        click(shown("Salir", "¿Desea salir?"), R.id.btnYes);
        assertEquals(1, positive.get());

        // The overload with a second runnable runs that runnable on No.
        ShowDialog.YesNo(activity, "Borrar", "¿Borrar el token?", positive::incrementAndGet, negative::incrementAndGet);
        click(shown("Borrar", "¿Borrar el token?"), R.id.btnNo);
        assertEquals(1, negative.get());

        // The overload with a drawable id shows the icon in imgIcon, and its Yes still runs the
        // positive callback, taking the count to 2.
        ShowDialog.YesNo(activity, "Copiar", "¿Copiar el token?", positive::incrementAndGet, R.drawable.ic_copy);
        Dialog withIcon = shown("Copiar", "¿Copiar el token?");
        assertNotNull(((ImageView) withIcon.findViewById(R.id.imgIcon)).getDrawable());
        click(withIcon, R.id.btnYes);
        assertEquals(2, positive.get());
    }

    @Test
    public void yesNoNeutralCancelRunsNeutral() {
        ShowDialog.YesNoNeutral(activity, "Guardar", "¿Guardar cambios?", positive::incrementAndGet, negative::incrementAndGet, neutral::incrementAndGet);
        // Cancel runs only the third callback; the list compares all three counters at once, in
        // the order positive, negative, neutral.
        click(shown("Guardar", "¿Guardar cambios?"), R.id.btnCancel);
        assertEquals(List.of(0, 0, 1), List.of(positive.get(), negative.get(), neutral.get()));
    }

    @Test
    public void deleteEditCancelButtonsRunTheirCallbacks() {
        // The buttons of this AlertDialog are reached through getButton rather than by view id.
        // The runnables map crosswise: the positive (edit) button runs the last runnable and the
        // neutral (delete) button runs the first.
        ShowDialog.DeleteEditCancel(activity, "Token", "¿Qué desea hacer?", R.drawable.ic_dialog, positive::incrementAndGet, neutral::incrementAndGet);
        AlertDialog edit = (AlertDialog) shown("Token", "¿Qué desea hacer?");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog posts its dismissal to the main looper, so the looper is idled before
        // checking that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isShowing());
        assertEquals(1, neutral.get());

        ShowDialog.DeleteEditCancel(activity, "Token", "¿Qué desea hacer?", R.drawable.ic_dialog, positive::incrementAndGet, neutral::incrementAndGet);
        AlertDialog delete = (AlertDialog) shown("Token", "¿Qué desea hacer?");
        delete.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(delete.isShowing());
        assertEquals(1, positive.get());
    }

    @Test
    public void showImageShowsTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShowDialog.showImage(activity, bitmap);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // showImage makes an ImageView the dialog's content, so it is the first child of
        // android.R.id.content, and assertSame shows it holds this very bitmap.
        ImageView image = (ImageView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
