/*
 * Reads the stored app record, holding the app code and update time, from the app table of a
 * SQLite database the caller passes in. Callers reach it through one shared instance that is
 * created the first time it is needed. The method returns the first row and returns null when the
 * table is empty.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.zhongyaoshichuji.entity.AppBean;

public class AppDataBaseDao {

    private static volatile AppDataBaseDao instance;

    private AppDataBaseDao() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock makes sure only one instance is ever created.
     */
    public static AppDataBaseDao getInstance() {
        if (instance == null) {
            synchronized (AppDataBaseDao.class) {
                if (instance == null) {
                    instance = new AppDataBaseDao();
                }
            }
        }
        return instance;
    }


    public AppBean getLocalAppVersion(SQLiteDatabase db) {
        Cursor cursor = db.query("app", null,
                "",
                null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            AppBean appBean = parseApp(cursor);
            cursor.close();
            return appBean;
        }
        cursor.close();
        return null;
    }

    private AppBean parseApp(Cursor cursor) {
        AppBean appBean = new AppBean();
        appBean.setAppCode(cursor.getString(cursor.getColumnIndex("appCode")));
        appBean.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
        return appBean;
    }
}
