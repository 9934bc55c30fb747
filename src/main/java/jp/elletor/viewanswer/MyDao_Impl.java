/*
 * Stores and loads MyEntity rows in the Room table `answer` through one shared RoomDatabase. The
 * constructor builds two reusable adapters: one inserts all 46 columns and one deletes by
 * `number`. insert and delete each run their adapter inside a transaction. selectAnswer runs a raw
 * `SELECT *`, looks up every column index by name and copies each row into a new MyEntity in an
 * array. Three places must list the same columns: the insert statement, the bind indexes in the
 * insertion adapter and the index lookups in selectAnswer. These are `number`, `userid`, `title`,
 * `tag`, `comment`, `link`, then the pairs `start001`/`end001` through `start020`/`end020`.
 */
package jp.elletor.viewanswer;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Holds no per-call state besides the database and the two adapters. The adapters are created once
 * in the constructor and reused by every insert and delete call.
 */
public final class MyDao_Impl implements MyDao {
    /**
     * Every operation in this class goes through this database: transactions, assertions and the
     * read query.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT statement text and the 46-value binding for one MyEntity. insert drives it
     * for one row at a time.
     */
    private final EntityInsertionAdapter<MyEntity> __insertionAdapterOfMyEntity;

    /**
     * Holds the DELETE-by-primary-key statement. Only the entity's `number` is bound, so every
     * other field of the passed entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<MyEntity> __deletionAdapterOfMyEntity;

    /**
     * Both adapters capture the same database passed here, so their statements run on the
     * connection and transactions of that database.
     */
    public MyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfMyEntity = new EntityInsertionAdapter<MyEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes SQLite fail the statement when a constraint is broken, for
                // example a second row with an existing `number`. The resulting exception escapes
                // insert before setTransactionSuccessful, so the transaction rolls back. There are
                // 46 placeholders, one per listed column, and their order fixes the bind indexes
                // used below.
                return "INSERT OR ABORT INTO `answer` (`number`,`userid`,`title`,`tag`,`comment`,`link`,`start001`,`end001`,`start002`,`end002`,`start003`,`end003`,`start004`,`end004`,`start005`,`end005`,`start006`,`end006`,`start007`,`end007`,`start008`,`end008`,`start009`,`end009`,`start010`,`end010`,`start011`,`end011`,`start012`,`end012`,`start013`,`end013`,`start014`,`end014`,`start015`,`end015`,`start016`,`end016`,`start017`,`end017`,`start018`,`end018`,`start019`,`end019`,`start020`,`end020`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds each field at its column's position in the INSERT list. Indexes are 1-based: 1
            // to 6 are the six text fields, start_k goes to 2k+5 and end_k to 2k+6. For example,
            // start001 goes to 7 and end020 to 46.
            @Override
            public void bind(SupportSQLiteStatement stmt, MyEntity value) {
                // A null field is bound with bindNull rather than passed to bindString, which
                // expects a non-null value. Whether a null `number` is then accepted is decided by
                // the table's constraints, not here.
                if (value.number == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.number);
                }
                if (value.userid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userid);
                }
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.tag == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.tag);
                }
                if (value.comment == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.comment);
                }
                if (value.link == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.link);
                }
                // First of the twenty start/end pairs. Each pair takes two consecutive indexes, so
                // start001/end001 use 7 and 8.
                if (value.start001 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.start001);
                }
                if (value.end001 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.end001);
                }
                if (value.start002 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.start002);
                }
                if (value.end002 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.end002);
                }
                if (value.start003 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.start003);
                }
                if (value.end003 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.end003);
                }
                if (value.start004 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.start004);
                }
                if (value.end004 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.end004);
                }
                if (value.start005 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.start005);
                }
                if (value.end005 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.end005);
                }
                if (value.start006 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.start006);
                }
                if (value.end006 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.end006);
                }
                if (value.start007 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.start007);
                }
                if (value.end007 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.end007);
                }
                if (value.start008 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.start008);
                }
                if (value.end008 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.end008);
                }
                if (value.start009 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.start009);
                }
                if (value.end009 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.end009);
                }
                if (value.start010 == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.start010);
                }
                if (value.end010 == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.end010);
                }
                if (value.start011 == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.start011);
                }
                if (value.end011 == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.end011);
                }
                if (value.start012 == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.start012);
                }
                if (value.end012 == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.end012);
                }
                if (value.start013 == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.start013);
                }
                if (value.end013 == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.end013);
                }
                if (value.start014 == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.start014);
                }
                if (value.end014 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.end014);
                }
                if (value.start015 == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.start015);
                }
                if (value.end015 == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.end015);
                }
                if (value.start016 == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.start016);
                }
                if (value.end016 == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.end016);
                }
                if (value.start017 == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.start017);
                }
                if (value.end017 == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.end017);
                }
                if (value.start018 == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.start018);
                }
                if (value.end018 == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.end018);
                }
                if (value.start019 == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.start019);
                }
                if (value.end019 == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.end019);
                }
                // Last pair. end020 at index 46 must match the 46th placeholder; adding a pair
                // means extending the column list, the placeholders and these indexes together.
                if (value.start020 == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.start020);
                }
                if (value.end020 == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.end020);
                }
            }
        };
        // Removes rows by primary key alone. Two entities with the same `number` but different
        // other fields delete the same row.
        __deletionAdapterOfMyEntity = new EntityDeletionOrUpdateAdapter<MyEntity>(__db) {
            @Override
            public String createQuery() {
                // If no row has the given `number`, the statement deletes nothing and raises no
                // error.
                return "DELETE FROM `answer` WHERE `number` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MyEntity value) {
                // A null `number` is bound as NULL. In SQL, `number = NULL` is never true, so such
                // a call deletes no row.
                if (value.number == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.number);
                }
            }
        };
    }

    /**
     * Inserts one entity as a single committed unit. On a duplicate `number` or any other failure,
     * the exception propagates and nothing is written.
     */
    @Override
    public void insert(final MyEntity entity) {
        // Room throws here if the calling thread is inside a suspending (coroutine) transaction,
        // where this blocking call must not run.
        __db.assertNotSuspendingTransaction();
        // The begin/try/setTransactionSuccessful/finally endTransaction pattern commits only when
        // the insert completed. If the insert throws, endTransaction runs without the success mark
        // and the transaction rolls back.
        __db.beginTransaction();
        try {
            // The adapter obtains its statement, runs bind with this entity, executes the insert
            // and hands the statement back for reuse.
            __insertionAdapterOfMyEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row whose primary key equals the entity's `number`, inside its own transaction.
     * A missing row is not an error.
     */
    @Override
    public void delete(final MyEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed (0 or 1 for a primary key), but this
            // method discards it. Callers cannot tell whether a row existed.
            __deletionAdapterOfMyEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row of `answer` as a new array. An empty table gives a zero-length array, not
     * null. With no ORDER BY, the row order is whatever SQLite returns.
     */
    @Override
    public MyEntity[] selectAnswer() {
        final String _sql = "SELECT * FROM answer";
        // The 0 means the query has no bind arguments. The query object comes from a shared pool
        // and must be released, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal. The cursor must be closed by this method.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name, so the column order produced by `SELECT *` does not
            // matter. If any expected column is absent, getColumnIndexOrThrow throws before any
            // row is read, and the finally block still closes the cursor.
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfStart001 = CursorUtil.getColumnIndexOrThrow(_cursor, "start001");
            final int _cursorIndexOfEnd001 = CursorUtil.getColumnIndexOrThrow(_cursor, "end001");
            final int _cursorIndexOfStart002 = CursorUtil.getColumnIndexOrThrow(_cursor, "start002");
            final int _cursorIndexOfEnd002 = CursorUtil.getColumnIndexOrThrow(_cursor, "end002");
            final int _cursorIndexOfStart003 = CursorUtil.getColumnIndexOrThrow(_cursor, "start003");
            final int _cursorIndexOfEnd003 = CursorUtil.getColumnIndexOrThrow(_cursor, "end003");
            final int _cursorIndexOfStart004 = CursorUtil.getColumnIndexOrThrow(_cursor, "start004");
            final int _cursorIndexOfEnd004 = CursorUtil.getColumnIndexOrThrow(_cursor, "end004");
            final int _cursorIndexOfStart005 = CursorUtil.getColumnIndexOrThrow(_cursor, "start005");
            final int _cursorIndexOfEnd005 = CursorUtil.getColumnIndexOrThrow(_cursor, "end005");
            final int _cursorIndexOfStart006 = CursorUtil.getColumnIndexOrThrow(_cursor, "start006");
            final int _cursorIndexOfEnd006 = CursorUtil.getColumnIndexOrThrow(_cursor, "end006");
            final int _cursorIndexOfStart007 = CursorUtil.getColumnIndexOrThrow(_cursor, "start007");
            final int _cursorIndexOfEnd007 = CursorUtil.getColumnIndexOrThrow(_cursor, "end007");
            final int _cursorIndexOfStart008 = CursorUtil.getColumnIndexOrThrow(_cursor, "start008");
            final int _cursorIndexOfEnd008 = CursorUtil.getColumnIndexOrThrow(_cursor, "end008");
            final int _cursorIndexOfStart009 = CursorUtil.getColumnIndexOrThrow(_cursor, "start009");
            final int _cursorIndexOfEnd009 = CursorUtil.getColumnIndexOrThrow(_cursor, "end009");
            final int _cursorIndexOfStart010 = CursorUtil.getColumnIndexOrThrow(_cursor, "start010");
            final int _cursorIndexOfEnd010 = CursorUtil.getColumnIndexOrThrow(_cursor, "end010");
            final int _cursorIndexOfStart011 = CursorUtil.getColumnIndexOrThrow(_cursor, "start011");
            final int _cursorIndexOfEnd011 = CursorUtil.getColumnIndexOrThrow(_cursor, "end011");
            final int _cursorIndexOfStart012 = CursorUtil.getColumnIndexOrThrow(_cursor, "start012");
            final int _cursorIndexOfEnd012 = CursorUtil.getColumnIndexOrThrow(_cursor, "end012");
            final int _cursorIndexOfStart013 = CursorUtil.getColumnIndexOrThrow(_cursor, "start013");
            final int _cursorIndexOfEnd013 = CursorUtil.getColumnIndexOrThrow(_cursor, "end013");
            final int _cursorIndexOfStart014 = CursorUtil.getColumnIndexOrThrow(_cursor, "start014");
            final int _cursorIndexOfEnd014 = CursorUtil.getColumnIndexOrThrow(_cursor, "end014");
            final int _cursorIndexOfStart015 = CursorUtil.getColumnIndexOrThrow(_cursor, "start015");
            final int _cursorIndexOfEnd015 = CursorUtil.getColumnIndexOrThrow(_cursor, "end015");
            final int _cursorIndexOfStart016 = CursorUtil.getColumnIndexOrThrow(_cursor, "start016");
            final int _cursorIndexOfEnd016 = CursorUtil.getColumnIndexOrThrow(_cursor, "end016");
            final int _cursorIndexOfStart017 = CursorUtil.getColumnIndexOrThrow(_cursor, "start017");
            final int _cursorIndexOfEnd017 = CursorUtil.getColumnIndexOrThrow(_cursor, "end017");
            final int _cursorIndexOfStart018 = CursorUtil.getColumnIndexOrThrow(_cursor, "start018");
            final int _cursorIndexOfEnd018 = CursorUtil.getColumnIndexOrThrow(_cursor, "end018");
            final int _cursorIndexOfStart019 = CursorUtil.getColumnIndexOrThrow(_cursor, "start019");
            final int _cursorIndexOfEnd019 = CursorUtil.getColumnIndexOrThrow(_cursor, "end019");
            final int _cursorIndexOfStart020 = CursorUtil.getColumnIndexOrThrow(_cursor, "start020");
            final int _cursorIndexOfEnd020 = CursorUtil.getColumnIndexOrThrow(_cursor, "end020");
            // The array is sized from the cursor's row count. Each pass of the loop fills the next
            // slot, so _index ends equal to that count and no slot stays null.
            final MyEntity[] _result = new MyEntity[_cursor.getCount()];
            int _index = 0;
            // moveToNext starts before the first row and returns false after the last one. With
            // zero rows, the loop body never runs.
            while(_cursor.moveToNext()) {
                final MyEntity _item;
                _item = new MyEntity();
                // Each column is tested with isNull before getString. Android leaves getString's
                // result on a NULL column to the cursor implementation, so checking first keeps
                // SQL NULL as Java null on every cursor.
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _item.number = null;
                } else {
                    _item.number = _cursor.getString(_cursorIndexOfNumber);
                }
                if (_cursor.isNull(_cursorIndexOfUserid)) {
                    _item.userid = null;
                } else {
                    _item.userid = _cursor.getString(_cursorIndexOfUserid);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _item.tag = null;
                } else {
                    _item.tag = _cursor.getString(_cursorIndexOfTag);
                }
                if (_cursor.isNull(_cursorIndexOfComment)) {
                    _item.comment = null;
                } else {
                    _item.comment = _cursor.getString(_cursorIndexOfComment);
                }
                if (_cursor.isNull(_cursorIndexOfLink)) {
                    _item.link = null;
                } else {
                    _item.link = _cursor.getString(_cursorIndexOfLink);
                }
                // Pairs are read in the same start-then-end order as they are bound on insert,
                // using the indexes found by name above.
                if (_cursor.isNull(_cursorIndexOfStart001)) {
                    _item.start001 = null;
                } else {
                    _item.start001 = _cursor.getString(_cursorIndexOfStart001);
                }
                if (_cursor.isNull(_cursorIndexOfEnd001)) {
                    _item.end001 = null;
                } else {
                    _item.end001 = _cursor.getString(_cursorIndexOfEnd001);
                }
                if (_cursor.isNull(_cursorIndexOfStart002)) {
                    _item.start002 = null;
                } else {
                    _item.start002 = _cursor.getString(_cursorIndexOfStart002);
                }
                if (_cursor.isNull(_cursorIndexOfEnd002)) {
                    _item.end002 = null;
                } else {
                    _item.end002 = _cursor.getString(_cursorIndexOfEnd002);
                }
                if (_cursor.isNull(_cursorIndexOfStart003)) {
                    _item.start003 = null;
                } else {
                    _item.start003 = _cursor.getString(_cursorIndexOfStart003);
                }
                if (_cursor.isNull(_cursorIndexOfEnd003)) {
                    _item.end003 = null;
                } else {
                    _item.end003 = _cursor.getString(_cursorIndexOfEnd003);
                }
                if (_cursor.isNull(_cursorIndexOfStart004)) {
                    _item.start004 = null;
                } else {
                    _item.start004 = _cursor.getString(_cursorIndexOfStart004);
                }
                if (_cursor.isNull(_cursorIndexOfEnd004)) {
                    _item.end004 = null;
                } else {
                    _item.end004 = _cursor.getString(_cursorIndexOfEnd004);
                }
                if (_cursor.isNull(_cursorIndexOfStart005)) {
                    _item.start005 = null;
                } else {
                    _item.start005 = _cursor.getString(_cursorIndexOfStart005);
                }
                if (_cursor.isNull(_cursorIndexOfEnd005)) {
                    _item.end005 = null;
                } else {
                    _item.end005 = _cursor.getString(_cursorIndexOfEnd005);
                }
                if (_cursor.isNull(_cursorIndexOfStart006)) {
                    _item.start006 = null;
                } else {
                    _item.start006 = _cursor.getString(_cursorIndexOfStart006);
                }
                if (_cursor.isNull(_cursorIndexOfEnd006)) {
                    _item.end006 = null;
                } else {
                    _item.end006 = _cursor.getString(_cursorIndexOfEnd006);
                }
                if (_cursor.isNull(_cursorIndexOfStart007)) {
                    _item.start007 = null;
                } else {
                    _item.start007 = _cursor.getString(_cursorIndexOfStart007);
                }
                if (_cursor.isNull(_cursorIndexOfEnd007)) {
                    _item.end007 = null;
                } else {
                    _item.end007 = _cursor.getString(_cursorIndexOfEnd007);
                }
                if (_cursor.isNull(_cursorIndexOfStart008)) {
                    _item.start008 = null;
                } else {
                    _item.start008 = _cursor.getString(_cursorIndexOfStart008);
                }
                if (_cursor.isNull(_cursorIndexOfEnd008)) {
                    _item.end008 = null;
                } else {
                    _item.end008 = _cursor.getString(_cursorIndexOfEnd008);
                }
                if (_cursor.isNull(_cursorIndexOfStart009)) {
                    _item.start009 = null;
                } else {
                    _item.start009 = _cursor.getString(_cursorIndexOfStart009);
                }
                if (_cursor.isNull(_cursorIndexOfEnd009)) {
                    _item.end009 = null;
                } else {
                    _item.end009 = _cursor.getString(_cursorIndexOfEnd009);
                }
                if (_cursor.isNull(_cursorIndexOfStart010)) {
                    _item.start010 = null;
                } else {
                    _item.start010 = _cursor.getString(_cursorIndexOfStart010);
                }
                if (_cursor.isNull(_cursorIndexOfEnd010)) {
                    _item.end010 = null;
                } else {
                    _item.end010 = _cursor.getString(_cursorIndexOfEnd010);
                }
                if (_cursor.isNull(_cursorIndexOfStart011)) {
                    _item.start011 = null;
                } else {
                    _item.start011 = _cursor.getString(_cursorIndexOfStart011);
                }
                if (_cursor.isNull(_cursorIndexOfEnd011)) {
                    _item.end011 = null;
                } else {
                    _item.end011 = _cursor.getString(_cursorIndexOfEnd011);
                }
                if (_cursor.isNull(_cursorIndexOfStart012)) {
                    _item.start012 = null;
                } else {
                    _item.start012 = _cursor.getString(_cursorIndexOfStart012);
                }
                if (_cursor.isNull(_cursorIndexOfEnd012)) {
                    _item.end012 = null;
                } else {
                    _item.end012 = _cursor.getString(_cursorIndexOfEnd012);
                }
                if (_cursor.isNull(_cursorIndexOfStart013)) {
                    _item.start013 = null;
                } else {
                    _item.start013 = _cursor.getString(_cursorIndexOfStart013);
                }
                if (_cursor.isNull(_cursorIndexOfEnd013)) {
                    _item.end013 = null;
                } else {
                    _item.end013 = _cursor.getString(_cursorIndexOfEnd013);
                }
                if (_cursor.isNull(_cursorIndexOfStart014)) {
                    _item.start014 = null;
                } else {
                    _item.start014 = _cursor.getString(_cursorIndexOfStart014);
                }
                if (_cursor.isNull(_cursorIndexOfEnd014)) {
                    _item.end014 = null;
                } else {
                    _item.end014 = _cursor.getString(_cursorIndexOfEnd014);
                }
                if (_cursor.isNull(_cursorIndexOfStart015)) {
                    _item.start015 = null;
                } else {
                    _item.start015 = _cursor.getString(_cursorIndexOfStart015);
                }
                if (_cursor.isNull(_cursorIndexOfEnd015)) {
                    _item.end015 = null;
                } else {
                    _item.end015 = _cursor.getString(_cursorIndexOfEnd015);
                }
                if (_cursor.isNull(_cursorIndexOfStart016)) {
                    _item.start016 = null;
                } else {
                    _item.start016 = _cursor.getString(_cursorIndexOfStart016);
                }
                if (_cursor.isNull(_cursorIndexOfEnd016)) {
                    _item.end016 = null;
                } else {
                    _item.end016 = _cursor.getString(_cursorIndexOfEnd016);
                }
                if (_cursor.isNull(_cursorIndexOfStart017)) {
                    _item.start017 = null;
                } else {
                    _item.start017 = _cursor.getString(_cursorIndexOfStart017);
                }
                if (_cursor.isNull(_cursorIndexOfEnd017)) {
                    _item.end017 = null;
                } else {
                    _item.end017 = _cursor.getString(_cursorIndexOfEnd017);
                }
                if (_cursor.isNull(_cursorIndexOfStart018)) {
                    _item.start018 = null;
                } else {
                    _item.start018 = _cursor.getString(_cursorIndexOfStart018);
                }
                if (_cursor.isNull(_cursorIndexOfEnd018)) {
                    _item.end018 = null;
                } else {
                    _item.end018 = _cursor.getString(_cursorIndexOfEnd018);
                }
                if (_cursor.isNull(_cursorIndexOfStart019)) {
                    _item.start019 = null;
                } else {
                    _item.start019 = _cursor.getString(_cursorIndexOfStart019);
                }
                if (_cursor.isNull(_cursorIndexOfEnd019)) {
                    _item.end019 = null;
                } else {
                    _item.end019 = _cursor.getString(_cursorIndexOfEnd019);
                }
                if (_cursor.isNull(_cursorIndexOfStart020)) {
                    _item.start020 = null;
                } else {
                    _item.start020 = _cursor.getString(_cursorIndexOfStart020);
                }
                if (_cursor.isNull(_cursorIndexOfEnd020)) {
                    _item.end020 = null;
                } else {
                    _item.end020 = _cursor.getString(_cursorIndexOfEnd020);
                }
                // The finished entity goes into the slot matching the row's position in the
                // cursor.
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // Runs on success and on any exception, so the cursor is always closed. The pooled
            // query is returned after the cursor is done with it.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list: every field is read and written directly as a String, so no type
     * converter classes are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
