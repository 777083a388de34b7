/*
 * Maps the activity_login layout, rooted in a ScrollView, to typed fields for its eight named
 * child views. A caller obtains the root either from an inflate overload or from its own
 * inflation, and bind turns that root into a binding. bind resolves the ids one at a time in a
 * fixed order and constructs the binding only if all eight resolve. Otherwise it throws a
 * NullPointerException naming the first id that failed.
 */
package com.telnolor.adgtokenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonLogin;

  @NonNull
  public final RelativeLayout logoLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText passwordText;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvLogo;

  @NonNull
  public final TextInputLayout userLayout;

  @NonNull
  public final TextInputEditText userText;

  /**
   * Reached only from bind, which has already resolved every view. Each field is final, so the
   * references cannot be swapped later.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonLogin,
      @NonNull RelativeLayout logoLayout, @NonNull TextInputLayout passwordLayout,
      @NonNull TextInputEditText passwordText, @NonNull CircularProgressIndicator progressBar,
      @NonNull TextView tvLogo, @NonNull TextInputLayout userLayout,
      @NonNull TextInputEditText userText) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.logoLayout = logoLayout;
    this.passwordLayout = passwordLayout;
    this.passwordText = passwordText;
    this.progressBar = progressBar;
    this.tvLogo = tvLogo;
    this.userLayout = userLayout;
    this.userText = userText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, not the parent. Attaching,
    // when requested, happens with addView just below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Field names need not match id names: R.id.button_login fills buttonLogin and
      // R.id.password_layout fills passwordLayout. Renaming an id in the layout means changing the
      // matching R.id reference here as well.
      id = R.id.button_login;
      MaterialButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.logoLayout;
      RelativeLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_text;
      TextInputEditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvLogo;
      TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.user_layout;
      TextInputLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // Lookup order decides which view is reported when several are missing. userText is checked
      // last, so it is named only when the seven views before it were all found.
      id = R.id.user_text;
      TextInputEditText userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      // The root cast comes last and throws ClassCastException if the layout's root is not a
      // ScrollView.
      return new ActivityLoginBinding((ScrollView) rootView, buttonLogin, logoLayout,
          passwordLayout, passwordText, progressBar, tvLogo, userLayout, userText);
    }
    // getResourceName turns the stored integer id back into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
