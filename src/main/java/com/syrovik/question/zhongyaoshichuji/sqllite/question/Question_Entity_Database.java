/*
 * Room database over six question tables, created once per process and seeded from the same
 * bundled asset file. Because of createFromAsset, Room copies databases/ycjzys.db into its own
 * database named ycjzys on first open, separate from the ycjzys.db file used by the
 * SQLiteOpenHelper path. Each abstract getter is implemented by Room's generated code and returns
 * the DAO for one table group.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.App_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.KeMu_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.ListQuestionRelation_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.List_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.Question_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.Special_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.App_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.KeMu_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListQuestionRelation_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListBean_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Question_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Special_Entity;

/**
 * On open, Room checks the copied file's tables against these six entities, so changing an entity
 * needs a matching asset file.
 */
@Database(entities = {App_Entity.class, KeMu_Entity.class, ListBean_Entity.class, ListQuestionRelation_Entity.class, Question_Entity.class, Special_Entity.class}, version = 1)
public abstract class Question_Entity_Database extends RoomDatabase {

    // volatile makes the built instance visible to threads that read it outside the lock.
    private static volatile Question_Entity_Database instance;

    public static Question_Entity_Database getInstance(Context context) {

        if (instance == null) {
            synchronized (Question_Entity_Database.class) {
                if (instance == null) {
                    // Only the context from the first call is used; later calls ignore their
                    // argument. build does not open the database, so the asset copy happens on
                    // first access.
                    instance = Room.databaseBuilder(context, Question_Entity_Database.class, "ycjzys").createFromAsset("databases/ycjzys.db").build();
                }
            }
        }
        return instance;
    }

    public abstract App_Sql_Dao getAppDao();

    public abstract KeMu_Sql_Dao getKeMuDao();

    public abstract List_Sql_Dao getListDao();

    public abstract ListQuestionRelation_Sql_Dao getListQuestionRelationDao();

    public abstract Question_Sql_Dao getQuestionDao();

    public abstract Special_Sql_Dao getSpecialDao();
}
