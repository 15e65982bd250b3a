/*
 * Room database for the app's local study data, with six entity tables and six DAO getters.
 * getInstance lazily builds one shared instance, and callers reach the tables through its DAO
 * getters.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.Collection_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.ListNum_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.MKQuestion_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.Notes_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.PBRecords_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.Records_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.PBRecords_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity;

/**
 * With version 1, no migrations and exportSchema off, changing any listed entity requires raising
 * the version and adding a migration; otherwise Room rejects the existing database file when it
 * opens it.
 */
@Database(entities = {Collection_Entity.class, Records_Entity.class, Notes_Entity.class, ListNum_Entity.class, PBRecords_Entity.class, MKQuestion_Entity.class}
        ,version = 1, exportSchema = false)
public abstract class BusinessDatabase_Data extends RoomDatabase {

    public abstract Collection_Sql_Dao getCollectionDao();
    public abstract Records_Sql_Dao getRecordsDao();
    public abstract Notes_Sql_Dao getNotesDao();
    public abstract ListNum_Sql_Dao getListNumDao();
    public abstract PBRecords_Sql_Dao getPBRecordsDao();
    public abstract MKQuestion_Sql_Dao getMKQuestionDao();

    // volatile makes the fully built instance visible to other threads once assigned, which the
    // unsynchronized first check in getInstance relies on.
    private static volatile BusinessDatabase_Data instance;

    // Double-checked locking means only the first call's context is used, and later calls ignore
    // their argument. build does not open the file; that happens on the first DAO use.
    public static BusinessDatabase_Data getInstance(Context context){
        if (instance == null){
            synchronized (BusinessDatabase_Data.class){
                if (instance == null){
                    instance = Room.databaseBuilder(context, BusinessDatabase_Data.class, "ycjzys_business.db")
                            .build();
                }
            }
        }
        return instance;
    }

}
