/*
 * Reads and writes Records_Entity rows in the Records table. Reads bind their arguments once and
 * return one of two things: a Flowable that reruns whenever Records changes, or a Single that
 * yields the newest match or fails when none exists. All reads decode rows through the shared
 * __readEntities. Inserts and single-row deletes are lazy Completables, while the bulk deletes run
 * at once on the caller's thread. Every write runs in its own transaction on the RoomDatabase
 * passed in, using statements the constructor prepares once.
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

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of Records_Sql_Dao on table Records.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Records_Sql_Dao_Impl implements Records_Sql_Dao {
  private final RoomDatabase __db;

  // Binds eleven columns by position. qsType, isRight and studyType are primitives and always bind
  // a number; the rest may bind NULL.
  private final EntityInsertionAdapter<Records_Entity> __insertionAdapterOfRecords_Entity;

  // Deletes by id only; a null id binds NULL, and id = NULL matches nothing.
  private final EntityDeletionOrUpdateAdapter<Records_Entity> __deletionAdapterOfRecords_Entity;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllRecord;

  private final SharedSQLiteStatement __preparedStmtOfRemoveRecordByCode;

  public Records_Sql_Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by generateQuestionRecord; positions 1 to 11 must stay in step with the INSERT column
    // list.
    this.__insertionAdapterOfRecords_Entity = new EntityInsertionAdapter<Records_Entity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, so SQLite generates the id.
        return "INSERT OR ABORT INTO `Records` (`id`,`userId`,`questionId`,`qsType`,`userAnswer`,`isRight`,`studyType`,`itemCode`,`typeCode`,`rawAddTime`,`mkFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Records_Entity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.userId);
        }
        if (value.questionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.questionId);
        }
        stmt.bindLong(4, value.qsType);
        if (value.userAnswer == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userAnswer);
        }
        stmt.bindLong(6, value.isRight);
        stmt.bindLong(7, value.studyType);
        if (value.itemCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.itemCode);
        }
        if (value.typeCode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.typeCode);
        }
        if (value.rawAddTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.rawAddTime);
        }
        if (value.mkFlag == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mkFlag);
        }
      }
    };
    this.__deletionAdapterOfRecords_Entity = new EntityDeletionOrUpdateAdapter<Records_Entity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Records` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Records_Entity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__preparedStmtOfRemoveAllRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every user's records.
        final String _query = "delete from Records ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveRecordByCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // itemCode uses =, so a null chapterCode deletes nothing, whereas userId uses IS and a
        // null userId matches rows whose userId is NULL.
        final String _query = "delete from Records where userId is ? and itemCode = ?";
        return _query;
      }
    };
  }

  @Override
  public Flowable<List<Records_Entity>> getErrorQuestionList(final String userId, final int studyType, final String chapterCode) {
    // Keeps only rows whose isRight is 0, newest first by rawAddTime compared as stored text. For
    // example, a row matching user, studyType and itemCode but with isRight 1 is left out.
    final String _sql = "select * from Records where userId is ? and studyType is ? and itemCode is ? and isRight is 0 order by rawAddTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // studyType is a primitive int, so it is always bound as a number with no null case.
    _statement.bindLong(_argIndex, studyType);
    _argIndex = 3;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    // The list is recomputed after each change to Records, so a newly inserted record with isRight
    // 0 shows up in the next emission.
    return RxRoom.createFlowable(__db, false, new String[]{"Records"}, new Callable<List<Records_Entity>>() {
      @Override
      public List<Records_Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readEntities(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is kept for repeated runs and returns to Room's pool only when the
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Records_Entity>> getQuestionListByItemCode(final String userId, final int studyType, final String chapterCode) {
    // Uses the same filter as getErrorQuestionList minus the isRight test, so records with any
    // isRight value are listed.
    final String _sql = "select * from Records where userId is ? and studyType is ? and itemCode is ? order by rawAddTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, studyType);
    _argIndex = 3;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"Records"}, new Callable<List<Records_Entity>>() {
      @Override
      public List<Records_Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readEntities(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // Released only when the callable is collected, because each change to Records reruns it
      // with the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Records_Entity> getQuestionByUserIdAndQuestionId(final String userId, final String questionId) {
    // limit 1 after ordering by rawAddTime descending keeps only the latest record by text order
    // for this user and question.
    final String _sql = "Select * from Records where userId is ? and questionId is ? order by rawAddTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    // Unlike the Flowable reads, the Single runs the query once per subscription and does not
    // watch the table.
    return RxRoom.createSingle(new Callable<Records_Entity>() {
      @Override
      public Records_Entity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Records_Entity> _rows = __readEntities(_cursor);
          final Records_Entity _result = _rows.isEmpty() ? null : _rows.get(0);
          // No match makes the Single fail with EmptyResultSetException instead of emitting null,
          // so callers must handle that error for a question with no record.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the statement to Room's pool once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable generateQuestionRecord(final Records_Entity record) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // INSERT OR ABORT throws on a constraint clash; the transaction is then rolled back and
          // the Completable errors.
          __insertionAdapterOfRecords_Entity.insert(record);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable removeRecord(final Records_Entity record) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds only the entity's id and removes at most that row.
          __deletionAdapterOfRecords_Entity.handle(record);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void removeAllRecord() {
    // Guards against running this blocking delete while the thread holds a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllRecord.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllRecord.release(_stmt);
    }
  }

  @Override
  public void removeRecordByCode(final String userId, final String chapterCode) {
    __db.assertNotSuspendingTransaction();
    // Here the parameters already come in SQL order, userId at 1 and chapterCode at 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveRecordByCode.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (chapterCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chapterCode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when the delete throws.
      __preparedStmtOfRemoveRecordByCode.release(_stmt);
    }
  }

  /** Reads every row of the cursor as an entity; the queries of this DAO share it. */
  private List<Records_Entity> __readEntities(final Cursor _cursor) {
    // Each index is found by name once per cursor; a missing column throws before any row is read.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
    final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qsType");
    final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
    final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
    final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
    final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
    final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
    final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rawAddTime");
    final int _cursorIndexOfMkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "mkFlag");
    // An empty cursor yields an empty list, which getQuestionByUserIdAndQuestionId turns into an
    // error.
    final List<Records_Entity> _result = new ArrayList<Records_Entity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Records_Entity _item;
      _item = new Records_Entity();
      if (_cursor.isNull(_cursorIndexOfId)) {
        _item.id = null;
      } else {
        _item.id = _cursor.getLong(_cursorIndexOfId);
      }
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _item.userId = null;
      } else {
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
      }
      if (_cursor.isNull(_cursorIndexOfQuestionId)) {
        _item.questionId = null;
      } else {
        _item.questionId = _cursor.getLong(_cursorIndexOfQuestionId);
      }
      // qsType, isRight and studyType fill primitive fields, so they are read with getInt and have
      // no null branch.
      _item.qsType = _cursor.getInt(_cursorIndexOfQsType);
      if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
        _item.userAnswer = null;
      } else {
        _item.userAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
      }
      _item.isRight = _cursor.getInt(_cursorIndexOfIsRight);
      _item.studyType = _cursor.getInt(_cursorIndexOfStudyType);
      if (_cursor.isNull(_cursorIndexOfItemCode)) {
        _item.itemCode = null;
      } else {
        _item.itemCode = _cursor.getString(_cursorIndexOfItemCode);
      }
      if (_cursor.isNull(_cursorIndexOfTypeCode)) {
        _item.typeCode = null;
      } else {
        _item.typeCode = _cursor.getString(_cursorIndexOfTypeCode);
      }
      if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
        _item.rawAddTime = null;
      } else {
        _item.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
      }
      if (_cursor.isNull(_cursorIndexOfMkFlag)) {
        _item.mkFlag = null;
      } else {
        _item.mkFlag = _cursor.getString(_cursorIndexOfMkFlag);
      }
      _result.add(_item);
    }
    return _result;
  }

  // Returns an empty list because these queries need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
