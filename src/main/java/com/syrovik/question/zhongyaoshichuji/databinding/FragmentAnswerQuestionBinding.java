/*
 * Binds the fragment_answer_question layout, whose root is a ScrollView, to seventeen typed child
 * references: fourteen TextViews, two LinearLayouts and a Button. Both inflate methods and direct
 * calls to bind end in the same sequence of seventeen lookups, and an object is built only when
 * every one succeeds. The holder keeps nothing beyond these final references, so its fields never
 * change after creation.
 */
package com.syrovik.question.zhongyaoshichuji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhongyaoshichuji.R;

public final class FragmentAnswerQuestionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; because a ScrollView accepts a single direct
   * child, every view below is found inside that one child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvQuestionType;

  @NonNull
  public final TextView tvQuestionCurrentIndex;

  @NonNull
  public final TextView tvQuestionTotalCount;

  @NonNull
  public final TextView tvQuestionStem;

  /**
   * Typed as LinearLayout, so the view under R.id.llQuestionOptions must be a LinearLayout or a
   * subclass of it.
   */
  @NonNull
  public final LinearLayout llQuestionOptions;

  @NonNull
  public final Button btnMultipleChooseSure;

  /**
   * Declared as LinearLayout, so the view under R.id.clQuestionResolveLayout must be a
   * LinearLayout or subclass; any other type fails with ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout clQuestionResolveLayout;

  @NonNull
  public final TextView tvQuestionAnswerTitle;

  @NonNull
  public final TextView tvQuestionRightAnswerText;

  @NonNull
  public final TextView tvQuestionUserAnswerText;

  @NonNull
  public final TextView tvQuestionAnswerResolveTitle;

  @NonNull
  public final TextView tvQuestionAnswerResolveContent;

  @NonNull
  public final TextView tvQuestionAnswerFeedbackTitle;

  @NonNull
  public final TextView tvQuestionAnswerFeedback;

  @NonNull
  public final TextView tvQuestionAnswerNoteTitle;

  @NonNull
  public final TextView tvQuestionAnswerAddNote;

  @NonNull
  public final TextView tvQuestionAnswerNoteContent;

  /**
   * Receives the root and all seventeen views in lookup order; private so that only bind, after
   * its null checks, can create an instance.
   */
  private FragmentAnswerQuestionBinding(@NonNull ScrollView rootView,
      @NonNull TextView tvQuestionType, @NonNull TextView tvQuestionCurrentIndex,
      @NonNull TextView tvQuestionTotalCount, @NonNull TextView tvQuestionStem,
      @NonNull LinearLayout llQuestionOptions, @NonNull Button btnMultipleChooseSure,
      @NonNull LinearLayout clQuestionResolveLayout, @NonNull TextView tvQuestionAnswerTitle,
      @NonNull TextView tvQuestionRightAnswerText, @NonNull TextView tvQuestionUserAnswerText,
      @NonNull TextView tvQuestionAnswerResolveTitle,
      @NonNull TextView tvQuestionAnswerResolveContent,
      @NonNull TextView tvQuestionAnswerFeedbackTitle, @NonNull TextView tvQuestionAnswerFeedback,
      @NonNull TextView tvQuestionAnswerNoteTitle, @NonNull TextView tvQuestionAnswerAddNote,
      @NonNull TextView tvQuestionAnswerNoteContent) {
    this.rootView = rootView;
    this.tvQuestionType = tvQuestionType;
    this.tvQuestionCurrentIndex = tvQuestionCurrentIndex;
    this.tvQuestionTotalCount = tvQuestionTotalCount;
    this.tvQuestionStem = tvQuestionStem;
    this.llQuestionOptions = llQuestionOptions;
    this.btnMultipleChooseSure = btnMultipleChooseSure;
    this.clQuestionResolveLayout = clQuestionResolveLayout;
    this.tvQuestionAnswerTitle = tvQuestionAnswerTitle;
    this.tvQuestionRightAnswerText = tvQuestionRightAnswerText;
    this.tvQuestionUserAnswerText = tvQuestionUserAnswerText;
    this.tvQuestionAnswerResolveTitle = tvQuestionAnswerResolveTitle;
    this.tvQuestionAnswerResolveContent = tvQuestionAnswerResolveContent;
    this.tvQuestionAnswerFeedbackTitle = tvQuestionAnswerFeedbackTitle;
    this.tvQuestionAnswerFeedback = tvQuestionAnswerFeedback;
    this.tvQuestionAnswerNoteTitle = tvQuestionAnswerNoteTitle;
    this.tvQuestionAnswerAddNote = tvQuestionAnswerAddNote;
    this.tvQuestionAnswerNoteContent = tvQuestionAnswerNoteContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is built without container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the result is the layout root; with attachToParent true the
    // root is added to parent afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_answer_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and direct binding share bind, so an inflated layout missing a view fails with the
    // same exception as any other root.
    return bind(root);
  }

  @NonNull
  public static FragmentAnswerQuestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, then breaks on null; at the exit id names the first missing view,
    // e.g. if the first four text views exist but llQuestionOptions does not, id is
    // R.id.llQuestionOptions and no later view is looked up.
    missingId: {
      id = R.id.tvQuestionType;
      // findChildViewById returns a generic type, so the cast to TextView is applied at this
      // assignment; a view of another type under this id throws ClassCastException instead of
      // taking the missing-id path.
      TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      id = R.id.tvQuestionCurrentIndex;
      TextView tvQuestionCurrentIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCurrentIndex == null) {
        break missingId;
      }

      id = R.id.tvQuestionTotalCount;
      TextView tvQuestionTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTotalCount == null) {
        break missingId;
      }

      id = R.id.tvQuestionStem;
      TextView tvQuestionStem = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionStem == null) {
        break missingId;
      }

      id = R.id.llQuestionOptions;
      LinearLayout llQuestionOptions = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionOptions == null) {
        break missingId;
      }

      // The Button is required like every other view here; its absence ends the lookups before
      // clQuestionResolveLayout and all answer, feedback and note views.
      id = R.id.btnMultipleChooseSure;
      Button btnMultipleChooseSure = ViewBindings.findChildViewById(rootView, id);
      if (btnMultipleChooseSure == null) {
        break missingId;
      }

      id = R.id.clQuestionResolveLayout;
      LinearLayout clQuestionResolveLayout = ViewBindings.findChildViewById(rootView, id);
      if (clQuestionResolveLayout == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerTitle;
      TextView tvQuestionAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionRightAnswerText;
      TextView tvQuestionRightAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionRightAnswerText == null) {
        break missingId;
      }

      id = R.id.tvQuestionUserAnswerText;
      TextView tvQuestionUserAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionUserAnswerText == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerResolveTitle;
      TextView tvQuestionAnswerResolveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerResolveTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerResolveContent;
      TextView tvQuestionAnswerResolveContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerResolveContent == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerFeedbackTitle;
      TextView tvQuestionAnswerFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerFeedback;
      TextView tvQuestionAnswerFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerFeedback == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerNoteTitle;
      TextView tvQuestionAnswerNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerNoteTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerAddNote;
      TextView tvQuestionAnswerAddNote = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerAddNote == null) {
        break missingId;
      }

      // Last lookup; getting past it means all seventeen references are non-null.
      id = R.id.tvQuestionAnswerNoteContent;
      TextView tvQuestionAnswerNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerNoteContent == null) {
        break missingId;
      }

      // The root is cast to ScrollView without a check, so a root of any other type throws
      // ClassCastException even when every child was found.
      return new FragmentAnswerQuestionBinding((ScrollView) rootView, tvQuestionType,
          tvQuestionCurrentIndex, tvQuestionTotalCount, tvQuestionStem, llQuestionOptions,
          btnMultipleChooseSure, clQuestionResolveLayout, tvQuestionAnswerTitle,
          tvQuestionRightAnswerText, tvQuestionUserAnswerText, tvQuestionAnswerResolveTitle,
          tvQuestionAnswerResolveContent, tvQuestionAnswerFeedbackTitle, tvQuestionAnswerFeedback,
          tvQuestionAnswerNoteTitle, tvQuestionAnswerAddNote, tvQuestionAnswerNoteContent);
    }
    // Reached only by a break; the resource name replaces the bare number in the message, and
    // getResourceName throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
