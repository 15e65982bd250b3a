/*
 * Writes debug-level messages to logcat under the fixed tag question.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.util.Log;

/**
 * Log日志管理工具类
 **/
public class LogUtils_Utils {

    /**
     * 输出调试日志
     */
    public static void logInfo(String info) {
        Log.d("question", info);
    }
}
