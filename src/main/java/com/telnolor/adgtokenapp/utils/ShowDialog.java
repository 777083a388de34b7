/*
 * Builds and shows modal dialogs over a given activity: success, error and alert messages, yes/no
 * and three-way questions, a delete/edit/cancel chooser, and a bitmap viewer. Most methods inflate
 * a layout, fill its title and message views, wrap it in an AlertDialog without a title bar, show
 * it, and then wire its buttons so that a click runs the caller's optional Runnable before
 * dismissing. Only Success, Error and Alert store their dialog in the shared static field, and
 * each closes the previously stored one first. The other methods keep their dialog in a local
 * variable that closeDialog cannot reach.
 */
package com.telnolor.adgtokenapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.adgtokenapp.R;

public class ShowDialog {

    /**
     * Holds the dialog most recently shown by Success, Error or Alert, and is the only dialog
     * closeDialog acts on. It stays null until one of those three runs.
     */
    static Dialog dialog;

    /**
     * Shows a cancelable success dialog. Any dialog held in the shared field is closed before this
     * one replaces it there.
     */
    public static void Success(Activity activity, String tittle, String message) {
        // The activity's parent_layout, when it has one, only lends its layout params: with
        // attachToRoot false the dialog layout is not added to it and is itself returned.
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_success,
                activity.findViewById(R.id.parent_layout), false);

        TextView titleTxt = v.findViewById(R.id.titleTxt);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        // Lets a long message scroll inside its TextView when the layout bounds the view's height.
        // Only the success dialog sets this, so long Error or Alert messages do not scroll this
        // way.
        messageTxt.setMovementMethod(new ScrollingMovementMethod());
        Button btnOk = v.findViewById(R.id.btnOk);
        titleTxt.setText(tittle);

        messageTxt.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(true);
        // Must run before the field is overwritten. Otherwise the earlier dialog would stay on
        // screen with no reference left for closeDialog to dismiss it.
        closeDialog();
        dialog = alertDialogBuilder.create();
        // Window features have to be requested before the dialog's content is set up, so this call
        // comes ahead of show(). Dropping the title bar leaves only the inflated layout visible.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        // The lambda reads the static field at click time rather than capturing a local. The
        // isShowing check turns a repeated tap into a no-op.
        btnOk.setOnClickListener(view -> {
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }

    /**
     * Same flow as Success, but with the failure layout and no scrolling set on the message.
     */
    public static void Error(Activity activity, String tittle, String message) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_failed,
                activity.findViewById(R.id.parent_layout), false);

        TextView titleTxt = v.findViewById(R.id.titleTxt);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        Button btnOk = v.findViewById(R.id.btnOk);
        titleTxt.setText(tittle);
        messageTxt.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(true);
        closeDialog();
        dialog = alertDialogBuilder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        btnOk.setOnClickListener(view -> {
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }

    /**
     * Same flow as Success with the alert layout. When playSound is true, Sound.notification is
     * called after the dialog is already showing and its button is wired.
     */
    public static void Alert(Activity activity, String tittle, String message, boolean playSound) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_alert,
                activity.findViewById(R.id.parent_layout), false);

        TextView titleTxt = v.findViewById(R.id.titleTxt);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        Button btnOk = v.findViewById(R.id.btnOk);
        titleTxt.setText(tittle);
        messageTxt.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(true);
        closeDialog();
        dialog = alertDialogBuilder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        btnOk.setOnClickListener(view -> {
            if (dialog.isShowing())
                dialog.dismiss();
        });

