/*
 * Maps notes_table rows to Notes_Entity objects and back, using the RoomDatabase passed in. The
 * constructor builds three reusable statements: an insert, a delete by id and a note-text update.
 * The Completable write methods run these lazily on subscription, each inside its own transaction.
 * Both reads bind their arguments once, then return a Flowable that reruns the query whenever
 * notes_table changes. Rows are decoded through the shared __readEntities. Queries compare with
 * IS, so a null argument matches rows whose column is NULL.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of Notes_Sql_Dao on table notes_table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Notes_Sql_Dao_Impl implements Notes_Sql_Dao {
  // Shared by every adapter and query here; each write begins and ends its own transaction on it.
  private final RoomDatabase __db;

  // Binds all six columns from one entity and is used only by addNote.
  private final EntityInsertionAdapter<Notes_Entity> __insertionAdapterOfNotes_Entity;

  private final EntityDeletionOrUpdateAdapter<Notes_Entity> __deletionAdapterOfNotes_Entity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNote;

  public Notes_Sql_Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotes_Entity = new EntityInsertionAdapter<Notes_Entity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, so SQLite generates the id.
        return "INSERT OR ABORT INTO `notes_table` (`id`,`userId`,`questionId`,`itemCode`,`note`,`rawAddTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notes_Entity value) {
        // The bind positions 1 to 6 must stay in step with the column list in the INSERT, so
        // adding a column means renumbering both. Each null field binds NULL instead of a value.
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
        if (value.itemCode == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.itemCode);
        }
        if (value.note == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.note);
        }
        if (value.rawAddTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rawAddTime);
        }
      }
    };
    // Deletes by primary key alone and ignores the entity's other fields. With a null id the WHERE
    // becomes id = NULL, which matches no row.
    this.__deletionAdapterOfNotes_Entity = new EntityDeletionOrUpdateAdapter<Notes_Entity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notes_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notes_Entity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // One compiled statement is reused across calls, so each acquire must be paired with a
    // release, as updateNote does.
    this.__preparedStmtOfUpdateNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS lets a null noteId match a row whose id is NULL; noteId is bound as text.
        final String _query = "update notes_table set note = ? where id is ?";
        return _query;
      }
    };
  }

  @Override
  public Flowable<List<Notes_Entity>> getNotesList(final String userId, final String chapterCode) {
    // The placeholders run itemCode then userId, the reverse of the parameter order, so
    // chapterCode is bound at position 1.
    final String _sql = "select * from notes_table where itemCode is ? and userId is ?";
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
    // The query reruns each time Room reports a change to notes_table, so subscribers get a fresh
    // list after every add, update or remove. A table with no matching rows still emits an empty
    // list.
    return RxRoom.createFlowable(__db, false, new String[]{"notes_table"}, new Callable<List<Notes_Entity>>() {
      @Override
      public List<Notes_Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readEntities(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The bound statement lives as long as the callable because the callable runs once per
      // change; it goes back to Room's pool only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Notes_Entity> getNotes(final String questionId, final String userId) {
    // Among several matching rows, the highest id wins; for example, matches with ids 3 and 7
    // return the row with id 7.
    final String _sql = "select * from notes_table where questionId is ? and userId is ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"notes_table"}, new Callable<Notes_Entity>() {
      @Override
      public Notes_Entity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Notes_Entity> _rows = __readEntities(_cursor);
          // No match yields null here, and RxRoom turns a null result into no emission, so the
          // Flowable stays silent rather than emitting.
          final Notes_Entity _result = _rows.isEmpty() ? null : _rows.get(0);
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
  public Completable addNote(final Notes_Entity note) {
    // Nothing runs until the Completable is subscribed, and each new subscription inserts the
    // entity again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // INSERT OR ABORT throws on a constraint clash such as a duplicate id.
          // setTransactionSuccessful is then skipped, endTransaction rolls back, and the
          // Completable errors.
          __insertionAdapterOfNotes_Entity.insert(note);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable updateNote(final String noteId, final String noteContent) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Arguments are bound before the transaction starts, content at 1 and id at 2, matching
        // the SET-then-WHERE order of the SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNote.acquire();
        int _argIndex = 1;
        if (noteContent == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, noteContent);
        }
        _argIndex = 2;
        if (noteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, noteId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          // Release follows endTransaction inside finally, so the shared statement goes back even
          // when the update throws.
          __preparedStmtOfUpdateNote.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Completable removeNote(final Notes_Entity note) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's id and deletes at most that one row.
          __deletionAdapterOfNotes_Entity.handle(note);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /** Reads every row of the cursor as an entity; the queries of this DAO share it. */
  private List<Notes_Entity> __readEntities(final Cursor _cursor) {
    // Indexes are looked up by name once per cursor, so the column order of SELECT * does not
    // matter. A missing column throws before any row is read.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
    final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
    final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rawAddTime");
    // getCount sizes the list up front; an empty cursor yields an empty list, never null.
    final List<Notes_Entity> _result = new ArrayList<Notes_Entity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Notes_Entity _item;
      _item = new Notes_Entity();
      // Each nullable column is checked with isNull first, so a NULL becomes a null field rather
      // than 0 or an empty value.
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
      if (_cursor.isNull(_cursorIndexOfItemCode)) {
        _item.itemCode = null;
      } else {
        _item.itemCode = _cursor.getString(_cursorIndexOfItemCode);
      }
      if (_cursor.isNull(_cursorIndexOfNote)) {
        _item.note = null;
      } else {
        _item.note = _cursor.getString(_cursorIndexOfNote);
      }
      if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
        _item.rawAddTime = null;
      } else {
        _item.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
      }
      _result.add(_item);
    }
    return _result;
  }

  // Returns an empty list because none of these queries need type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
