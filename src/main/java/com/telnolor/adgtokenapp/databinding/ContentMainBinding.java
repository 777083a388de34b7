/*
 * Maps the content_main layout, whose root is a ConstraintLayout rather than the ScrollView used
 * by the other bindings, to typed fields for its nineteen named child views. The inflate overloads
 * inflate that layout and forward the root to bind. bind walks every id in a fixed order and
 * builds the binding only when all of them resolve to views of the declared classes. The first id
 * that fails raises a NullPointerException carrying that id's resource name. Some ids here are the
 * same ones used by other bindings but with different view types. Each binding checks only against
 * its own layout, so these do not conflict.
 */
package com.telnolor.adgtokenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.telnolor.adgtokenapp.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final ImageButton btnExit;

  @NonNull
  public final ImageButton btnLogout;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnQrCode;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final RelativeLayout timerLayout;

  @NonNull
  public final CircularProgressIndicator timerProgressIndicator;

  @NonNull
  public final RelativeLayout tokenLayout;

  @NonNull
  public final TextView txtCompany;

  @NonNull
  public final TextView txtSupervisor;

  @NonNull
  public final TextView txtTimer;

  @NonNull
  public final TextView txtToken;

  @NonNull
  public final TextView txtTokenNumber;

  @NonNull
  public final TextView txtUser;

  @NonNull
  public final MaterialCardView userCardView;

  @NonNull
  public final RelativeLayout userLayout;

  /**
   * Private constructor reached only from bind after all nineteen lookups succeed. Each reference
   * is kept in a final field and is never reassigned.
   */
  private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnCopy,
      @NonNull ImageButton btnExit, @NonNull ImageButton btnLogout, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnQrCode, @NonNull LinearLayout buttonsLayout,
      @NonNull ImageView imgLogo, @NonNull LinearProgressIndicator progressBar,
      @NonNull RelativeLayout timerLayout,
      @NonNull CircularProgressIndicator timerProgressIndicator,
      @NonNull RelativeLayout tokenLayout, @NonNull TextView txtCompany,
      @NonNull TextView txtSupervisor, @NonNull TextView txtTimer, @NonNull TextView txtToken,
      @NonNull TextView txtTokenNumber, @NonNull TextView txtUser,
      @NonNull MaterialCardView userCardView, @NonNull RelativeLayout userLayout) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnExit = btnExit;
    this.btnLogout = btnLogout;
    this.btnNext = btnNext;
    this.btnQrCode = btnQrCode;
    this.buttonsLayout = buttonsLayout;
    this.imgLogo = imgLogo;
    this.progressBar = progressBar;
    this.timerLayout = timerLayout;
    this.timerProgressIndicator = timerProgressIndicator;
    this.tokenLayout = tokenLayout;
    this.txtCompany = txtCompany;
    this.txtSupervisor = txtSupervisor;
    this.txtTimer = txtTimer;
    this.txtToken = txtToken;
    this.txtTokenNumber = txtTokenNumber;
    this.txtUser = txtUser;
    this.userCardView = userCardView;
    this.userLayout = userLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to bind, typed narrowly so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, by delegating to the three-argument
    // overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's root rather than the parent.
    // When attachToParent is true, addView attaches it instead, and parent must then be non-null.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups start with the five ImageButtons. The order only determines which missing view is
      // reported first.
      id = R.id.btnCopy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnExit;
      ImageButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      ImageButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnQrCode;
      ImageButton btnQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnQrCode == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Here progressBar must be a LinearProgressIndicator. The activity bindings expect a
      // CircularProgressIndicator under the same R.id.progressBar. Each class checks only its own
      // layout, so both are valid.
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timerLayout;
      RelativeLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.timerProgressIndicator;
      // The cast on assignment requires a CircularProgressIndicator. A view of another type under
      // timerProgressIndicator throws ClassCastException here.
      CircularProgressIndicator timerProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (timerProgressIndicator == null) {
        break missingId;
      }

      id = R.id.tokenLayout;
      RelativeLayout tokenLayout = ViewBindings.findChildViewById(rootView, id);
      if (tokenLayout == null) {
        break missingId;
      }

      id = R.id.txtCompany;
      TextView txtCompany = ViewBindings.findChildViewById(rootView, id);
      if (txtCompany == null) {
        break missingId;
      }

      id = R.id.txtSupervisor;
      TextView txtSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (txtSupervisor == null) {
        break missingId;
      }

      id = R.id.txtTimer;
      TextView txtTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtTimer == null) {
        break missingId;
      }

      // txtToken and txtTokenNumber are separate ids and separate fields. Each must exist
      // independently for bind to succeed.
      id = R.id.txtToken;
      TextView txtToken = ViewBindings.findChildViewById(rootView, id);
      if (txtToken == null) {
        break missingId;
      }

      id = R.id.txtTokenNumber;
      TextView txtTokenNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtTokenNumber == null) {
        break missingId;
      }

      id = R.id.txtUser;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      id = R.id.userCardView;
      MaterialCardView userCardView = ViewBindings.findChildViewById(rootView, id);
      if (userCardView == null) {
        break missingId;
      }

      // R.id.user_layout maps to a RelativeLayout here but to a TextInputLayout in the login
      // binding. Changing the view type in either layout affects only that layout's binding.
      id = R.id.user_layout;
      RelativeLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after all nineteen child lookups. A root of any other
      // class throws ClassCastException here.
      return new ContentMainBinding((ConstraintLayout) rootView, btnCopy, btnExit, btnLogout,
          btnNext, btnQrCode, buttonsLayout, imgLogo, progressBar, timerLayout,
          timerProgressIndicator, tokenLayout, txtCompany, txtSupervisor, txtTimer, txtToken,
          txtTokenNumber, txtUser, userCardView, userLayout);
    }
    // Example: if btnCopy through timerLayout are found but timerProgressIndicator is missing, id
    // still holds R.id.timerProgressIndicator, and the message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
