/*
 * Binds the activity_my_record_list layout, keeping its root LinearLayout and the single
 * RecyclerView rvMyRecordList. Inflating and binding an existing view both end in bind, which
 * either returns a complete object or throws.
 */
package com.syrovik.question.zhongyaoshichuji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhongyaoshichuji.R;

public final class ActivityMyRecordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMyRecordList;

  private ActivityMyRecordListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvMyRecordList) {
    this.rootView = rootView;
    this.rvMyRecordList = rvMyRecordList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRecordListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Only one view is required here, so the error path can only ever report rvMyRecordList.
      id = R.id.rvMyRecordList;
      RecyclerView rvMyRecordList = ViewBindings.findChildViewById(rootView, id);
      if (rvMyRecordList == null) {
        break missingId;
      }

      // The root is cast without a check; a view whose root is not a LinearLayout fails here with
      // ClassCastException after the RecyclerView was found.
      return new ActivityMyRecordListBinding((LinearLayout) rootView, rvMyRecordList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
