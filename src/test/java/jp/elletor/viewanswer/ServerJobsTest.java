/*
 * Drives MainActivity under Robolectric through its buttons, list items and dialogs, and checks
 * each server job both in the app's preferences and in AnswerServer's own state, read back with
 * ask. Preferences carry state from step to step within a test, so the order of clicks and commits
 * matters. The send test ends by relaunching with the friend's USERID to play the receiving side.
 */
package jp.elletor.viewanswer;

import static jp.elletor.viewanswer.AppHost.ask;
import static jp.elletor.viewanswer.AppHost.button;
import static jp.elletor.viewanswer.AppHost.click;
import static jp.elletor.viewanswer.AppHost.dialog;
import static jp.elletor.viewanswer.AppHost.item;
import static jp.elletor.viewanswer.AppHost.message;
import static jp.elletor.viewanswer.AppHost.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import webserver.AnswerServer;

/** The jobs that talk to the web server (its stand-in), through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Forty-three comma-separated values: seven written out plus 36 zeros. With the file name and
     * the sender id in front, a FILEDATA row has 45 fields.
     */
    private static final String VALUES = "0,0,0,0.1,0.5,0.2,0.6" + ",0".repeat(36);

    @Test
    public void startUpKeepsTheNewIdAndOffersAnUpdateOnlyWhenTheServerKnowsANewerVersion() throws Exception {
        MainActivity activity = AppHost.launch();
        int id = prefs().getInt("USERID", 0);
        assertTrue(id > 0);
        // A request of 2,<id> is the server's look-up, so getting this name back shows the app
        // registered itself at launch; no dialog means no update was offered.
        assertEquals("名無しさん", ask("answer_setid.html", "2," + id));
        assertNull(dialog());

        // Port 0 takes a free port, and 2 is the newest version code this server reports, so the
        // update dialog appears while the stored id is kept.
        try (AnswerServer newer = new AnswerServer(0, 2)) {
            activity = AppHost.launch(newer);
            assertEquals(id, prefs().getInt("USERID", 0));
            assertEquals("バージョンアップをお願いします", shadowOf(dialog()).getTitle());
            button(DialogInterface.BUTTON_POSITIVE);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(R.string.url), intent.getDataString());
        }

        // a network that shows a certificate the phone doesn't trust gets nothing, not even over http
        prefs().edit().clear().commit();
        AppHost.server().useAsProxy();
        // Restoring the JVM's default socket factory undoes the trust useAsProxy installed while
        // the proxy settings stay, so the server's self-signed certificate is no longer trusted.
        HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
        AppHost.start();
        assertEquals(0, prefs().getInt("USERID", 0));
        // ExecImageTask yields an empty string when its upload fails.
        assertEquals("", new ExecImageTask().doInBackground(new Param("https://app.example/checkAnswer/answer_upload1.html",
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888))));
    }

    @Test
    public void renameSendsANewNonEmptyNameAndKeepsTheServersReply() throws Exception {
        MainActivity activity = AppHost.launch();
        int id = prefs().getInt("USERID", 0);
        click(activity, R.id.user001);
        item(0);
        LinearLayout layout = (LinearLayout) shadowOf(dialog()).getView();
        assertEquals("ID：" + id, ((TextView) layout.getChildAt(0)).getText().toString());
        EditText name = (EditText) ((LinearLayout) layout.getChildAt(1)).getChildAt(1);
        assertEquals("名無しさん", name.getText().toString());
        name.setText("太郎");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("太郎", prefs().getString("USERNAME", null));
        assertEquals("太郎", ask("answer_setid.html", "2," + id));

        click(activity, R.id.user001);
        item(0);
        layout = (LinearLayout) shadowOf(dialog()).getView();
        ((EditText) ((LinearLayout) layout.getChildAt(1)).getChildAt(1)).setText("");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("太郎", prefs().getString("USERNAME", null));
        assertEquals("太郎", ask("answer_setid.html", "2," + id));
    }

    @Test
    public void addFriendKeepsAKnownIdAndRefusesAnUnknownOneOrANonNumber() throws Exception {
        MainActivity activity = AppHost.launch();
        // The request 0,0,<name> registers a new user, and the reply is its id, counted up from
        // 1001.
        String friend = ask("answer_setid.html", "0,0,花子");
        addFriend(activity, friend);
        assertEquals("友達登録をしました。", message());
        // Friends are kept as {id,name} rows in FRIEND; the failing attempts below must leave this
        // unchanged.
        assertEquals("{" + friend + ",花子}", prefs().getString("FRIEND", ""));

        // 99999 is not among the ids this server handed out, and abc is not a number.
        for (String wrong : new String[] {"99999", "abc"}) {
            addFriend(activity, wrong);
            assertEquals("登録できません。IDが間違っているようです。", message());
            assertEquals("{" + friend + ",花子}", prefs().getString("FRIEND", ""));
        }
    }

    private static void addFriend(MainActivity activity, String id) {
        click(activity, R.id.user001);
        item(1);
        ((EditText) ((LinearLayout) shadowOf(dialog()).getView()).getChildAt(1)).setText(id);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void receiveSavesTheWaitingPicturesInFrontOfFiledataOnce() throws Exception {
        MainActivity activity = AppHost.launch();
        int me = prefs().getInt("USERID", 0);
        // One older row of 45 fields, old followed by 44 zeros, shows where the received row
        // lands.
        prefs().edit().putString("FILEDATA", "{old" + ",0".repeat(44) + "}").commit();
        String sender = ask("answer_setid.html", "0,0,送り主");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        String name = AppHost.body(new ExecImageTask().doInBackground(
                new Param("https://app.example/checkAnswer/answer_upload1.html", bitmap)));
        // The server queues the row for receiver me with sender as its from-id, and echoes the
        // file name only when both the picture and the receiver are known.
        assertEquals(name, ask("answer_upload2.html", name + "," + sender + "," + me + "," + VALUES));

        // The server hands a row out in a 0,<id> listing and drops it only after a 1,<id>
        // acknowledgement; the second click below shows the app made both.
        click(activity, R.id.online01);
        assertTrue(message().toString().startsWith("受け取りました。"));
        String[][] rows = activity.StringToArray(prefs().getString("FILEDATA", ""));
        // The new row goes in front: rows[0] is the picture saved under DCIM, and rows[1] is the
        // old one.
        assertEquals(2, rows.length);
        assertEquals("content://jp.elletor.viewanswer.fileprovider/dcim/" + name, rows[0][0]);
        assertEquals(sender + "," + VALUES, String.join(",", Arrays.copyOfRange(rows[0], 1, 45)));
        assertEquals("old", rows[1][0]);
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), name).isFile());

        click(activity, R.id.online01);
        assertEquals("受け取り可能な画像はありません。", message());
        assertEquals(2, activity.StringToArray(prefs().getString("FILEDATA", "")).length);
    }

    @Test
    public void sendToAFriendHandsThePictureAndItsRowToThatFriend() throws Exception {
        String[] row = AppHost.picture("Camera_1.jpg", "0.1", "0.5", "0.2", "0.6");
        prefs().edit().putString("FILEDATA", "{" + String.join(",", row) + "}").commit();
        MainActivity activity = AppHost.launch();
        int me = prefs().getInt("USERID", 0);
        String friend = ask("answer_setid.html", "0,0,友達");
        prefs().edit().putString("FRIEND", "{" + friend + ",友達}").commit();

        click(activity, R.id.select01);
        click(activity, R.id.image001);
        click(activity, R.id.delete01);
        item(1);
        assertEquals("友達(" + friend + ")", shadowOf(dialog()).getItems()[0]);
        item(0);
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message().toString().startsWith("画像を渡しました。"));

        // the friend's phone, with the same stand-in
        prefs().edit().clear().putInt("USERID", Integer.parseInt(friend)).commit();
        activity = AppHost.launch();
        click(activity, R.id.online01);
        String[] received = activity.StringToArray(prefs().getString("FILEDATA", ""))[0];
        assertEquals(String.valueOf(me), received[1]);
        // Index 0 is the local picture address and index 1 now holds the sender's id; the 43
        // values after them must arrive unchanged.
        assertArrayEquals(Arrays.copyOfRange(row, 2, 45), Arrays.copyOfRange(received, 2, 45));
    }
}
