/*
 * Holds direct references to the views of the fragment_tab_my layout, so callers reach them
 * without repeated id lookups. Both inflate overloads build the view tree from that layout and
 * pass its root to bind. bind can also be called on a tree inflated elsewhere, and it finds each
 * required child by id in a fixed order and hands all of them to the private constructor. The root
 * must be a ScrollView and all seventeen child views must be present, otherwise bind throws. Once
 * built, the binding's fields never change, and getRoot returns the same root view that bind
 * received.
 */
package com.syrovik.question.zhongyaoshichuji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.widget.PersonalCenterItemView;

/**
 * Every public field is final and set once from bind, so a binding keeps pointing at the same
 * views for as long as the caller keeps it. The views themselves remain mutable.
 */
public final class FragmentTabMyBinding implements ViewBinding {
  /**
   * The view bind received, narrowed to ScrollView by the cast in bind. getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The first view bind looks up. If it is absent, the error names clMyLogin even when later views
   * are missing too.
   */
  @NonNull
  public final ConstraintLayout clMyLogin;

  @NonNull
  public final TextView tvTabMyUserName;

  @NonNull
  public final TextView tvTabMyRemindText;

  @NonNull
  public final TextView tvTabMyMistakes;

  @NonNull
  public final TextView tvTabMyCollection;

  @NonNull
  public final TextView tvTabMyNotes;

  @NonNull
  public final TextView tvTabMyPractiseHistory;

  /**
   * The nine row views below are of the app's PersonalCenterItemView class. If a view carries one
   * of these ids but is of another class, the assignment in bind fails with a ClassCastException
   * instead of the missing-id error.
   */
  @NonNull
  public final PersonalCenterItemView itemViewMyVipCenter;

  @NonNull
  public final PersonalCenterItemView itemViewMyOrder;

  @NonNull
  public final PersonalCenterItemView itemViewMyClearRecord;

  @NonNull
  public final PersonalCenterItemView itemViewMyFeedback;

  @NonNull
  public final PersonalCenterItemView itemViewMyContactService;

  @NonNull
  public final PersonalCenterItemView itemViewMyAboutUs;

  @NonNull
  public final PersonalCenterItemView itemViewMyYhxy;

  @NonNull
  public final PersonalCenterItemView itemViewMyYszc;

  @NonNull
  public final PersonalCenterItemView itemViewMyCloseAccount;

  /**
   * The last lookup in bind. A layout lacking only this button still fails, after sixteen
   * successful lookups.
   */
  @NonNull
  public final Button btnTabMyLoginOut;

