/*
 * Gives typed access to the add-notes screen's text field and submit button. bind checks the
 * children in a fixed order, content field first and then the button. It stops at the first absent
 * view, so the message names only that id even when both are missing. inflate always inflates the
 * layout detached and then attaches it only if asked.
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

public final class ActivityAddNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAddNotesContent;

  @NonNull
  public final Button btnAddNotesSubmit;

  private ActivityAddNotesBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etAddNotesContent, @NonNull Button btnAddNotesSubmit) {
    this.rootView = rootView;
    this.etAddNotesContent = etAddNotesContent;
    this.btnAddNotesSubmit = btnAddNotesSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the returned view the layout root, which bind
    // needs for its LinearLayout cast.
    View root = inflater.inflate(R.layout.activity_add_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNotesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the error path
    // below, with id still set to the view that was not found.
    missingId: {
      id = R.id.etAddNotesContent;
      EditText etAddNotesContent = ViewBindings.findChildViewById(rootView, id);
      if (etAddNotesContent == null) {
        break missingId;
      }

      id = R.id.btnAddNotesSubmit;
      Button btnAddNotesSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNotesSubmit == null) {
        break missingId;
      }

      // Reached only when both lookups returned views.
      return new ActivityAddNotesBinding((LinearLayout) rootView, etAddNotesContent,
          btnAddNotesSubmit);
    }
    // For example, if only btnAddNotesSubmit is absent, id was last set to that button's id, so
    // the message ends with the button's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
