/*
 * Binds the login screen: phone and password fields, an included user-agreement layout and the
 * login button. The included layout is found as a plain View by its id and then passed to
 * LayoutUserAgreementBinding.bind. Any error from that call therefore surfaces before the button
 * is examined. The other lookups stop at the first absent id and throw with its resource name.
 */
package com.syrovik.question.zhongyaoshichuji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhongyaoshichuji.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etLoginPhone;

  @NonNull
  public final EditText etLoginPassword;

  /**
   * A nested binding rather than a view; its own fields reach the children of the included layout.
   */
  @NonNull
  public final LayoutUserAgreementBinding includeUserAgreementLogin;

  @NonNull
  public final Button btnLogin;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText etLoginPhone,
      @NonNull EditText etLoginPassword,
      @NonNull LayoutUserAgreementBinding includeUserAgreementLogin, @NonNull Button btnLogin) {
    this.rootView = rootView;
    this.etLoginPhone = etLoginPhone;
    this.etLoginPassword = etLoginPassword;
    this.includeUserAgreementLogin = includeUserAgreementLogin;
    this.btnLogin = btnLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always receives the layout root; optional attachment follows.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.etLoginPhone;
      EditText etLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPhone == null) {
        break missingId;
      }

      id = R.id.etLoginPassword;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.includeUserAgreementLogin;
      // Found as a plain View, because only the nested binding knows the included layout's child
      // views.
      View includeUserAgreementLogin = ViewBindings.findChildViewById(rootView, id);
      if (includeUserAgreementLogin == null) {
        break missingId;
      }
      // Any exception from LayoutUserAgreementBinding.bind propagates from here, before btnLogin
      // is looked up.
      LayoutUserAgreementBinding binding_includeUserAgreementLogin = LayoutUserAgreementBinding.bind(includeUserAgreementLogin);

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // Every required view, including the nested binding, exists once this line is reached; the
      // cast requires a LinearLayout root.
      return new ActivityLoginBinding((LinearLayout) rootView, etLoginPhone, etLoginPassword,
          binding_includeUserAgreementLogin, btnLogin);
    }
    // If the include itself is absent, id holds the include's id, so the message names the include
    // rather than any view inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
