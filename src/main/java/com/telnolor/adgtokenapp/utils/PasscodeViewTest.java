/*
 * PasscodeView subclass that submits on its own. After the parent handles each key press, it
 * checks whether the digit container holds the full passcode length, and if so it disables the OK
 * button and clicks it.
 */
package com.telnolor.adgtokenapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hanks.passcodeview.PasscodeView;
import com.telnolor.adgtokenapp.R;

public class PasscodeViewTest extends PasscodeView {

        public PasscodeViewTest(Context context) {
            super(context);
        }

        public PasscodeViewTest(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            ViewGroup mPsdContainer = findViewById(R.id.layout_psd);
            if (mPsdContainer.getChildCount() >= getPasscodeLength()) {
                ImageView mOk = findViewById(R.id.numberOK);
                // Disabled first so the user cannot press OK again, while performClick still runs
                // the OK button's click listener.
                mOk.setEnabled(false);
                mOk.performClick();
            }
        }
    }
