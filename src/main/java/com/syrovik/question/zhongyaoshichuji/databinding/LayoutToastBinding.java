/*
 * Holds typed references to the views of the layout_toast layout: a ConstraintLayout root, exposed
 * a second time as layoutToast, and the message TextView. The inflate overloads inflate the layout
 * detached, attach it only on request, and pass the view to bind. bind checks that the text view
 * exists and throws with its resource name if it does not.
 */
package com.syrovik.question.zhongyaoshichuji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhongyaoshichuji.R;

public final class LayoutToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutToast;

  @NonNull
  public final TextView tvToastMessage;

  private LayoutToastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutToast, @NonNull TextView tvToastMessage) {
    this.rootView = rootView;
    this.layoutToast = layoutToast;
    this.tvToastMessage = tvToastMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root. A null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.layout_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // layoutToast is the root cast directly, so it needs no id lookup and cannot be reported as
      // missing.
      ConstraintLayout layoutToast = (ConstraintLayout) rootView;

      id = R.id.tv_toast_message;
      // This is the only required child; if it is null, the break leaves id set to
      // tv_toast_message.
      TextView tvToastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvToastMessage == null) {
        break missingId;
      }

      return new LayoutToastBinding((ConstraintLayout) rootView, layoutToast, tvToastMessage);
    }
    // Builds the error text from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
