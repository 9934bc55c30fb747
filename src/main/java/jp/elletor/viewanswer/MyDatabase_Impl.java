/*
 * Supplies the concrete Room database behind MyDatabase. Room calls createOpenHelper and
 * createInvalidationTracker while the database is built; the delegate inside the helper then
 * creates the answer table on first use, drops it on destructive migration, and on every open
 * checks the file's table against the expected columns. The identity hash written into
 * room_master_table and the one passed to RoomOpenHelper are compared when an existing file opens,
 * so the CREATE statement, the column map in onValidateSchema and the hash have to change
 * together. myDao hands out one MyDao_Impl, made lazily and shared by all callers.
 */
package jp.elletor.viewanswer;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of MyDatabase, written by hand in the form that Room 2.6 generates, since
 * the annotation processor does not run on this project. The `answer` table has MyDao_Impl's
 * columns; the identity hash is the MD5 of its CREATE statement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {
  // Made on the first myDao call; volatile so a thread that skips the lock in myDao sees a fully
  // built instance.
  private volatile MyDao _myDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) carries the schema version, which matches the version 1 declared on MyDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Forty-six columns, all TEXT: number, userid, title, tag, comment, link and twenty
        // start/end pairs. Only number is NOT NULL and it alone is the primary key, so inserting a
        // second row with an existing number fails with a constraint error, as MyDatabaseTest
        // checks.
        db.execSQL("CREATE TABLE IF NOT EXISTS `answer` (`number` TEXT NOT NULL, `userid` TEXT, `title` TEXT, `tag` TEXT, `comment` TEXT, `link` TEXT, `start001` TEXT, `end001` TEXT, `start002` TEXT, `end002` TEXT, `start003` TEXT, `end003` TEXT, `start004` TEXT, `end004` TEXT, `start005` TEXT, `end005` TEXT, `start006` TEXT, `end006` TEXT, `start007` TEXT, `end007` TEXT, `start008` TEXT, `end008` TEXT, `start009` TEXT, `end009` TEXT, `start010` TEXT, `end010` TEXT, `start011` TEXT, `end011` TEXT, `start012` TEXT, `end012` TEXT, `start013` TEXT, `end013` TEXT, `start014` TEXT, `end014` TEXT, `start015` TEXT, `end015` TEXT, `start016` TEXT, `end016` TEXT, `start017` TEXT, `end017` TEXT, `start018` TEXT, `end018` TEXT, `start019` TEXT, `end019` TEXT, `start020` TEXT, `end020` TEXT, PRIMARY KEY(`number`))");
        // Room keeps the schema's identity hash in this one-row table; INSERT OR REPLACE
        // overwrites that row if the tables are created again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a6d9dc7c447f9fba5b44f514415c7be')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the answer table is dropped; room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `answer`");
        // mCallbacks is read into a local once so the null check and the loop see the same list;
        // it holds the callbacks added on the builder, if any.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Passes the first creation of the file on to the builder's callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Storing db first lets later queries use this connection, and the invalidation tracker is
        // set up before user callbacks run so their writes are already observed.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before migration steps to drop Room's FTS sync triggers.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The expected table is rebuilt column by column and compared with what TableInfo.read
        // finds in the file; the capacity 46 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsAnswer = new HashMap<String, TableInfo.Column>(46);
        // Column arguments are name, type, notNull, primary-key position, default and origin:
        // number is the only NOT NULL column and sits at key position 1, while every other column
        // is nullable with position 0, meaning outside the key.
        _columnsAnswer.put("number", new TableInfo.Column("number", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start001", new TableInfo.Column("start001", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end001", new TableInfo.Column("end001", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start002", new TableInfo.Column("start002", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end002", new TableInfo.Column("end002", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start003", new TableInfo.Column("start003", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end003", new TableInfo.Column("end003", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start004", new TableInfo.Column("start004", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end004", new TableInfo.Column("end004", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start005", new TableInfo.Column("start005", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end005", new TableInfo.Column("end005", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start006", new TableInfo.Column("start006", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end006", new TableInfo.Column("end006", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start007", new TableInfo.Column("start007", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end007", new TableInfo.Column("end007", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start008", new TableInfo.Column("start008", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end008", new TableInfo.Column("end008", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start009", new TableInfo.Column("start009", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end009", new TableInfo.Column("end009", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start010", new TableInfo.Column("start010", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end010", new TableInfo.Column("end010", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start011", new TableInfo.Column("start011", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end011", new TableInfo.Column("end011", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start012", new TableInfo.Column("start012", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end012", new TableInfo.Column("end012", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start013", new TableInfo.Column("start013", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end013", new TableInfo.Column("end013", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start014", new TableInfo.Column("start014", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end014", new TableInfo.Column("end014", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start015", new TableInfo.Column("start015", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end015", new TableInfo.Column("end015", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start016", new TableInfo.Column("start016", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end016", new TableInfo.Column("end016", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start017", new TableInfo.Column("start017", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end017", new TableInfo.Column("end017", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start018", new TableInfo.Column("start018", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end018", new TableInfo.Column("end018", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start019", new TableInfo.Column("start019", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end019", new TableInfo.Column("end019", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("start020", new TableInfo.Column("start020", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("end020", new TableInfo.Column("end020", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The answer table has no foreign keys or indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswer = new TableInfo("answer", _columnsAnswer, _foreignKeysAnswer, _indicesAnswer);
        final TableInfo _existingAnswer = TableInfo.read(db, "answer");
        // Any difference in name, type, nullability or key position returns an invalid result
        // carrying both tables' descriptions, and RoomOpenHelper turns that into an exception when
        // the database opens.
        if (!_infoAnswer.equals(_existingAnswer)) {
          return new RoomOpenHelper.ValidationResult(false, "answer(jp.elletor.viewanswer.MyEntity).\n"
                  + " Expected:\n" + _infoAnswer + "\n"
                  + " Found:\n" + _existingAnswer);
        }
        // A passing check lets the open go on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7a6d9dc7c447f9fba5b44f514415c7be");
    // Context and file name come from the builder's configuration; a null name, as from
    // inMemoryDatabaseBuilder, gives a database that lives only in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The configured factory makes the helper, so the builder decides which SQLite implementation
    // opens the file.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so the answer table is the only one the tracker watches
    // for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "answer");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, as
    // MyDatabaseTest's builder does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside RoomDatabase's transaction so it commits or rolls back as one step.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `answer`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the log into the main file;
      // VACUUM, which SQLite refuses inside a transaction, then shrinks it, and the inTransaction
      // check skips it while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // MyDao_Impl reports the type converters it needs, keyed by its DAO interface, so Room can
    // check the builder supplied them.
    _typeConvertersMap.put(MyDao.class, MyDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Only schema version 1 exists, so there are no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Likewise no auto-migrations to return.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public MyDao myDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // inside the lock keeps two racing threads from each building a MyDao_Impl.
    if (_myDao != null) {
      return _myDao;
    } else {
      synchronized(this) {
        if(_myDao == null) {
          _myDao = new MyDao_Impl(this);
        }
        return _myDao;
      }
    }
  }
}
