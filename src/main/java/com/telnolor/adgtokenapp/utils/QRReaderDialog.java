/*
 * Dialog that shows a camera QR reader and hands the first decoded text to the app by broadcast.
 * onCreateDialog inflates the reader and registers this dialog as its listener, and onStart and
 * onStop start and stop the camera along with the dialog. onQRCodeRead detaches the listener,
 * sends ACTION_QRDECODER carrying the text under ACTION_TEXT to this package only, then dismisses.
 * A receiver must be registered for ACTION_QRDECODER to get the result; cancelling sends nothing.
 */
package com.telnolor.adgtokenapp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.telnolor.adgtokenapp.R;

public class QRReaderDialog extends DialogFragment implements QRCodeReaderView.OnQRCodeReadListener
{
    /**
     * Set in onCreateDialog, which runs before onStart and onStop use it.
     */
    QRCodeReaderView myDecoderView;
    public final static String ACTION_QRDECODER="action.QRDECODER";
    public final static String ACTION_TEXT="action.TEXT";


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The empty negative handler only makes the button appear; onStart gives it a click
        // listener that dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setNegativeButton(getString(R.string.cancel), (dialog, whichButton) ->
            {

            });

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View mView = inflater.inflate(R.layout.qr_reader_layout,
            getActivity().findViewById(R.id.qrReaderLayout), false);

        myDecoderView = mView.findViewById(R.id.qrDecoderView);

        // Receive decoded QR codes in onQRCodeRead
        myDecoderView.setOnQRCodeReadListener(this);

        builder.setView(mView);
        return builder.create();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Start camera when the dialog starts
        myDecoderView.startCamera();

        AlertDialog dialog = (AlertDialog) getDialog();
        // The button exists only once super.onStart has shown the dialog, which is why the
        // listener is set here and not in onCreateDialog.
        Button cancel = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        cancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Stop camera on stop, so that onStart starts it again
        myDecoderView.stopCamera();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Later reads of a code held in view no longer reach this dialog, which may be detached
        // by then.
        myDecoderView.setOnQRCodeReadListener(null);

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ACTION_QRDECODER);
        // setPackage limits delivery of the broadcast to receivers in this app's package.
        broadcastIntent.setPackage(getActivity().getPackageName());
        broadcastIntent.putExtra(ACTION_TEXT, text);
        getActivity().sendBroadcast(broadcastIntent);

        dismiss();
    }
}
