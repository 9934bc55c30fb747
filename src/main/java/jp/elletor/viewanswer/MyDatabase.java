/*
 * Room database with MyEntity as its only table, reached through myDao, at schema version 1.
 */
package jp.elletor.viewanswer;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/* データベース（answerテーブル） */

@Database(entities = {MyEntity.class}, version = 1, exportSchema = false)
public abstract class MyDatabase extends RoomDatabase {
    public abstract MyDao myDao();
}
