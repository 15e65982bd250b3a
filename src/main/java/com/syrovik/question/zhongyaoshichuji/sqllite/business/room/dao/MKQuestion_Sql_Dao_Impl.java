/*
 * Stores and queries practice-history rows in mk_question_table, returning RxJava types for most
 * operations. The constructor prepares insert, update and delete-by-id adapters, with insert and
 * update sharing __bindColumns for the 19 columns, plus two reusable delete statements. Queries
 * bind their arguments into a pooled RoomSQLiteQuery and map rows through __readEntities. List
 * queries are Flowables that run again when the table changes, and single-row queries fail with
 * EmptyResultSetException when nothing matches. Insert, update and delete by entity run in a
 * transaction on subscription, while removeAllMkQuestion and removeMkQuestionByCode run at once on
 * the calling thread.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of MKQuestion_Sql_Dao on table mk_question_table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MKQuestion_Sql_Dao_Impl implements MKQuestion_Sql_Dao {
  // Every adapter, shared statement and query in this DAO runs against this one database.
  private final RoomDatabase __db;

  // Its bind delegates to __bindColumns, and addPractiseHistory uses it to return the new row's
  // id.
  private final EntityInsertionAdapter<MKQuestion_Entity> __insertionAdapterOfMKQuestion_Entity;

  private final EntityDeletionOrUpdateAdapter<MKQuestion_Entity> __deletionAdapterOfMKQuestion_Entity;

  // Takes 20 parameters: the 19 SET values, then the id for the WHERE.
  private final EntityDeletionOrUpdateAdapter<MKQuestion_Entity> __updateAdapterOfMKQuestion_Entity;

  // A SharedSQLiteStatement compiles its DELETE once and lends it out through acquire, so every
  // use must be paired with release.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllMkQuestion;

  private final SharedSQLiteStatement __preparedStmtOfRemoveMkQuestionByCode;

  public MKQuestion_Sql_Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMKQuestion_Entity = new EntityInsertionAdapter<MKQuestion_Entity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, so SQLite generates the id.
        return "INSERT OR ABORT INTO `mk_question_table` (`id`,`type_code`,`item_code`,`item_name`,`mk_type`,`user_id`,`is_submit`,`is_all`,`idx`,`add_time`,`question_ids`,`error_question_ids`,`y_time`,`already_num`,`total_num`,`right_num`,`flag`,`all_json`,`error_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MKQuestion_Entity value) {
        // Fills slots 1 to 19 in the column order of the INSERT.
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfMKQuestion_Entity = new EntityDeletionOrUpdateAdapter<MKQuestion_Entity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `mk_question_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MKQuestion_Entity value) {
        // A null id makes the WHERE id = NULL, which never matches, so nothing is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfMKQuestion_Entity = new EntityDeletionOrUpdateAdapter<MKQuestion_Entity>(__db) {
      @Override
      public String createQuery() {
        // The SET id and the WHERE id both come from the entity's id, so the key stays the same
        // and every other column is overwritten; a null id updates no row.
        return "UPDATE OR ABORT `mk_question_table` SET `id` = ?,`type_code` = ?,`item_code` = ?,`item_name` = ?,`mk_type` = ?,`user_id` = ?,`is_submit` = ?,`is_all` = ?,`idx` = ?,`add_time` = ?,`question_ids` = ?,`error_question_ids` = ?,`y_time` = ?,`already_num` = ?,`total_num` = ?,`right_num` = ?,`flag` = ?,`all_json` = ?,`error_json` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MKQuestion_Entity value) {
        // __bindColumns fills slots 1 to 19 first, and slot 20 is then the WHERE id, matching the
        // placeholder order of the query.
        __bindColumns(stmt, value);
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
      }
    };
    this.__preparedStmtOfRemoveAllMkQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE, so it empties the table for every user.
        final String _query = "delete from mk_question_table ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMkQuestionByCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS lets null arguments match NULL columns.
        final String _query = "delete from mk_question_table where item_code is ? and user_id is ?";
        return _query;
      }
    };
  }

  @Override
  public Single<MKQuestion_Entity> getMkQuestionPractiseHistory(final int id) {
    // The int id is always bound as a value; an id with no row ends in EmptyResultSetException.
    final String _sql = "select * from mk_question_table where id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<MKQuestion_Entity>() {
      @Override
      public MKQuestion_Entity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MKQuestion_Entity> _rows = __readEntities(_cursor);
          final MKQuestion_Entity _result = _rows.isEmpty() ? null : _rows.get(0);
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<MKQuestion_Entity>> getUncompletedPractiseHistoryList(final int mode, final String chapterCode, final String userId) {
    // is_submit is 0 keeps only rows not yet submitted; mode is compared against mk_type.
    final String _sql = "select * from mk_question_table where mk_type is ? and item_code is ? and user_id is ? and is_submit is 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mode);
    _argIndex = 2;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Emits on subscription and again whenever mk_question_table is written through this database.
    return RxRoom.createFlowable(__db, false, new String[]{"mk_question_table"}, new Callable<List<MKQuestion_Entity>>() {
      @Override
      public List<MKQuestion_Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readEntities(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Held until the callable is collected, because each table change re-runs the same bound
        // statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<MKQuestion_Entity> getUncompletedPractiseHistory(final int mode, final String chapterCode, final String userId) {
    // order by id desc limit 1 returns the highest id; among matching ids 3, 7 and 5 it returns 7.
    final String _sql = "select * from mk_question_table where mk_type is ? and item_code is ? and user_id is ? and is_submit is 0 order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mode);
    _argIndex = 2;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<MKQuestion_Entity>() {
      @Override
      public MKQuestion_Entity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MKQuestion_Entity> _rows = __readEntities(_cursor);
          final MKQuestion_Entity _result = _rows.isEmpty() ? null : _rows.get(0);
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<MKQuestion_Entity> getPractiseHistory(final int mode, final String userId, final String chapterCode) {
    // The parameters arrive as (mode, userId, chapterCode), but binding follows the SQL:
    // chapterCode goes to slot 2 and userId to slot 3. With no ORDER BY and no is_submit filter,
    // the query does not fix which of several matches is returned.
    final String _sql = "select * from mk_question_table where mk_type is ? and item_code is ? and user_id is ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mode);
    _argIndex = 2;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<MKQuestion_Entity>() {
      @Override
      public MKQuestion_Entity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MKQuestion_Entity> _rows = __readEntities(_cursor);
          final MKQuestion_Entity _result = _rows.isEmpty() ? null : _rows.get(0);
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<MKQuestion_Entity>> getPractiseHistoryList(final String userId, final String typeCode, final int completed) {
    // completed is compared with is_submit, so 1 selects submitted rows and 0 unsubmitted ones;
    // this query filters on type_code, not item_code.
    final String _sql = "select * from mk_question_table where type_code is ? and user_id is ? and is_submit is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (typeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, typeCode);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, completed);
    return RxRoom.createFlowable(__db, false, new String[]{"mk_question_table"}, new Callable<List<MKQuestion_Entity>>() {
      @Override
      public List<MKQuestion_Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readEntities(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<MKQuestion_Entity>> getPractiseCompleteHistoryList(final String userId, final String chapterCode) {
    // is_submit is fixed at 1, so only submitted rows are listed.
    final String _sql = "select * from mk_question_table where item_code is ? and user_id is ? and is_submit is 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"mk_question_table"}, new Callable<List<MKQuestion_Entity>>() {
      @Override
      public List<MKQuestion_Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readEntities(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Long> addPractiseHistory(final MKQuestion_Entity historyRecord) {
    // Deferred until subscription, then emits the id returned by the insert.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the new row; a constraint conflict throws instead, and the
          // transaction rolls back.
          long _result = __insertionAdapterOfMKQuestion_Entity.insertAndReturnId(historyRecord);
          __db.setTransactionSuccessful();
          // Returning inside try still runs the finally block, so endTransaction commits after the
          // id is obtained.
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updatePractiseHistory(final MKQuestion_Entity historyRecord) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Matches by id; the updated-row count from handle is dropped, so updating a missing row
          // still completes.
          __updateAdapterOfMKQuestion_Entity.handle(historyRecord);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable removeMKQuestion(final MKQuestion_Entity mkQuestion) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The deleted-row count is dropped, so removing a missing row still completes.
          __deletionAdapterOfMKQuestion_Entity.handle(mkQuestion);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void removeAllMkQuestion() {
    // Runs at once on the caller's thread, and fails if called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Hands out the shared compiled statement, or a fresh one while the shared one is in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllMkQuestion.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement returns for reuse even
      // when the delete throws.
      __preparedStmtOfRemoveAllMkQuestion.release(_stmt);
    }
  }

  @Override
  public void removeMkQuestionByCode(final String userId, final String chapterCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMkQuestionByCode.acquire();
    int _argIndex = 1;
    if (chapterCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chapterCode);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned; no match simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveMkQuestionByCode.release(_stmt);
    }
  }

  /** Binds the 19 columns in table order; the insert and the update (then the id of its WHERE) share it. */
  private static void __bindColumns(SupportSQLiteStatement stmt, MKQuestion_Entity value) {
    // On insert a null id binds NULL, so SQLite assigns the id.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getTypeCode() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTypeCode());
    }
    if (value.getItemCode() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getItemCode());
    }
    if (value.getItemName() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getItemName());
    }
    // Primitive fields bind directly, with ints widened to long.
    stmt.bindLong(5, value.getMkType());
    stmt.bindLong(6, value.getUserId());
    // isSubmit and isAll are bound as integers, and the queries test is_submit against 0 and 1.
    stmt.bindLong(7, value.isSubmit());
    stmt.bindLong(8, value.isAll());
    stmt.bindLong(9, value.getIdx());
    if (value.getAddTime() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getAddTime());
    }
    if (value.getQuestionIds() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getQuestionIds());
    }
    if (value.getErrorQuestionIds() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getErrorQuestionIds());
    }
    stmt.bindLong(13, value.getYTime());
    stmt.bindLong(14, value.getAlreadyNum());
    stmt.bindLong(15, value.getTotalNum());
    stmt.bindLong(16, value.getRightNum());
    // String columns bind NULL for null values, so the reader gets them back as null.
    if (value.getFlag() == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, value.getFlag());
    }
    if (value.getAllJson() == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, value.getAllJson());
    }
    if (value.getErrorJson() == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindString(19, value.getErrorJson());
    }
  }

  /** Reads every row of the cursor as an entity; the queries of this DAO share it. */
  private List<MKQuestion_Entity> __readEntities(final Cursor _cursor) {
    // Column indices are looked up once per cursor; a missing column throws
    // IllegalArgumentException.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type_code");
    final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "item_code");
    final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
    final int _cursorIndexOfMkType = CursorUtil.getColumnIndexOrThrow(_cursor, "mk_type");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
    final int _cursorIndexOfIsSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_submit");
    final int _cursorIndexOfIsAll = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all");
    final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
    final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
    final int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "question_ids");
    final int _cursorIndexOfErrorQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "error_question_ids");
    final int _cursorIndexOfYTime = CursorUtil.getColumnIndexOrThrow(_cursor, "y_time");
    final int _cursorIndexOfAlreadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "already_num");
    final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "total_num");
    final int _cursorIndexOfRightNum = CursorUtil.getColumnIndexOrThrow(_cursor, "right_num");
    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
    final int _cursorIndexOfAllJson = CursorUtil.getColumnIndexOrThrow(_cursor, "all_json");
    final int _cursorIndexOfErrorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "error_json");
    // Sized from getCount; an empty cursor yields an empty list, never null.
    final List<MKQuestion_Entity> _result = new ArrayList<MKQuestion_Entity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final MKQuestion_Entity _item;
      // Values are held in temporaries because the entity is built in one constructor call after
      // every column has been read.
      final Long _tmpId;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getLong(_cursorIndexOfId);
      }
      final String _tmpTypeCode;
      if (_cursor.isNull(_cursorIndexOfTypeCode)) {
        _tmpTypeCode = null;
      } else {
        _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
      }
      final String _tmpItemCode;
      if (_cursor.isNull(_cursorIndexOfItemCode)) {
        _tmpItemCode = null;
      } else {
        _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
      }
      final String _tmpItemName;
      if (_cursor.isNull(_cursorIndexOfItemName)) {
        _tmpItemName = null;
      } else {
        _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
      }
      final int _tmpMkType;
      // Primitive columns are read with no null check.
      _tmpMkType = _cursor.getInt(_cursorIndexOfMkType);
      final long _tmpUserId;
      _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
      final int _tmpIsSubmit;
      _tmpIsSubmit = _cursor.getInt(_cursorIndexOfIsSubmit);
      final int _tmpIsAll;
      _tmpIsAll = _cursor.getInt(_cursorIndexOfIsAll);
      final int _tmpIdx;
      _tmpIdx = _cursor.getInt(_cursorIndexOfIdx);
      final String _tmpAddTime;
      if (_cursor.isNull(_cursorIndexOfAddTime)) {
        _tmpAddTime = null;
      } else {
        _tmpAddTime = _cursor.getString(_cursorIndexOfAddTime);
      }
      final String _tmpQuestionIds;
      if (_cursor.isNull(_cursorIndexOfQuestionIds)) {
        _tmpQuestionIds = null;
      } else {
        _tmpQuestionIds = _cursor.getString(_cursorIndexOfQuestionIds);
      }
      final String _tmpErrorQuestionIds;
      if (_cursor.isNull(_cursorIndexOfErrorQuestionIds)) {
        _tmpErrorQuestionIds = null;
      } else {
        _tmpErrorQuestionIds = _cursor.getString(_cursorIndexOfErrorQuestionIds);
      }
      final int _tmpYTime;
      _tmpYTime = _cursor.getInt(_cursorIndexOfYTime);
      final int _tmpAlreadyNum;
      _tmpAlreadyNum = _cursor.getInt(_cursorIndexOfAlreadyNum);
      final int _tmpTotalNum;
      _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
      final int _tmpRightNum;
      _tmpRightNum = _cursor.getInt(_cursorIndexOfRightNum);
      final String _tmpFlag;
      if (_cursor.isNull(_cursorIndexOfFlag)) {
        _tmpFlag = null;
      } else {
        _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
      }
      final String _tmpAllJson;
      if (_cursor.isNull(_cursorIndexOfAllJson)) {
        _tmpAllJson = null;
      } else {
        _tmpAllJson = _cursor.getString(_cursorIndexOfAllJson);
      }
      final String _tmpErrorJson;
      if (_cursor.isNull(_cursorIndexOfErrorJson)) {
        _tmpErrorJson = null;
      } else {
        _tmpErrorJson = _cursor.getString(_cursorIndexOfErrorJson);
      }
      // The argument order must match the constructor's parameter order; swapping neighbours of
      // the same type, such as _tmpTypeCode and _tmpItemCode, would still compile but store the
      // values in the wrong fields.
      _item = new MKQuestion_Entity(_tmpId,_tmpTypeCode,_tmpItemCode,_tmpItemName,_tmpMkType,_tmpUserId,_tmpIsSubmit,_tmpIsAll,_tmpIdx,_tmpAddTime,_tmpQuestionIds,_tmpErrorQuestionIds,_tmpYTime,_tmpAlreadyNum,_tmpTotalNum,_tmpRightNum,_tmpFlag,_tmpAllJson,_tmpErrorJson);
      _result.add(_item);
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    // The empty list means no type converters are needed for these columns.
    return Collections.emptyList();
  }
}
