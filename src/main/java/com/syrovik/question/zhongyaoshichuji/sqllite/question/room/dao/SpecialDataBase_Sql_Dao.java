/*
 * Reads the special topics of one category from the special table and emits them as a single
 * ArrayList through an RxJava Observable. The query runs when the method is called, not on
 * subscription, and an unmatched category emits an empty list. Callers reach it through one shared
 * instance created the first time it is needed.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Special_Entity;
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;

public class SpecialDataBase_Sql_Dao {

    private static volatile SpecialDataBase_Sql_Dao instance;

    private SpecialDataBase_Sql_Dao() {
    }

    /**
     * Double-checked locking with a volatile field keeps one instance across threads.
     */
    public static SpecialDataBase_Sql_Dao getInstance() {
        if (instance == null) {
            synchronized (SpecialDataBase_Sql_Dao.class) {
                if (instance == null) {
                    instance = new SpecialDataBase_Sql_Dao();
                }
            }
        }
        return instance;
    }

    public Observable<ArrayList<Special_Entity>> getHomePageSpecialList(SQLiteDatabase db, String typeCode) {

        ArrayList<Special_Entity> specialBeanList = new ArrayList<>();
        Cursor cursor = db.query("special", null,
                "typeCode=?",
                new String[]{typeCode},
                null, null, null);

        // The count check only guards the log line; the loop alone would already leave the list
        // empty.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                specialBeanList.add(parseSpecial(cursor));

            }

            LogUtils_Utils.logInfo(specialBeanList.size() + "");

        }
        cursor.close();
        return Observable.just(specialBeanList);

    }

    /**
     * Each named column must exist, since getColumnIndex returns -1 for a missing one; subjectNum
     * is read as an int and the rest as text.
     */
    private Special_Entity parseSpecial(Cursor cursor) {
        Special_Entity specialBean = new Special_Entity();
        specialBean.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        specialBean.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
        specialBean.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
        specialBean.setSubjectNum(cursor.getInt(cursor.getColumnIndex("subjectNum")));
        return specialBean;
    }
}
