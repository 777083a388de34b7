/*
 * Maps the activity_company_serial layout, whose root is a ScrollView, to typed references for its
 * nine named child views. The two inflate overloads create the view tree and pass its root to
 * bind. bind can also be called directly on a root that was inflated elsewhere. bind looks up each
 * id in a fixed order and calls the private constructor only when every lookup succeeds, so a
 * binding it returns never holds a null field. If any view is absent, bind throws a
 * NullPointerException instead of returning a partial binding.
 */
package com.telnolor.adgtokenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telnolor.adgtokenapp.R;

public final class ActivityCompanySerialBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonValidate;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final TextInputEditText editTextSerial;

  @NonNull
  public final RelativeLayout logoLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final ImageView qrCodeBtn;

  @NonNull
  public final RelativeLayout serialLayout;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView tvLogo;

  /**
   * Private, so the only way to get an instance is through bind, after bind has checked each
   * argument. The fields are final and are set once here.
   */
  private ActivityCompanySerialBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonValidate, @NonNull RelativeLayout buttonsLayout,
      @NonNull TextInputEditText editTextSerial, @NonNull RelativeLayout logoLayout,
      @NonNull CircularProgressIndicator progressBar, @NonNull ImageView qrCodeBtn,
      @NonNull RelativeLayout serialLayout, @NonNull TextInputLayout textInputLayout,
      @NonNull TextView tvLogo) {
    this.rootView = rootView;
    this.buttonValidate = buttonValidate;
    this.buttonsLayout = buttonsLayout;
    this.editTextSerial = editTextSerial;
    this.logoLayout = logoLayout;
    this.progressBar = progressBar;
    this.qrCodeBtn = qrCodeBtn;
    this.serialLayout = serialLayout;
    this.textInputLayout = textInputLayout;
    this.tvLogo = tvLogo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanySerialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanySerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches afterwards with addView if asked. The
    // parent is still passed so that the root's layout params come from it. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_company_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanySerialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_validate;
      // The generic lookup is cast on assignment, so a view with this id but of another class
      // throws ClassCastException here rather than reaching the constructor.
      MaterialButton buttonValidate = ViewBindings.findChildViewById(rootView, id);
      if (buttonValidate == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.editTextSerial;
      TextInputEditText editTextSerial = ViewBindings.findChildViewById(rootView, id);
      if (editTextSerial == null) {
        break missingId;
      }

      id = R.id.logoLayout;
      RelativeLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qrCodeBtn;
      ImageView qrCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeBtn == null) {
        break missingId;
      }

      id = R.id.serialLayout;
      RelativeLayout serialLayout = ViewBindings.findChildViewById(rootView, id);
      if (serialLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tvLogo;
      TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      // The root is cast only after all nine child lookups succeed. A root that is not a
      // ScrollView throws ClassCastException at this point.
      return new ActivityCompanySerialBinding((ScrollView) rootView, buttonValidate,
          buttonsLayout, editTextSerial, logoLayout, progressBar, qrCodeBtn, serialLayout,
          textInputLayout, tvLogo);
    }
    // Example: if button_validate through logoLayout are found but progressBar is not, id still
    // holds R.id.progressBar. The message then names that resource, written as package, type and
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
