// Stand-in for the PasscodeView library (not served by any registry here): a tip, a container (R.id.layout_psd)
// with one dot per digit entered, the digit keys and an OK key (R.id.numberOK). OK checks the digits and clears
// them: against the local passcode when there is one, else the first entry is asked again and the two compared.
package com.hanks.passcodeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasscodeView extends LinearLayout implements View.OnClickListener {
    public interface PasscodeViewListener {
        void onFail();

        void onSuccess(String number);
    }

    private final TextView tip;
    private final LinearLayout digits;
    private final ImageView ok;
    private final StringBuilder number = new StringBuilder();
    private int passcodeLength = 4;
    private String localPasscode;
    private String firstInput;
    private String secondInputTip = "", wrongInputTip = "", correctInputTip = "";
    private PasscodeViewListener listener;

    public PasscodeView(Context context) {
        this(context, null);
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tip = new TextView(context);
        tip.setTextSize(18);
        addView(tip);
        digits = new LinearLayout(context);
        digits.setId(R.id.layout_psd);
        digits.setMinimumHeight(48);
        addView(digits);
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        for (int digit : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0}) {
            Button key = new Button(context);
            key.setText(String.valueOf(digit));
            key.setTag(digit);
            key.setOnClickListener(this);
            keys.addView(key);
        }
        ok = new ImageView(context);
        ok.setId(R.id.numberOK);
        ok.setImageResource(R.drawable.passcode_ok);
        ok.setContentDescription("OK");
        ok.setOnClickListener(this);
        keys.addView(ok);
        addView(keys);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.numberOK) {
            check();
        } else if (v.getTag() instanceof Integer && number.length() < passcodeLength) {
            number.append(v.getTag());
            View dot = new View(getContext());
            dot.setBackgroundColor(Color.DKGRAY);
            digits.addView(dot, new LayoutParams(32, 32));
        }
    }

    private void check() {
        String entered = number.toString();
        number.setLength(0);
        digits.removeAllViews();
        ok.setEnabled(true);
        if (localPasscode == null && firstInput == null) {
            firstInput = entered;
            tip.setText(secondInputTip);
            return;
        }
        boolean right = entered.equals(localPasscode != null ? localPasscode : firstInput);
        firstInput = null;
        // On a wrong entry the library also shakes the view; this stub only changes the tip.
        tip.setText(right ? correctInputTip : wrongInputTip);
        if (listener != null) {
            if (right) {
                listener.onSuccess(entered);
            } else {
                listener.onFail();
            }
        }
    }

    public PasscodeView setPasscodeLength(int passcodeLength) {
        this.passcodeLength = passcodeLength;
        return this;
    }

    public int getPasscodeLength() {
        return passcodeLength;
    }

    public PasscodeView setLocalPasscode(String localPasscode) {
        this.localPasscode = localPasscode;
        return this;
    }

    public PasscodeView setListener(PasscodeViewListener listener) {
        this.listener = listener;
        return this;
    }

    public PasscodeView setFirstInputTip(String firstInputTip) {
        tip.setText(firstInputTip);
        return this;
    }

    public PasscodeView setSecondInputTip(String secondInputTip) {
        this.secondInputTip = secondInputTip;
        return this;
    }

    public PasscodeView setWrongInputTip(String wrongInputTip) {
        this.wrongInputTip = wrongInputTip;
        return this;
    }

    public PasscodeView setCorrectInputTip(String correctInputTip) {
        this.correctInputTip = correctInputTip;
        return this;
    }
}
