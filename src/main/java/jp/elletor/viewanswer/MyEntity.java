/*
 * One row of the Room table `answer`, keyed by a non-null `number`. It holds six text fields and
 * twenty numbered start/end pairs, all public Strings. MyDao_Impl reads and writes these fields
 * directly by name.
 */
package jp.elletor.viewanswer;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "answer")
public class MyEntity {
    /**
     * Primary key. A second insert with an existing value aborts, and delete matches rows on this
     * field alone.
     */
    @PrimaryKey
    @NonNull
    public String number;

    public String userid;

    public String title;

    public String tag;

    public String comment;

    public String link;

    /**
     * Pairs run from 001 to 020. On insert, start_k is bound at index 2k+5 and end_k at 2k+6, for
     * example start001 at 7.
     */
    public String start001;
    public String end001;
    public String start002;
    public String end002;
    public String start003;
    public String end003;
    public String start004;
    public String end004;
    public String start005;
    public String end005;

    public String start006;
    public String end006;
    public String start007;
    public String end007;
    public String start008;
    public String end008;
    public String start009;
    public String end009;
    public String start010;
    public String end010;

    public String start011;
    public String end011;
    public String start012;
    public String end012;
    public String start013;
    public String end013;
    public String start014;
    public String end014;
    public String start015;
    public String end015;

    public String start016;
    public String end016;
    public String start017;
    public String end017;
    public String start018;
    public String end018;
    public String start019;
    public String end019;
    public String start020;
    public String end020;
}
