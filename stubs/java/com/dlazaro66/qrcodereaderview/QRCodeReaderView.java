// Stand-in for QRCodeReaderView (not served by any registry here). The camera is a device and is not rebuilt: this
// plain dark view hands the codes a camera would read (read(text)) to its listener while the camera is on, from
// startCamera to stopCamera.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;
    private boolean cameraOn;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    /** What the camera does when it reads a code. */
    public void read(String text) {
        if (listener != null && cameraOn) {
            // Always an empty point array here; the library passes the points of the code it
            // found.
            listener.onQRCodeRead(text, new PointF[0]);
        }
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
    }
}
