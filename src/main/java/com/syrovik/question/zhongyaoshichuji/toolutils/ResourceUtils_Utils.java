/*
 * Reads a colour, a dimension in pixels or a drawable by resource id through the application
 * context's resources. It needs ZhongYaoShiApplication.globalContext to be set.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.syrovik.question.zhongyaoshichuji.ZhongYaoShiApplication;

public class ResourceUtils_Utils {

    public static int getColor(int resId) {
        // The one-argument getColor applies no theme.
        return ZhongYaoShiApplication.globalContext.getResources().getColor(resId);
    }

    public static int getDimens(int resId) {
        return ZhongYaoShiApplication.globalContext.getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        // Passing null as the theme means theme attributes in the drawable are not resolved
        // against any theme.
        return ResourcesCompat.getDrawable(ZhongYaoShiApplication.globalContext.getResources(), resId, null);
    }

}
