/*
 * Maps the activity_user_serial layout, rooted in a ScrollView, to typed fields for its ten named
 * child views. The single-argument inflate delegates to the three-argument one, which inflates the
 * layout and hands the root to bind. bind checks the ids in a fixed sequence, from button_validate
 * through userSerialLayout. It creates the binding only when all ten views exist. The first absent
 * id ends bind with a NullPointerException, so callers never receive a binding with unset fields.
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
import com.telnolor.adgtokenapp.R;

public final class ActivityUserSerialBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonValidate;

  @NonNull
  public final ImageView copyImeiBtn;

  @NonNull
  public final TextInputEditText editTextImei;

  @NonNull
  public final TextInputEditText editTextUserSerial;

  @NonNull
  public final RelativeLayout imeiLayout;

  @NonNull
  public final RelativeLayout logoLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final ImageView qrCodeBtn;

  @NonNull
  public final TextView tvLogo;

  @NonNull
  public final RelativeLayout userSerialLayout;

  /**
   * Private and called only from bind once every view has been found. It stores each reference in
   * a final field.
   */
  private ActivityUserSerialBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonValidate, @NonNull ImageView copyImeiBtn,
      @NonNull TextInputEditText editTextImei, @NonNull TextInputEditText editTextUserSerial,
      @NonNull RelativeLayout imeiLayout, @NonNull RelativeLayout logoLayout,
      @NonNull CircularProgressIndicator progressBar, @NonNull ImageView qrCodeBtn,
      @NonNull TextView tvLogo, @NonNull RelativeLayout userSerialLayout) {
    this.rootView = rootView;
    this.buttonValidate = buttonValidate;
    this.copyImeiBtn = copyImeiBtn;
    this.editTextImei = editTextImei;
    this.editTextUserSerial = editTextUserSerial;
    this.imeiLayout = imeiLayout;
    this.logoLayout = logoLayout;
    this.progressBar = progressBar;
    this.qrCodeBtn = qrCodeBtn;
    this.tvLogo = tvLogo;
    this.userSerialLayout = userSerialLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView given to bind. It is the view a caller places on screen to show the
    // whole layout.
    return rootView;
  }

  @NonNull
  public static ActivityUserSerialBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root, which bind needs.
    // Attaching is then done manually when attachToParent is true, and in that case a non-null
    // parent is required.
    View root = inflater.inflate(R.layout.activity_user_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSerialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each assignment casts the looked-up view to the declared type. A view of a different class
      // under this id fails here with ClassCastException.
      id = R.id.button_validate;
      MaterialButton buttonValidate = ViewBindings.findChildViewById(rootView, id);
      if (buttonValidate == null) {
        break missingId;
      }

      id = R.id.copyImeiBtn;
      ImageView copyImeiBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyImeiBtn == null) {
        break missingId;
      }

      // editTextImei and editTextUserSerial must both resolve to TextInputEditText instances. A
      // plain EditText under either id would not pass the cast.
      id = R.id.editTextImei;
      TextInputEditText editTextImei = ViewBindings.findChildViewById(rootView, id);
      if (editTextImei == null) {
        break missingId;
      }

      id = R.id.editTextUserSerial;
      TextInputEditText editTextUserSerial = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserSerial == null) {
        break missingId;
      }

      id = R.id.imeiLayout;
      RelativeLayout imeiLayout = ViewBindings.findChildViewById(rootView, id);
      if (imeiLayout == null) {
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

      id = R.id.tvLogo;
      TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      // userSerialLayout is the final lookup, so it is reported only if all nine earlier views
      // were present.
      id = R.id.userSerialLayout;
      RelativeLayout userSerialLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSerialLayout == null) {
        break missingId;
      }

      // The root cast happens only here, after every child has been found. A non-ScrollView root
      // causes ClassCastException.
      return new ActivityUserSerialBinding((ScrollView) rootView, buttonValidate, copyImeiBtn,
          editTextImei, editTextUserSerial, imeiLayout, logoLayout, progressBar, qrCodeBtn, tvLogo,
          userSerialLayout);
    }
    // Example: if editTextImei is missing, id still equals R.id.editTextImei from the failed step,
    // and the message shows that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