        if (playSound)
            Sound.notification(activity);
    }

    /**
     * Shows a non-cancelable alert whose button shows button_message, runs the optional runnable,
     * then dismisses. The dialog is not stored in the static field, so closeDialog does not close
     * it.
     */
    public static void AlertWithAction(Activity activity, String tittle, String message, String button_message, Runnable runnable) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_alert,
                activity.findViewById(R.id.parent_layout), false);

        TextView titleTxt = v.findViewById(R.id.titleTxt);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        Button btnOk = v.findViewById(R.id.btnOk);
        btnOk.setText(button_message);
        titleTxt.setText(tittle);
        messageTxt.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(v);
        // Back presses and outside touches are ignored here. The button is therefore the only way
        // to close the dialog, and the runnable always gets its chance to run first.
        alertDialogBuilder.setCancelable(false);
        // This local shadows the static field, and the click lambda captures it.
        Dialog dialog = alertDialogBuilder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        btnOk.setOnClickListener(view -> {
            // The runnable runs before dismiss. If it throws, dismiss is skipped and the dialog
            // stays open.
            if (runnable != null) {
                runnable.run();
            }
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }

    //Yes No Listener
    public static void YesNo(Activity activity, String tittle, String message, Runnable runnable) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_question,
                activity.findViewById(R.id.parent_layout), false);

        TextView titleTxt = v.findViewById(R.id.titleTxt);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        Button btnYes = v.findViewById(R.id.btnYes);
        Button btnNo = v.findViewById(R.id.btnNo);
        titleTxt.setText(tittle);
        messageTxt.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(true);
        Dialog dialog = alertDialogBuilder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        btnYes.setOnClickListener(view -> {
            if (runnable != null)
                runnable.run();
            if (dialog.isShowing())
                dialog.dismiss();
        });

        btnNo.setOnClickListener(view -> {
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }

    /**
     * Each button runs its own optional runnable and then dismisses. A null Runnable makes that
     * button a plain close. Cancelling with back or an outside touch runs neither runnable.
     */
    public static void YesNo(Activity activity, String tittle, String message, Runnable runnablePositive, Runnable runnableNegative) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_question,
                activity.findViewById(R.id.parent_layout), false);

        TextView titleTxt = v.findViewById(R.id.titleTxt);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        Button btnYes = v.findViewById(R.id.btnYes);
        Button btnNo = v.findViewById(R.id.btnNo);

        titleTxt.setText(tittle);
        messageTxt.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(true);
        Dialog dialog = alertDialogBuilder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        btnYes.setOnClickListener(view -> {
            if (runnablePositive != null)
                runnablePositive.run();
            if (dialog.isShowing())
                dialog.dismiss();
        });

        btnNo.setOnClickListener(view -> {
            if (runnableNegative != null)
                runnableNegative.run();
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }

    //Yes No Listener and icon
    public static void YesNo(Activity activity, String tittle, String message, Runnable runnable, int icon) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_question,
                activity.findViewById(R.id.parent_layout), false);

        ImageView imgIcon = v.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(icon);

        TextView titleTxt = v.findViewById(R.id.titleTxt);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        Button btnYes = v.findViewById(R.id.btnYes);
        Button btnNo = v.findViewById(R.id.btnNo);
        titleTxt.setText(tittle);
        messageTxt.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(true);
        Dialog dialog = alertDialogBuilder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        btnYes.setOnClickListener(view -> {
            if (runnable != null)
                runnable.run();
            if (dialog.isShowing())
                dialog.dismiss();
        });

        btnNo.setOnClickListener(view -> {
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }

    /**
     * Yes, No and Cancel each run their own optional runnable before dismissing. Back or an
     * outside touch closes the dialog without running any of them.
     */
    public static void YesNoNeutral(Activity activity, String tittle, String message, Runnable runnablePositive, Runnable runnableNegative, Runnable runnableNeutral) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_yes_no_neutral,
                activity.findViewById(R.id.parent_layout), false);

        TextView titleTxt = v.findViewById(R.id.titleTxt);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        Button btnYes = v.findViewById(R.id.btnYes);
        Button btnNo = v.findViewById(R.id.btnNo);
        Button btnCancel = v.findViewById(R.id.btnCancel);

        titleTxt.setText(tittle);
        messageTxt.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(true);
        Dialog dialog = alertDialogBuilder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        btnYes.setOnClickListener(view -> {
            if (runnablePositive != null) {
                runnablePositive.run();
            }
            if (dialog.isShowing())
                dialog.dismiss();
        });

        btnNo.setOnClickListener(view -> {
            if (runnableNegative != null) {
                runnableNegative.run();
            }
            if (dialog.isShowing())
                dialog.dismiss();
        });

        btnCancel.setOnClickListener(view ->
        {
            if (runnableNeutral != null)
                runnableNeutral.run();
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }

    /**
     * runnableEdit is run by "Editar" (positive slot) and runnableDelete by "Eliminar" (neutral
     * slot). Builder buttons dismiss the dialog on their own after the listener, so no dismiss
     * call is needed.
     */
    public static void DeleteEditCancel(Activity activity, String tittle, String message, int icon, Runnable runnableDelete, Runnable runnableEdit) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_delete_edit_cancel,
                activity.findViewById(R.id.parent_layout), false);

        ImageView imgIcon = v.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(icon);

        TextView titleTxt = v.findViewById(R.id.titleTxt);
        TextView messageTxt = v.findViewById(R.id.messageTxt);

        titleTxt.setText(tittle);
        messageTxt.setText(message);

        // The three builder buttons appear in the AlertDialog's own button bar, below the inflated
        // view, not inside the layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);

        // Cancelar has no action of its own; pressing it only closes the dialog.
        builder.setNegativeButton("Cancelar", (dialog, which) -> {
        });

        builder.setPositiveButton("Editar", (dialog, which) -> {
            if (runnableEdit != null)
                runnableEdit.run();
        });

        builder.setNeutralButton("Eliminar", (dialog, which) -> {
            if (runnableDelete != null) {
                runnableDelete.run();
            }
        });

        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Shows the bitmap in a plain Dialog that is cancelable by default and not stored in the
     * static field. The window background is made transparent so only the image is drawn, with no
     * dialog frame colour around it.
     */
    public static void showImage(Activity activity, Bitmap icon) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dismiss listener is empty, so closing the viewer has no side effect.
        dialog.setOnDismissListener(dialogInterface -> {

        });

        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(icon);
        // With MATCH_PARENT on both axes, the ImageView fills the dialog's content area. How the
        // bitmap is scaled inside it follows the ImageView's default scale type.
        dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        dialog.show();

    }

    /**
     * Dismisses only the dialog held in the static field, and only while it is showing. It is safe
     * before any Success, Error or Alert call because of the null check. The field is left set
     * afterwards, so a later call just finds a dialog that is no longer showing.
     */
    public static void closeDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
