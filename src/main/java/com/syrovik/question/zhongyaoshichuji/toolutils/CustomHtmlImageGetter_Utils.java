/*
 * Supplies Html.fromHtml with drawables for img tags whose pixels arrive later. getDrawable starts
 * one Glide bitmap request per source and returns a LevelListDrawable at once. The request's
 * target later fills that same drawable and reassigns the TextView's text so its spans are
 * measured again.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads each img of the HTML with Glide. The returned drawable is empty until the image arrives;
 * then it takes the image's size and the TextView lays its text out again.
 */
public class CustomHtmlImageGetter_Utils implements Html.ImageGetter {

    private final Context context;
    /**
     * The view whose text holds the image spans; each finished load resets its text.
     */
    private final TextView textView;

    public CustomHtmlImageGetter_Utils(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A LevelListDrawable with no levels draws nothing and has empty bounds, so the image
        // takes no space until it loads.
        LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Level 1 maps to the bitmap alone; setLevel(1) below switches the drawable to it.
                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), resource));
                // Bounds use the bitmap's pixel size, so a 300x200 bitmap becomes a 300x200 span
                // with no scaling to the view width.
                drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                drawable.setLevel(1);
                // The callback runs after the HTML is already text, so setting the same text again
                // makes the TextView lay the spans out with their new bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        // Returned before the request finishes, so Html.fromHtml does not wait for the load.
        return drawable;
    }
}
