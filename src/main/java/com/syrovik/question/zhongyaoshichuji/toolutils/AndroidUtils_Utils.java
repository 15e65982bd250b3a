/*
 * Static helpers that read screen size, status bar height and density from the application-wide
 * context, convert dp to pixels, read a view's String tag, and supply a device identifier that is
 * generated once and then kept through PreferenceUtils_Utils. Every method except getViewStringTag
 * needs ZhongYaoShiApplication.globalContext to be set first.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.text.TextUtils;
import android.view.View;

import com.syrovik.question.zhongyaoshichuji.ZhongYaoShiApplication;

import java.util.UUID;

public class AndroidUtils_Utils {

    /**
     * 获取手机宽度
     */
    public static int getScreenWidth() {
        return ZhongYaoShiApplication.globalContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取手机高度
     */
    public static int getScreenHeight() {
        return ZhongYaoShiApplication.globalContext.getResources().getDisplayMetrics().heightPixels;
    }

    //获取状态栏高度
    public static int getStatusBarHeight() {

        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = ZhongYaoShiApplication.globalContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = ZhongYaoShiApplication.globalContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * dp转px
     */
    public static int dp2px(float dp) {
        if (dp == 0) {
            return 0;
        }
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * ZhongYaoShiApplication.globalContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取UUID
     */
    public static String getUUID() {
        String uuid = PreferenceUtils_Utils.getInstance().getUUID();
        // The first call with nothing stored creates a random UUID and saves it, so later calls
        // return that same value, even across restarts.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtils_Utils.getInstance().setUUID(uuid);
        }
        return uuid;
    }

    /**
     * 获取视图的标记文本
     */
    public static String getViewStringTag(View view) {
        Object tagObj = view.getTag();
        // A tag that is not a String makes this cast throw ClassCastException, and a missing tag
        // gives an empty string.
        return tagObj == null ? "" : (String) tagObj;
    }

}
