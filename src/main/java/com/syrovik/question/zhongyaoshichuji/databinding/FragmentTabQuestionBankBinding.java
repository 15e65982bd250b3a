/*
 * Caches the views of the fragment_tab_question_bank layout: a title bar, five text views and a
 * RecyclerView under a LinearLayout root. inflate builds the tree from the layout and passes the
 * root to bind. bind finds the seven required children by id in declaration order and stops at the
 * first absent one with a NullPointerException naming its id. The fields are final, so a binding
 * always refers to the views it was built from.
 */
package com.syrovik.question.zhongyaoshichuji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhongyaoshichuji.R;

public final class FragmentTabQuestionBankBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root it was given to LinearLayout, so a layout with
   * another root class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTabHomeTitleBar;

  @NonNull
  public final TextView tvTabStudyTitle;

  @NonNull
  public final TextView tvMyTotalQuestionCount;

  @NonNull
  public final TextView tvMyAlreadyQuestionCount;

  @NonNull
  public final TextView tvMyRightQuestionCount;

  @NonNull
  public final TextView tvMyRightPercent;

  @NonNull
  public final RecyclerView rvHomePage;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FragmentTabQuestionBankBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTabHomeTitleBar, @NonNull TextView tvTabStudyTitle,
      @NonNull TextView tvMyTotalQuestionCount, @NonNull TextView tvMyAlreadyQuestionCount,
      @NonNull TextView tvMyRightQuestionCount, @NonNull TextView tvMyRightPercent,
      @NonNull RecyclerView rvHomePage) {
    this.rootView = rootView;
    this.rlTabHomeTitleBar = rlTabHomeTitleBar;
    this.tvTabStudyTitle = tvTabStudyTitle;
    this.tvMyTotalQuestionCount = tvMyTotalQuestionCount;
    this.tvMyAlreadyQuestionCount = tvMyAlreadyQuestionCount;
    this.tvMyRightQuestionCount = tvMyRightQuestionCount;
    this.tvMyRightPercent = tvMyRightPercent;
    this.rvHomePage = rvHomePage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabQuestionBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabQuestionBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater does not attach the root, though a given parent still supplies its
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_tab_question_bank, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabQuestionBankBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before every lookup, so after a break it holds the id of the first view not
    // found. For example, if only rvHomePage is missing, the six earlier lookups succeed and id
    // equals R.id.rvHomePage when the block is left.
    missingId: {
      id = R.id.rlTabHomeTitleBar;
      RelativeLayout rlTabHomeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTabHomeTitleBar == null) {
        break missingId;
      }

      id = R.id.tvTabStudyTitle;
      TextView tvTabStudyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabStudyTitle == null) {
        break missingId;
      }

      id = R.id.tvMyTotalQuestionCount;
      TextView tvMyTotalQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTotalQuestionCount == null) {
        break missingId;
      }

      id = R.id.tvMyAlreadyQuestionCount;
      TextView tvMyAlreadyQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAlreadyQuestionCount == null) {
        break missingId;
      }

      id = R.id.tvMyRightQuestionCount;
      TextView tvMyRightQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRightQuestionCount == null) {
        break missingId;
      }

      id = R.id.tvMyRightPercent;
      TextView tvMyRightPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRightPercent == null) {
        break missingId;
      }

      id = R.id.rvHomePage;
      RecyclerView rvHomePage = ViewBindings.findChildViewById(rootView, id);
      if (rvHomePage == null) {
        break missingId;
      }

      // Runs only if all seven views were found.
      return new FragmentTabQuestionBankBinding((LinearLayout) rootView, rlTabHomeTitleBar,
          tvTabStudyTitle, tvMyTotalQuestionCount, tvMyAlreadyQuestionCount, tvMyRightQuestionCount,
          tvMyRightPercent, rvHomePage);
    }
    // Turns the numeric id into its package:id/name resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
