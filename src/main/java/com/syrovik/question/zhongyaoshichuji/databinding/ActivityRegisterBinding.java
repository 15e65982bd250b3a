/*
 * Binds the activity_register layout: three EditText fields, a Button and an included section that
 * is itself wrapped in a LayoutUserAgreementBinding, all under a root LinearLayout. bind resolves
 * the five children in a fixed order and builds the nested binding from the included view before
 * the button is checked, so any failure surfaces in that sequence. The included section's views
 * are reached through includeUserAgreementRegister rather than through fields of this class.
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etRegisterPhone;

  @NonNull
  public final EditText etRegisterPassword;

  @NonNull
  public final EditText etRegisterSurePassword;

  /**
   * Built by passing the view found under R.id.includeUserAgreementRegister to
   * LayoutUserAgreementBinding.bind.
   */
  @NonNull
  public final LayoutUserAgreementBinding includeUserAgreementRegister;

  @NonNull
  public final Button btnRegister;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText etRegisterPhone,
      @NonNull EditText etRegisterPassword, @NonNull EditText etRegisterSurePassword,
      @NonNull LayoutUserAgreementBinding includeUserAgreementRegister,
      @NonNull Button btnRegister) {
    this.rootView = rootView;
    this.etRegisterPhone = etRegisterPhone;
    this.etRegisterPassword = etRegisterPassword;
    this.etRegisterSurePassword = etRegisterSurePassword;
    this.includeUserAgreementRegister = includeUserAgreementRegister;
    this.btnRegister = btnRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and, if requested, added to parent by hand, so the binding
    // always wraps the layout root and not the parent; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.etRegisterPhone;
      EditText etRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPhone == null) {
        break missingId;
      }

      id = R.id.etRegisterPassword;
      EditText etRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPassword == null) {
        break missingId;
      }

      id = R.id.etRegisterSurePassword;
      EditText etRegisterSurePassword = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterSurePassword == null) {
        break missingId;
      }

      id = R.id.includeUserAgreementRegister;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // handled by the nested binding created next.
      View includeUserAgreementRegister = ViewBindings.findChildViewById(rootView, id);
      if (includeUserAgreementRegister == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind always receives a found view;
      // anything it throws passes straight out of this method.
      LayoutUserAgreementBinding binding_includeUserAgreementRegister = LayoutUserAgreementBinding.bind(includeUserAgreementRegister);

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; another root type throws ClassCastException here
      // after all lookups succeed.
      return new ActivityRegisterBinding((LinearLayout) rootView, etRegisterPhone,
          etRegisterPassword, etRegisterSurePassword, binding_includeUserAgreementRegister,
          btnRegister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
