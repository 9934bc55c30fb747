/*
 * Room access to the answer table: reads every row by ascending _id, inserts while replacing any
 * row with the same key, and deletes by primary key.
 */
package jp.elletor.viewanswer;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/* データベース処理 */

@Dao
public interface MyDao {

    // SELECT 文の実行 @Queryで使う言語はSQL言語です。
    @Query("select * from answer order by _id ASC")
    MyEntity[] selectAnswer();


    // Insert 文 ここでは引数にMyEntityが渡されることを期待している
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MyEntity item);

    @Delete
    public void delete(MyEntity filedata);

}
