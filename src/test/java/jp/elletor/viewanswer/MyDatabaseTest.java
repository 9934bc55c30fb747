/*
 * Checks on an in-memory MyDatabase that the DAO inserts rows, rejects a second row with an
 * existing number, and deletes by number alone. Rows are compared as sorted "number title end020"
 * strings, so the order selectAnswer returns does not matter.
 */
package jp.elletor.viewanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteConstraintException;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {
    @Test
    public void answersAreInsertedOnceEachAndDeletedByNumber() {
        MyDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MyDatabase.class)
                .allowMainThreadQueries().build();
        MyDao dao = database.myDao();
        dao.insert(answer("1", "first"));
        dao.insert(answer("2", "second"));
        assertEquals("[1 first 0.9, 2 second 0.9]", rows(dao));

        // number is the primary key, so the duplicate insert throws and both stored rows stay as
        // they were.
        assertThrows(SQLiteConstraintException.class, () -> dao.insert(answer("1", "again")));
        assertEquals("[1 first 0.9, 2 second 0.9]", rows(dao));

        // The entity passed carries only number and a null title, yet row 1 goes, as the next
        // assertion checks.
        dao.delete(answer("1", null));
        assertEquals("[2 second 0.9]", rows(dao));
        database.close();
    }

    private static MyEntity answer(String number, String title) {
        MyEntity entity = new MyEntity();
        entity.number = number;
        entity.title = title;
        entity.end020 = "0.9";
        return entity;
    }

    private static String rows(MyDao dao) {
        return Arrays.toString(Arrays.stream(dao.selectAnswer())
                .map(e -> e.number + " " + e.title + " " + e.end020).sorted().toArray());
    }
}