  /**
   * The constructor is private, so instances come only from bind, directly or through inflate.
   * bind calls it only after every lookup has returned a non-null view.
   */
  private FragmentTabMyBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout clMyLogin,
      @NonNull TextView tvTabMyUserName, @NonNull TextView tvTabMyRemindText,
      @NonNull TextView tvTabMyMistakes, @NonNull TextView tvTabMyCollection,
      @NonNull TextView tvTabMyNotes, @NonNull TextView tvTabMyPractiseHistory,
      @NonNull PersonalCenterItemView itemViewMyVipCenter,
      @NonNull PersonalCenterItemView itemViewMyOrder,
      @NonNull PersonalCenterItemView itemViewMyClearRecord,
      @NonNull PersonalCenterItemView itemViewMyFeedback,
      @NonNull PersonalCenterItemView itemViewMyContactService,
      @NonNull PersonalCenterItemView itemViewMyAboutUs,
      @NonNull PersonalCenterItemView itemViewMyYhxy,
      @NonNull PersonalCenterItemView itemViewMyYszc,
      @NonNull PersonalCenterItemView itemViewMyCloseAccount, @NonNull Button btnTabMyLoginOut) {
    this.rootView = rootView;
    this.clMyLogin = clMyLogin;
    this.tvTabMyUserName = tvTabMyUserName;
    this.tvTabMyRemindText = tvTabMyRemindText;
    this.tvTabMyMistakes = tvTabMyMistakes;
    this.tvTabMyCollection = tvTabMyCollection;
    this.tvTabMyNotes = tvTabMyNotes;
    this.tvTabMyPractiseHistory = tvTabMyPractiseHistory;
    this.itemViewMyVipCenter = itemViewMyVipCenter;
    this.itemViewMyOrder = itemViewMyOrder;
    this.itemViewMyClearRecord = itemViewMyClearRecord;
    this.itemViewMyFeedback = itemViewMyFeedback;
    this.itemViewMyContactService = itemViewMyContactService;
    this.itemViewMyAboutUs = itemViewMyAboutUs;
    this.itemViewMyYhxy = itemViewMyYhxy;
    this.itemViewMyYszc = itemViewMyYszc;
    this.itemViewMyCloseAccount = itemViewMyCloseAccount;
    this.btnTabMyLoginOut = btnTabMyLoginOut;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root gets no layout parameters from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentTabMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentTabMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself. A non-null parent still
    // supplies the layout parameters built from the root's layout attributes, and attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.fragment_tab_my, parent, false);
    if (attachToParent) {
      // Attaching happens before bind. So if bind throws, the root has already been added to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Creates no views and only finds existing ones. It works on any tree whose root is a ScrollView
   * and which contains every required id below that root.
   */
  @NonNull
  public static FragmentTabMyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id it is about to look up before the lookup. After a break out of this
    // labelled block, id therefore names the first view that was not found. Lookups stop at the
    // first miss, so only one absent view is reported even if several are missing.
    missingId: {
      id = R.id.clMyLogin;
      ConstraintLayout clMyLogin = ViewBindings.findChildViewById(rootView, id);
      if (clMyLogin == null) {
        break missingId;
      }

      id = R.id.tvTabMyUserName;
      TextView tvTabMyUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyUserName == null) {
        break missingId;
      }

      id = R.id.tvTabMyRemindText;
      TextView tvTabMyRemindText = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyRemindText == null) {
        break missingId;
      }

      id = R.id.tvTabMyMistakes;
      TextView tvTabMyMistakes = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyMistakes == null) {
        break missingId;
      }

      id = R.id.tvTabMyCollection;
      TextView tvTabMyCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyCollection == null) {
        break missingId;
      }

      id = R.id.tvTabMyNotes;
      TextView tvTabMyNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyNotes == null) {
        break missingId;
      }

      id = R.id.tvTabMyPractiseHistory;
      TextView tvTabMyPractiseHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyPractiseHistory == null) {
        break missingId;
      }

      id = R.id.itemViewMyVipCenter;
      PersonalCenterItemView itemViewMyVipCenter = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyVipCenter == null) {
        break missingId;
      }

      id = R.id.itemViewMyOrder;
      PersonalCenterItemView itemViewMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyOrder == null) {
        break missingId;
      }

      id = R.id.itemViewMyClearRecord;
      PersonalCenterItemView itemViewMyClearRecord = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyClearRecord == null) {
        break missingId;
      }

      id = R.id.itemViewMyFeedback;
      PersonalCenterItemView itemViewMyFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyFeedback == null) {
        break missingId;
      }

      id = R.id.itemViewMyContactService;
      PersonalCenterItemView itemViewMyContactService = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyContactService == null) {
        break missingId;
      }

      id = R.id.itemViewMyAboutUs;
      PersonalCenterItemView itemViewMyAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyAboutUs == null) {
        break missingId;
      }

      id = R.id.itemViewMyYhxy;
      PersonalCenterItemView itemViewMyYhxy = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyYhxy == null) {
        break missingId;
      }

      id = R.id.itemViewMyYszc;
      PersonalCenterItemView itemViewMyYszc = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyYszc == null) {
        break missingId;
      }

      id = R.id.itemViewMyCloseAccount;
      PersonalCenterItemView itemViewMyCloseAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyCloseAccount == null) {
        break missingId;
      }

      id = R.id.btnTabMyLoginOut;
      Button btnTabMyLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (btnTabMyLoginOut == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. rootView itself is not matched against
      // any id, and the cast throws a ClassCastException if the layout root is not a ScrollView.
      return new FragmentTabMyBinding((ScrollView) rootView, clMyLogin, tvTabMyUserName,
          tvTabMyRemindText, tvTabMyMistakes, tvTabMyCollection, tvTabMyNotes,
          tvTabMyPractiseHistory, itemViewMyVipCenter, itemViewMyOrder, itemViewMyClearRecord,
          itemViewMyFeedback, itemViewMyContactService, itemViewMyAboutUs, itemViewMyYhxy,
          itemViewMyYszc, itemViewMyCloseAccount, btnTabMyLoginOut);
    }
    // getResourceName gives the full name in package:type/entry form. For example, if tvTabMyNotes
    // is missing, the message ends with the app's package followed by :id/tvTabMyNotes.
    String missingId = rootView.getResources().getResourceName(id);
    // The mismatch between layout and binding surfaces as a NullPointerException. Callers that go
    // through inflate see it at inflate time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
