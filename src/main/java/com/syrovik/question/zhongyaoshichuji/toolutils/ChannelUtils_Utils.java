/*
 * Reads a string from the app's own manifest meta-data through the PackageManager, so callers get
 * a plain string and never handle the checked lookup exception.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel: the manifest's meta-data CHANNEL, or "" when it is absent.
 */
public class ChannelUtils_Utils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString gives null for a missing key or a non-string value, and either case falls
            // through to the empty result.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failed lookup is only printed, and the caller still gets the empty string.
            e.printStackTrace();
        }
        return "";
    }
}
