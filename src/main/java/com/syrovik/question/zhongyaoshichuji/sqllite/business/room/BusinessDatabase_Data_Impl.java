/*
 * Room implementation of the business database, built from six tables: Collection, Records,
 * notes_table, listNum_table, PBRecords and mk_question_table. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates these tables in a new file and validates an existing file
 * column by column. The delegate also forwards create, open and destructive-migration events to
 * registered callbacks. createInvalidationTracker names the same tables for change observation,
 * and clearAllTables empties them in one transaction. Each DAO getter builds its implementation
 * lazily under the database's lock, so all callers share one instance per DAO.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.Collection_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.Collection_Sql_Dao_Impl;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.ListNum_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.ListNum_Sql_Dao_Impl;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.MKQuestion_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.MKQuestion_Sql_Dao_Impl;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.Notes_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.Notes_Sql_Dao_Impl;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.PBRecords_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.PBRecords_Sql_Dao_Impl;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.Records_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.Records_Sql_Dao_Impl;

import java.lang.Class;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessDatabase_Data_Impl extends BusinessDatabase_Data {
  // Set lazily by getCollectionDao. volatile lets the unlocked first null check see a fully
  // constructed instance published by another thread.
  private volatile Collection_Sql_Dao _collectionSqlDao;

  // Set only by getRecordsDao, under the same lazy scheme.
  private volatile Records_Sql_Dao _recordsSqlDao;

  private volatile Notes_Sql_Dao _notesSqlDao;

  private volatile ListNum_Sql_Dao _listNumSqlDao;

  private volatile PBRecords_Sql_Dao _pBRecordsSqlDao;

  // Set only by getMKQuestionDao, under the same lazy scheme.
  private volatile MKQuestion_Sql_Dao _mKQuestionSqlDao;

  // Room calls this while building the database. The returned helper opens the file named in
  // configuration and drives the delegate below on create, migration and open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The schema is version 1; the identity hash stored in room_master_table must match the one
    // given here, or Room refuses to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only on a new file. IF NOT EXISTS keeps a repeat run from failing on tables that
      // already exist.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree exactly with onValidateSchema. For
        // example, qsType is INTEGER NOT NULL and is declared with notNull true there, while
        // userId is nullable and declared with false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Collection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `questionId` INTEGER, `rawAddTime` TEXT, `itemCode` TEXT, `qsType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `questionId` INTEGER, `qsType` INTEGER NOT NULL, `userAnswer` TEXT, `isRight` INTEGER NOT NULL, `studyType` INTEGER NOT NULL, `itemCode` TEXT, `typeCode` TEXT, `rawAddTime` TEXT, `mkFlag` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notes_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `questionId` INTEGER, `itemCode` TEXT, `note` TEXT, `rawAddTime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `listNum_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `typeCode` TEXT NOT NULL, `readyNum` INTEGER NOT NULL, `errorNum` INTEGER NOT NULL, `noteNum` INTEGER NOT NULL, `collectNum` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `studyType` INTEGER NOT NULL, `pbErrorNum` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PBRecords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `questionId` INTEGER, `qsType` INTEGER NOT NULL, `userAnswer` TEXT, `studyType` INTEGER NOT NULL, `itemCode` TEXT, `typeCode` TEXT, `rawAddTime` TEXT, `mkFlag` TEXT)");
        // In listNum_table and in mk_question_table, every column except id is NOT NULL with no
        // default. Inserts into either must therefore supply a value for every one of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mk_question_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type_code` TEXT NOT NULL, `item_code` TEXT NOT NULL, `item_name` TEXT NOT NULL, `mk_type` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `is_submit` INTEGER NOT NULL, `is_all` INTEGER NOT NULL, `idx` INTEGER NOT NULL, `add_time` TEXT NOT NULL, `question_ids` TEXT NOT NULL, `error_question_ids` TEXT NOT NULL, `y_time` INTEGER NOT NULL, `already_num` INTEGER NOT NULL, `total_num` INTEGER NOT NULL, `right_num` INTEGER NOT NULL, `flag` TEXT NOT NULL, `all_json` TEXT NOT NULL, `error_json` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed row id keeps exactly one identity row. RoomOpenHelper
        // compares that row with the hash passed to its constructor on each later open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f56d2d81e417090e4bc0c58fefc05e2d')");
      }

      // Used when Room falls back to destructive migration. The six tables are dropped,
      // room_master_table is not touched here, and then each registered callback is told.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Collection`");
        _db.execSQL("DROP TABLE IF EXISTS `Records`");
        _db.execSQL("DROP TABLE IF EXISTS `notes_table`");
        _db.execSQL("DROP TABLE IF EXISTS `listNum_table`");
        _db.execSQL("DROP TABLE IF EXISTS `PBRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `mk_question_table`");
        // mCallbacks can be null when no callback was registered, so every notification loop
        // checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a new file. It only forwards the event to each registered
      // callback.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration. It stores the open database in mDatabase
      // for the base class before callbacks see it.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up the tracking table and triggers that report table changes to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrations run. This schema declares no FTS tables,
        // and the shadow-table map below is empty.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Called for an existing file. Each table's expected TableInfo is compared with what
      // TableInfo.read finds in the file, and the first mismatch returns a failed result whose
      // message shows the expected and the found definitions. Room then refuses to open the
      // database. Success is returned only after all six tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCollection = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are name, SQL type, notNull, position in the primary key, default
        // value and origin. For example, id is a nullable INTEGER at key position 1, matching
        // INTEGER PRIMARY KEY AUTOINCREMENT, while every other column has position 0.
        _columnsCollection.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollection.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollection.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollection.put("rawAddTime", new TableInfo.Column("rawAddTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollection.put("itemCode", new TableInfo.Column("itemCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollection.put("qsType", new TableInfo.Column("qsType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollection = new TableInfo("Collection", _columnsCollection, _foreignKeysCollection, _indicesCollection);
        final TableInfo _existingCollection = TableInfo.read(_db, "Collection");
        // A table absent from the file reads back with no columns, so it fails this comparison
        // too.
        if (! _infoCollection.equals(_existingCollection)) {
          return new RoomOpenHelper.ValidationResult(false, "Collection(com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity).\n"
                  + " Expected:\n" + _infoCollection + "\n"
                  + " Found:\n" + _existingCollection);
        }
        // Records has 11 columns: the ten of PBRecords plus isRight.
        final HashMap<String, TableInfo.Column> _columnsRecords = new HashMap<String, TableInfo.Column>(11);
        _columnsRecords.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("qsType", new TableInfo.Column("qsType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("userAnswer", new TableInfo.Column("userAnswer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isRight is INTEGER NOT NULL here, just as in the CREATE statement, so a file where it
        // allows null fails validation.
        _columnsRecords.put("isRight", new TableInfo.Column("isRight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("studyType", new TableInfo.Column("studyType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("itemCode", new TableInfo.Column("itemCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("typeCode", new TableInfo.Column("typeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("rawAddTime", new TableInfo.Column("rawAddTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("mkFlag", new TableInfo.Column("mkFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecords = new TableInfo("Records", _columnsRecords, _foreignKeysRecords, _indicesRecords);
        final TableInfo _existingRecords = TableInfo.read(_db, "Records");
        if (! _infoRecords.equals(_existingRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "Records(com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity).\n"
                  + " Expected:\n" + _infoRecords + "\n"
                  + " Found:\n" + _existingRecords);
        }
        // notes_table has Collection's columns with note in place of qsType. All of its columns
        // are nullable, id included.
        final HashMap<String, TableInfo.Column> _columnsNotesTable = new HashMap<String, TableInfo.Column>(6);
        _columnsNotesTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotesTable.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotesTable.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotesTable.put("itemCode", new TableInfo.Column("itemCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotesTable.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotesTable.put("rawAddTime", new TableInfo.Column("rawAddTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotesTable = new TableInfo("notes_table", _columnsNotesTable, _foreignKeysNotesTable, _indicesNotesTable);
        final TableInfo _existingNotesTable = TableInfo.read(_db, "notes_table");
        if (! _infoNotesTable.equals(_existingNotesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "notes_table(com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity).\n"
                  + " Expected:\n" + _infoNotesTable + "\n"
                  + " Found:\n" + _existingNotesTable);
        }
        // Every listNum_table column but id must be non-null. For example, a file created with a
        // nullable typeCode fails here.
        final HashMap<String, TableInfo.Column> _columnsListNumTable = new HashMap<String, TableInfo.Column>(9);
        _columnsListNumTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListNumTable.put("typeCode", new TableInfo.Column("typeCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListNumTable.put("readyNum", new TableInfo.Column("readyNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListNumTable.put("errorNum", new TableInfo.Column("errorNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListNumTable.put("noteNum", new TableInfo.Column("noteNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListNumTable.put("collectNum", new TableInfo.Column("collectNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListNumTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListNumTable.put("studyType", new TableInfo.Column("studyType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListNumTable.put("pbErrorNum", new TableInfo.Column("pbErrorNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListNumTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListNumTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListNumTable = new TableInfo("listNum_table", _columnsListNumTable, _foreignKeysListNumTable, _indicesListNumTable);
        final TableInfo _existingListNumTable = TableInfo.read(_db, "listNum_table");
        if (! _infoListNumTable.equals(_existingListNumTable)) {
          return new RoomOpenHelper.ValidationResult(false, "listNum_table(com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity).\n"
                  + " Expected:\n" + _infoListNumTable + "\n"
                  + " Found:\n" + _existingListNumTable);
        }
        // PBRecords has the same columns as Records without isRight, 10 in all.
        final HashMap<String, TableInfo.Column> _columnsPBRecords = new HashMap<String, TableInfo.Column>(10);
        _columnsPBRecords.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPBRecords.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPBRecords.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPBRecords.put("qsType", new TableInfo.Column("qsType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPBRecords.put("userAnswer", new TableInfo.Column("userAnswer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPBRecords.put("studyType", new TableInfo.Column("studyType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPBRecords.put("itemCode", new TableInfo.Column("itemCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPBRecords.put("typeCode", new TableInfo.Column("typeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPBRecords.put("rawAddTime", new TableInfo.Column("rawAddTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPBRecords.put("mkFlag", new TableInfo.Column("mkFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPBRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPBRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPBRecords = new TableInfo("PBRecords", _columnsPBRecords, _foreignKeysPBRecords, _indicesPBRecords);
        final TableInfo _existingPBRecords = TableInfo.read(_db, "PBRecords");
        if (! _infoPBRecords.equals(_existingPBRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "PBRecords(com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.PBRecords_Entity).\n"
                  + " Expected:\n" + _infoPBRecords + "\n"
                  + " Found:\n" + _existingPBRecords);
        }
        // mk_question_table uses snake_case column names, unlike the camelCase of the other
        // tables. Its 19 columns are all non-null except id.
        final HashMap<String, TableInfo.Column> _columnsMkQuestionTable = new HashMap<String, TableInfo.Column>(19);
        _columnsMkQuestionTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("type_code", new TableInfo.Column("type_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("item_code", new TableInfo.Column("item_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("item_name", new TableInfo.Column("item_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("mk_type", new TableInfo.Column("mk_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("is_submit", new TableInfo.Column("is_submit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("is_all", new TableInfo.Column("is_all", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("idx", new TableInfo.Column("idx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("add_time", new TableInfo.Column("add_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("question_ids", new TableInfo.Column("question_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("error_question_ids", new TableInfo.Column("error_question_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("y_time", new TableInfo.Column("y_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("already_num", new TableInfo.Column("already_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("total_num", new TableInfo.Column("total_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("right_num", new TableInfo.Column("right_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("flag", new TableInfo.Column("flag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("all_json", new TableInfo.Column("all_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMkQuestionTable.put("error_json", new TableInfo.Column("error_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMkQuestionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMkQuestionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMkQuestionTable = new TableInfo("mk_question_table", _columnsMkQuestionTable, _foreignKeysMkQuestionTable, _indicesMkQuestionTable);
        final TableInfo _existingMkQuestionTable = TableInfo.read(_db, "mk_question_table");
        if (! _infoMkQuestionTable.equals(_existingMkQuestionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "mk_question_table(com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity).\n"
                  + " Expected:\n" + _infoMkQuestionTable + "\n"
                  + " Found:\n" + _existingMkQuestionTable);
        }
        // Reached only when all six tables matched their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f56d2d81e417090e4bc0c58fefc05e2d", "f56d2d81e417090e4bc0c58fefc05e2d");
    // The helper is configured with the database name and the callback above. How the file is
    // actually opened is left to the factory from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these six tables are observed. With no shadow tables and no views, nothing is mapped
    // onto them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Collection","Records","notes_table","listNum_table","PBRecords","mk_question_table");
  }

  // Deletes every row of the six tables but keeps their definitions and room_master_table.
  // assertNotMainThread throws when called on the main thread, unless main-thread queries were
  // allowed on the builder.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so if a statement fails, none of the deletions is
      // committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Collection`");
      _db.execSQL("DELETE FROM `Records`");
      _db.execSQL("DELETE FROM `notes_table`");
      _db.execSQL("DELETE FROM `listNum_table`");
      _db.execSQL("DELETE FROM `PBRecords`");
      _db.execSQL("DELETE FROM `mk_question_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction always runs and commits only if setTransactionSuccessful was reached.
      super.endTransaction();
      // The full WAL checkpoint moves logged changes into the main file. The returned cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an enclosing transaction on
      // this connection is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports needing, so Room
    // can check them against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(Collection_Sql_Dao.class, Collection_Sql_Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Records_Sql_Dao.class, Records_Sql_Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Notes_Sql_Dao.class, Notes_Sql_Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ListNum_Sql_Dao.class, ListNum_Sql_Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PBRecords_Sql_Dao.class, PBRecords_Sql_Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MKQuestion_Sql_Dao.class, MKQuestion_Sql_Dao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: the volatile read skips the lock once the DAO exists. The second null
  // check inside synchronized(this) keeps two threads from each creating one, so every caller gets
  // the same instance.
  @Override
  public Collection_Sql_Dao getCollectionDao() {
    if (_collectionSqlDao != null) {
      return _collectionSqlDao;
    } else {
      synchronized(this) {
        if(_collectionSqlDao == null) {
          _collectionSqlDao = new Collection_Sql_Dao_Impl(this);
        }
        return _collectionSqlDao;
      }
    }
  }

  // Same lazy, locked creation as getCollectionDao. The implementation receives this database to
  // run its statements.
  @Override
  public Records_Sql_Dao getRecordsDao() {
    if (_recordsSqlDao != null) {
      return _recordsSqlDao;
    } else {
      synchronized(this) {
        if(_recordsSqlDao == null) {
          _recordsSqlDao = new Records_Sql_Dao_Impl(this);
        }
        return _recordsSqlDao;
      }
    }
  }

  // Same lazy, locked creation as getCollectionDao, for notes_table access.
  @Override
  public Notes_Sql_Dao getNotesDao() {
    if (_notesSqlDao != null) {
      return _notesSqlDao;
    } else {
      synchronized(this) {
        if(_notesSqlDao == null) {
          _notesSqlDao = new Notes_Sql_Dao_Impl(this);
        }
        return _notesSqlDao;
      }
    }
  }

  // Same lazy, locked creation as getCollectionDao, for listNum_table access.
  @Override
  public ListNum_Sql_Dao getListNumDao() {
    if (_listNumSqlDao != null) {
      return _listNumSqlDao;
    } else {
      synchronized(this) {
        if(_listNumSqlDao == null) {
          _listNumSqlDao = new ListNum_Sql_Dao_Impl(this);
        }
        return _listNumSqlDao;
      }
    }
  }

  // Same lazy, locked creation as getCollectionDao, for PBRecords access.
  @Override
  public PBRecords_Sql_Dao getPBRecordsDao() {
    if (_pBRecordsSqlDao != null) {
      return _pBRecordsSqlDao;
    } else {
      synchronized(this) {
        if(_pBRecordsSqlDao == null) {
          _pBRecordsSqlDao = new PBRecords_Sql_Dao_Impl(this);
        }
        return _pBRecordsSqlDao;
      }
    }
  }

  // Same lazy, locked creation as getCollectionDao, for mk_question_table access. All six getters
  // lock on this same object, so creating one DAO briefly blocks the others' first creation.
  @Override
  public MKQuestion_Sql_Dao getMKQuestionDao() {
    if (_mKQuestionSqlDao != null) {
      return _mKQuestionSqlDao;
    } else {
      synchronized(this) {
        if(_mKQuestionSqlDao == null) {
          _mKQuestionSqlDao = new MKQuestion_Sql_Dao_Impl(this);
        }
        return _mKQuestionSqlDao;
      }
    }
  }
}
