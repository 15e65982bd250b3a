/*
 * Keeps per-user, per-study-type counter rows in listNum_table through Room and exposes them as
 * RxJava types. The constructor builds one insertion adapter, one update adapter and ten shared
 * statements, all against the same RoomDatabase. Each public method either wraps one of these in a
 * deferred Single or Completable or, for removeAllListNum, runs it at once on the calling thread.
 * Every write binds its arguments and then runs between beginTransaction and endTransaction, so an
 * exception rolls it back, and shared statements are released in finally. Reads build a
 * RoomSQLiteQuery once per call: getListNum re-runs it whenever the table changes, while
 * getListNumByChapterCode reads one row.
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

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ListNum_Sql_Dao on top of a single RoomDatabase; the instance holds only reusable
 * statement objects, and all row data lives in the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ListNum_Sql_Dao_Impl implements ListNum_Sql_Dao {
  // The database that every adapter and shared statement below is bound to; methods use it to open
  // transactions and to run queries.
  private final RoomDatabase __db;

  // Writes a full ListNum_Entity as a new row; the SQL lists nine columns in the same order in
  // which bind fills placeholders 1 to 9.
  private final EntityInsertionAdapter<ListNum_Entity> __insertionAdapterOfListNum_Entity;

  // Rewrites every column of the row whose id matches the entity's id; only updateListNum uses it.
  private final EntityDeletionOrUpdateAdapter<ListNum_Entity> __updateAdapterOfListNum_Entity;

  // Decrements collectNum on the row picked by id and userId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionCountByDeleteQuestion;

  // Decrements collectNum on every row matched by typeCode, studyType and userId, which can be
  // more than one row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionCountByDeleteQuestionParent;

  // Increments collectNum, using the same three-column match as the statement above.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionCountByAddQuestionParent;

  // Sets readyNum, errorNum and pbErrorNum to zero on rows matched by typeCode, studyType and
  // userId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateReadyCountByDeleteQuestion;

  // Decrements noteNum on the row picked by id and userId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteCountByDeleteQuestion;

  // Decrements noteNum on rows matched by typeCode, studyType and userId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteCountByDeleteQuestionParent;

  // Decrements both errorNum and pbErrorNum on the row picked by id and userId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMistakeCountByDeleteQuestion;

  // Decrements only errorNum and leaves pbErrorNum untouched, on rows matched by typeCode,
  // studyType and userId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMistakeCountByDeleteQuestionParent;

  // Deletes every row of listNum_table, whatever its user or study type.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllListNum;

  // Performs the same reset as the ready-count statement, but binds userId first and typeCode
  // last.
  private final SharedSQLiteStatement __preparedStmtOfUpdateListNumByCode;

  // Only builds the adapter and statement objects; no SQL runs here.
  public ListNum_Sql_Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfListNum_Entity = new EntityInsertionAdapter<ListNum_Entity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as an id that already exists, abort
        // with an exception instead of replacing the row. addListNum's Single then emits that
        // exception as an error.
        return "INSERT OR ABORT INTO `listNum_table` (`id`,`typeCode`,`readyNum`,`errorNum`,`noteNum`,`collectNum`,`userId`,`studyType`,`pbErrorNum`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListNum_Entity value) {
        // The id is a nullable Long, so a null id is bound as SQL NULL instead of being unboxed,
        // which would throw NullPointerException.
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
        // The remaining fields are primitives bound straight to their placeholders; their index
        // order must match the column list in createQuery.
        stmt.bindLong(3, value.getReadyNum());
        stmt.bindLong(4, value.getErrorNum());
        stmt.bindLong(5, value.getNoteNum());
        stmt.bindLong(6, value.getCollectNum());
        stmt.bindLong(7, value.getUserId());
        stmt.bindLong(8, value.getStudyType());
        stmt.bindLong(9, value.getPbErrorNum());
      }
    };
    this.__updateAdapterOfListNum_Entity = new EntityDeletionOrUpdateAdapter<ListNum_Entity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 9 set the columns and placeholder 10 selects the row, so id is bound
        // twice.
        return "UPDATE OR ABORT `listNum_table` SET `id` = ?,`typeCode` = ?,`readyNum` = ?,`errorNum` = ?,`noteNum` = ?,`collectNum` = ?,`userId` = ?,`studyType` = ?,`pbErrorNum` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListNum_Entity value) {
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
        stmt.bindLong(3, value.getReadyNum());
        stmt.bindLong(4, value.getErrorNum());
        stmt.bindLong(5, value.getNoteNum());
        stmt.bindLong(6, value.getCollectNum());
        stmt.bindLong(7, value.getUserId());
        stmt.bindLong(8, value.getStudyType());
        stmt.bindLong(9, value.getPbErrorNum());
        // The WHERE id comes from the same getter as column 1, so an update never moves a row to a
        // different id. With a null id the test id = NULL is never true in SQL, and no row
        // changes.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateCollectionCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listNum_table SET collectNum = collectNum - 1  WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCollectionCountByDeleteQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listNum_table SET collectNum = collectNum - 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCollectionCountByAddQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listNum_table SET collectNum = collectNum + 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadyCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Assigns fixed zeros instead of adjusting the values, so running the reset twice leaves
        // the same result as running it once.
        final String _query = "UPDATE listNum_table SET readyNum = 0,errorNum=0,pbErrorNum=0  WHERE typeCode = ? AND studyType = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listNum_table SET noteNum = noteNum - 1  WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteCountByDeleteQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listNum_table SET noteNum = noteNum - 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMistakeCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listNum_table SET errorNum = errorNum - 1, pbErrorNum = pbErrorNum - 1 WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMistakeCountByDeleteQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listNum_table SET errorNum = errorNum - 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllListNum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM listNum_table";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateListNumByCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listNum_table SET readyNum = 0,errorNum=0,pbErrorNum=0 WHERE userId = ? and studyType = ? AND typeCode = ?";
        return _query;
      }
    };
  }

  // Defers the insert until subscription and runs it in its own transaction. The Single emits the
  // id that insertAndReturnId reports for the new row, for example 12 if SQLite stored it under
  // rowid 12.
  @Override
  public Single<Long> addListNum(final ListNum_Entity listNum) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfListNum_Entity.insertAndReturnId(listNum);
          // This line is reached only when the insert did not throw; on an abort, endTransaction
          // rolls back and the exception leaves call.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Completes once the update has run, even when no row matched the id, because the affected-row
  // count from handle is dropped.
  @Override
  public Completable updateListNum(final ListNum_Entity listNum) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity through the update adapter and executes the UPDATE.
          __updateAdapterOfListNum_Entity.handle(listNum);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  // Each subscription runs the decrement again, so subscribing twice to the same Completable
  // lowers collectNum by 2.
  @Override
  public Completable updateCollectionCountByDeleteQuestion(final String listNumId,
      final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Arguments are bound before beginTransaction; the statement stays held from acquire until
        // the release in finally, so it is handed back even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        // A null argument binds as SQL NULL, and a WHERE comparison with NULL matches nothing, so
        // a null listNumId or userId completes without changing any row.
        if (listNumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, listNumId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          // The statement's affected-row count is not returned, so callers cannot tell a match
          // from a miss.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          // The release comes after endTransaction, so the shared statement is freed for the next
          // acquire only once the transaction has closed.
          __preparedStmtOfUpdateCollectionCountByDeleteQuestion.release(_stmt);
        }
        return null;
      }
    });
  }

  // Unlike the id-based variant, this match on typeCode, studyType and userId updates every row
  // that fits, so two matching rows each lose one.
  @Override
  public Completable updateCollectionCountByDeleteQuestionParent(final String typeCode,
      final int studyType, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionCountByDeleteQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        // studyType is a primitive int, so it is always bound as a number and never as NULL.
        _stmt.bindLong(_argIndex, studyType);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCollectionCountByDeleteQuestionParent.release(_stmt);
        }
        return null;
      }
    });
  }

  // Paired with updateCollectionCountByDeleteQuestionParent: one add followed by one delete on the
  // same three values leaves collectNum where it started, for example 4 to 5 and back to 4.
  @Override
  public Completable updateCollectionCountByAddQuestionParent(final String typeCode,
      final int studyType, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionCountByAddQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyType);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCollectionCountByAddQuestionParent.release(_stmt);
        }
        return null;
      }
    });
  }

  // Clears the progress counters of the matched rows in one statement; collectNum and noteNum keep
  // their values.
  @Override
  public Completable updateReadyCountByDeleteQuestion(final String typeCode, final int studyType,
      final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadyCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyType);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateReadyCountByDeleteQuestion.release(_stmt);
        }
        return null;
      }
    });
  }

  // Same shape as the collection decrement, but lowers noteNum by one on the row whose id and
  // userId match.
  @Override
  public Completable updateNoteCountByDeleteQuestion(final String listNumId, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (listNumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, listNumId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNoteCountByDeleteQuestion.release(_stmt);
        }
        return null;
      }
    });
  }

  // Note decrement at the type level: every row matching typeCode, studyType and userId loses one
  // note.
  @Override
  public Completable updateNoteCountByDeleteQuestionParent(final String typeCode,
      final int studyType, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteCountByDeleteQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyType);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNoteCountByDeleteQuestionParent.release(_stmt);
        }
        return null;
      }
    });
  }

  // Lowers both error counters together, so a row at errorNum 3 and pbErrorNum 2 ends at 2 and 1.
  @Override
  public Completable updateMistakeCountByDeleteQuestion(final String listNumId,
      final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMistakeCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (listNumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, listNumId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMistakeCountByDeleteQuestion.release(_stmt);
        }
        return null;
      }
    });
  }

  // Only errorNum changes here, so the same row at 3 and 2 ends at 2 and 2.
  @Override
  public Completable updateMistakeCountByDeleteQuestionParent(final String typeCode,
      final int studyType, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMistakeCountByDeleteQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyType);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMistakeCountByDeleteQuestionParent.release(_stmt);
        }
        return null;
      }
    });
  }

  // Runs synchronously on the caller's thread instead of being deferred into an Rx type.
  @Override
  public void removeAllListNum() {
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllListNum.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause every row is removed; running it on an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllListNum.release(_stmt);
    }
  }

  // Gives the same result as updateReadyCountByDeleteQuestion for the same values, but the caller
  // passes userId first and typeCode last, matching the placeholder order in its SQL.
  @Override
  public Completable updateListNumByCode(final String userId, final int studyType,
      final String typeCode) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateListNumByCode.acquire();
        int _argIndex = 1;
        // Placeholder 1 here holds userId, not typeCode, so the argument order must follow this
        // method's signature and not the ready-count variant's.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyType);
        _argIndex = 3;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateListNumByCode.release(_stmt);
        }
        return null;
      }
    });
  }

  // Emits every counter row of one user for one study type.
  @Override
  public Flowable<List<ListNum_Entity>> getListNum(final int studyType, final String userId) {
    final String _sql = "SELECT * FROM listNum_table WHERE studyType = ? AND userId = ?";
    // The query is acquired and bound once, when this method is called, and the same bound
    // statement serves every re-run of the Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studyType);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The Flowable re-runs the query every time listNum_table is invalidated, so any write
    // here, including the counter updates above, pushes a fresh list. An empty table emits an
    // empty list, never an error.
    return RxRoom.createFlowable(__db, false, new String[]{"listNum_table"}, new Callable<List<ListNum_Entity>>() {
      @Override
      public List<ListNum_Entity> call() throws Exception {
        // Runs the bound statement; the false flag asks DBUtil not to copy the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so SELECT * works whatever the
          // physical column order; a missing column makes the lookup throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfReadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readyNum");
          final int _cursorIndexOfErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "errorNum");
          final int _cursorIndexOfNoteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNum");
          final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfPbErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pbErrorNum");
          // The list is sized from the row count up front; zero rows give an empty list.
          final List<ListNum_Entity> _result = new ArrayList<ListNum_Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ListNum_Entity _item;
            final Long _tmpId;
            // Only id and typeCode are checked with isNull, because they are the only fields held
            // as objects; the others are read directly as primitives.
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
            final int _tmpReadyNum;
            _tmpReadyNum = _cursor.getInt(_cursorIndexOfReadyNum);
            final int _tmpErrorNum;
            _tmpErrorNum = _cursor.getInt(_cursorIndexOfErrorNum);
            final int _tmpNoteNum;
            _tmpNoteNum = _cursor.getInt(_cursorIndexOfNoteNum);
            final int _tmpCollectNum;
            _tmpCollectNum = _cursor.getInt(_cursorIndexOfCollectNum);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpStudyType;
            _tmpStudyType = _cursor.getInt(_cursorIndexOfStudyType);
            final int _tmpPbErrorNum;
            _tmpPbErrorNum = _cursor.getInt(_cursorIndexOfPbErrorNum);
            // Values are passed by position in the constructor order id, typeCode, readyNum,
            // errorNum, noteNum, collectNum, userId, studyType, pbErrorNum.
            _item = new ListNum_Entity(_tmpId,_tmpTypeCode,_tmpReadyNum,_tmpErrorNum,_tmpNoteNum,_tmpCollectNum,_tmpUserId,_tmpStudyType,_tmpPbErrorNum);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column lookup or a read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The RoomSQLiteQuery goes back to Room's shared pool only when this callable is garbage
        // collected, because every re-run of the Flowable reuses it.
        _statement.release();
      }
    });
  }

  // Reads the one counter row identified by typeCode (passed as chapterCode), studyType and
  // userId.
  @Override
  public Single<ListNum_Entity> getListNumByChapterCode(final String chapterCode,
      final int studyType, final String userId) {
    final String _sql = "SELECT * FROM listNum_table WHERE typeCode = ? AND studyType = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, studyType);
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // createSingle runs the query once per subscription and, unlike getListNum, does not watch the
    // table for changes.
    return RxRoom.createSingle(new Callable<ListNum_Entity>() {
      @Override
      public ListNum_Entity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfReadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readyNum");
          final int _cursorIndexOfErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "errorNum");
          final int _cursorIndexOfNoteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNum");
          final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfPbErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pbErrorNum");
          final ListNum_Entity _result;
          // Only the first row is read. If several rows match, the rest are ignored, and with no
          // ORDER BY SQLite decides which row comes first.
          if(_cursor.moveToFirst()) {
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
            final int _tmpReadyNum;
            _tmpReadyNum = _cursor.getInt(_cursorIndexOfReadyNum);
            final int _tmpErrorNum;
            _tmpErrorNum = _cursor.getInt(_cursorIndexOfErrorNum);
            final int _tmpNoteNum;
            _tmpNoteNum = _cursor.getInt(_cursorIndexOfNoteNum);
            final int _tmpCollectNum;
            _tmpCollectNum = _cursor.getInt(_cursorIndexOfCollectNum);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpStudyType;
            _tmpStudyType = _cursor.getInt(_cursorIndexOfStudyType);
            final int _tmpPbErrorNum;
            _tmpPbErrorNum = _cursor.getInt(_cursorIndexOfPbErrorNum);
            _result = new ListNum_Entity(_tmpId,_tmpTypeCode,_tmpReadyNum,_tmpErrorNum,_tmpNoteNum,_tmpCollectNum,_tmpUserId,_tmpStudyType,_tmpPbErrorNum);
          } else {
            _result = null;
          }
          // An empty result becomes EmptyResultSetException, which the Single delivers as an
          // error, so callers handle onError instead of receiving a null entity.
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

  // Room asks for this list; it is empty because no column here needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
