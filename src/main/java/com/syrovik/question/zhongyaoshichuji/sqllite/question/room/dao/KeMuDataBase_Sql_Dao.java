/*
 * Loads subject categories from the kemu table into KeMuBean lists. One query returns the
 * top-level entries for the default app code, and the other returns the children of a given
 * parent. Both use parseKeMu on the caller's database and return an empty list rather than null
 * when nothing matches.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.zhongyaoshichuji.entity.KeMuBean;
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils;

import java.util.ArrayList;
import java.util.List;

public class KeMuDataBase_Sql_Dao {

    private static volatile KeMuDataBase_Sql_Dao instance;

    private KeMuDataBase_Sql_Dao() {
    }

    /**
     * Double-checked locking on a volatile field yields one shared instance across threads.
     */
    public static KeMuDataBase_Sql_Dao getInstance() {
        if (instance == null) {
            synchronized (KeMuDataBase_Sql_Dao.class) {
                if (instance == null) {
                    instance = new KeMuDataBase_Sql_Dao();
                }
            }
        }
        return instance;
    }

    public  List<KeMuBean> queryKeMuFirstCategory(SQLiteDatabase db){

        List<KeMuBean> kemuList = new ArrayList<>();
        // Rows are filtered by ConstantUtils_Utils.DEFAULT_APP_CODE, so the caller cannot pick
        // another app code.
        Cursor cursor = db.query("kemu", null,
                "appCode=?",
                new String[]{ConstantUtils_Utils.DEFAULT_APP_CODE},
                null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                kemuList.add( parseKeMu(cursor));

            }

            LogUtils_Utils.logInfo(kemuList.size() + "");

        }
        cursor.close();
        return  kemuList;
    }



    /**
     * The given typeCode is matched against parentId, so passing a first-level category's typeCode
     * yields its children.
     */
    public List<KeMuBean> queryKeMuSecondCategory(SQLiteDatabase db, String typeCode){

        List<KeMuBean> kemuList = new ArrayList<>();
        Cursor cursor = db.query("kemu", null,
                "parentId=?",
                new String[]{typeCode},
                null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                kemuList.add( parseKeMu(cursor));

            }

            LogUtils_Utils.logInfo(kemuList.size() + "");

        }
        cursor.close();
        return  kemuList;
    }

    /**
     * getColumnIndex returns -1 for an absent column, so each named column must exist in the kemu
     * table or the getString call fails.
     */
    private KeMuBean parseKeMu(Cursor cursor) {
        KeMuBean kemuBean = new KeMuBean();
        kemuBean.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        kemuBean.setTypeDesc(cursor.getString(cursor.getColumnIndex("typeDesc")));
        kemuBean.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
        kemuBean.setAppCode(cursor.getString(cursor.getColumnIndex("appCode")));
        return kemuBean;
    }
}
