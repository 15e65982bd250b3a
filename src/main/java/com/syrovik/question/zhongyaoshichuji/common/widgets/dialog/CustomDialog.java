/*
 * Builds a Dialog whose whole body is one caller-supplied view. The Builder only records settings,
 * and create() passes the Builder to the private constructor, which applies them in a fixed order:
 * content, cancelability, texts, listeners, then window size and gravity. The content view must be
 * set before create(), because every text and listener target is looked up inside it. If an id is
 * not in that view, getView returns null, and the cast or the setOnClickListener call then throws.
 */
package com.syrovik.question.zhongyaoshichuji.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A dialog around one content view. The Builder sets the content, click listeners and texts on
 * its views, whether it can be cancelled, and whether it spans the width at the bottom.
 */
public class CustomDialog extends Dialog {

    private final View contentView;

    /**
     * requestWindowFeature has to run before setContentView, because Android throws if a window
     * feature is requested after content has been added.
     */
    private CustomDialog(@NonNull Context context, Builder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = builder.contentView;
        setContentView(contentView);
        setCancelable(builder.cancelable);
        // Texts are applied before listeners, each keyed by view id; the found view is cast to
        // TextView, so registering a text for a non-TextView id throws ClassCastException here.
        for (int i = 0; i < builder.texts.size(); i++) {
            ((TextView) getView(builder.texts.keyAt(i))).setText(builder.texts.valueAt(i));
        }
        for (int i = 0; i < builder.listeners.size(); i++) {
            getView(builder.listeners.keyAt(i)).setOnClickListener(builder.listeners.valueAt(i));
        }
        // getWindow can return null, in which case the full-width and bottom options are skipped
        // without error; full width means parent width with height wrapping the content.
        Window window = getWindow();
        if (window != null) {
            if (builder.fullWidth) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (builder.showFromBottom) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Searches only inside the content view, not the whole window, and returns null when the id is
     * absent.
     */
    public View getView(int viewId) {
        return contentView.findViewById(viewId);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private boolean cancelable = true;
        private boolean fullWidth = false;
        private boolean showFromBottom = false;
        /**
         * SparseArrays keyed by view id, so calling setText or setOnClickListener twice for the
         * same id keeps only the last value.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseArray<View.OnClickListener> listeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            // Inflates with a null parent, so the layout root's own layout parameters are not
            // resolved against any container.
            return setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            listeners.put(viewId, listener);
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setFullWidth() {
            fullWidth = true;
            return this;
        }

        public Builder setShowFromBottom(boolean showFromBottom) {
            this.showFromBottom = showFromBottom;
            return this;
        }

        /**
         * Each call builds a new dialog from the Builder's current settings, so the same Builder
         * can produce several dialogs.
         */
        public CustomDialog create() {
            return new CustomDialog(context, this);
        }
    }
}
