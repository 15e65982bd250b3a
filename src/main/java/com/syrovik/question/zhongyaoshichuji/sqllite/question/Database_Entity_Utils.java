/*
 * Lazily created singleton that hands out the question database. getDatabase builds a new helper
 * on every call, so it returns null on the first call while the file is still being copied.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 题库数据库工具类
 */
public class Database_Entity_Utils {

    private static volatile Database_Entity_Utils instance;

    private Database_Entity_Utils() {

    }

    public static Database_Entity_Utils getInstance() {

        // volatile together with the second null check inside the lock stops two threads from each
        // creating an instance.
        if (instance == null) {
            synchronized (Database_Entity_Utils.class) {
                if (instance == null) {
                    instance = new Database_Entity_Utils();
                }
            }
        }
        return instance;
    }

    /**
     * 获取基础题库数据库
     */
    public SQLiteDatabase getDatabase(Context context) {

        Database_Entity_Helper helper = new Database_Entity_Helper(context, "ycjzys.db", null, 1);
        return helper.getWritableDatabase();
    }
}
