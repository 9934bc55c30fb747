/*
 * Drives the app's screens under Robolectric without a server. Each test seeds the DataSave
 * preferences (FILEDATA rows, the FRIEND list) or pictures in the app's DCIM folder, launches
 * MainActivity through AppHost, then clicks views, picks dialog items and presses buttons, and
 * checks the visible screen, the stored preferences and the files left behind. AppHost's click,
 * item and button each settle the main looper and background tasks, so each assertion sees the
 * finished result of the step before it. The test itself answers the camera and gallery intents
 * the app starts, through receiveResult.
 */
package jp.elletor.viewanswer;

import static jp.elletor.viewanswer.AppHost.button;
import static jp.elletor.viewanswer.AppHost.click;
import static jp.elletor.viewanswer.AppHost.dialog;
import static jp.elletor.viewanswer.AppHost.item;
import static jp.elletor.viewanswer.AppHost.message;
import static jp.elletor.viewanswer.AppHost.prefs;
import static jp.elletor.viewanswer.AppHost.screen;
import static jp.elletor.viewanswer.AppHost.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The screen jobs that need no server, through MainActivity.setfragment and the screens' own listeners. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
    /**
     * Pictures the app keeps live in this folder, which the tests count, read and overwrite.
     */
    private static File dcim(Activity activity) {
        return activity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
    }

    /**
     * Encodes rows with MainActivity's own ArrayToString, on an instance never launched, and
     * commits them so the app reads them at the next launch; it must run before AppHost.launch.
     */
    private static void filedata(String[]... rows) {
        prefs().edit().putString("FILEDATA", new MainActivity().ArrayToString(rows)).commit();
    }

    /**
     * A missing FILEDATA reads as "", which the round-trip test shows decodes to no rows.
     */
    private static String[][] filedata(MainActivity activity) {
        return activity.StringToArray(prefs().getString("FILEDATA", ""));
    }

    @Test
    public void rowsSurviveTheRoundTripThroughTheirStoredString() throws Exception {
        MainActivity activity = AppHost.launch();
        String[][] rows = {{"content://a", "0.1", "0.2"}, {"content://b", "0", "0"}};
        assertArrayEquals(rows, activity.StringToArray(activity.ArrayToString(rows)));
        // An empty string and an empty array map to each other, which is how an empty FILEDATA
        // reads as no pictures.
        assertEquals(0, activity.StringToArray("").length);
        assertEquals("", activity.ArrayToString(new String[0][0]));
    }

    @Test
    public void howToShowsTheUsageDialog() throws Exception {
        MainActivity activity = AppHost.launch();
        click(activity, R.id.howto01);
        assertEquals("使い方", shadowOf(dialog()).getTitle());
        assertTrue(message().toString().startsWith("■データを作る"));
    }

    @Test
    public void deleteAllRemovesTheFilesAndEmptiesFiledata() throws Exception {
        // Two pictures whose rows hold "0" after the uri; AppHost.picture also writes each JPEG
        // into DCIM.
        filedata(AppHost.picture("Camera_1.jpg"), AppHost.picture("Camera_2.jpg"));
        MainActivity activity = AppHost.launch();
        // view001 opens a dialog whose first item leads to a confirmation; yes deletes every file
        // and leaves FILEDATA as an empty string rather than removing the key.
        click(activity, R.id.view001);
        item(0);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, dcim(activity).listFiles().length);
        assertEquals("", prefs().getString("FILEDATA", null));
    }

    @Test
    public void deleteAFriendRemovesOnlyTheChosenOne() throws Exception {
        // FRIEND stores entries as {id,name}; the list dialog shows each as name(id) with a close
        // item last.
        prefs().edit().putString("FRIEND", "{1001,A}{1002,B}{1003,C}").commit();
        MainActivity activity = AppHost.launch();
        click(activity, R.id.user001);
        // The third item of the user001 dialog opens the friend list.
        item(2);
        assertArrayEquals(new CharSequence[] {"A(1001)", "B(1002)", "C(1003)", "閉じる"}, shadowOf(dialog()).getItems());
        // Index 1 picks B, the middle entry, so the result shows the neighbours on both sides
        // survive.
        item(1);
        assertEquals("B(1002)を削除しますか？", message());
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("{1001,A}{1003,C}", prefs().getString("FRIEND", null));
    }

    /** Title, make001, the camera: the test plays the camera, writing a picture where EXTRA_OUTPUT points. */
    private static File camera(MainActivity activity) throws Exception {
        // make001 opens a choice dialog whose first item starts the camera intent.
        click(activity, R.id.make001);
        item(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
        // The app picks where the picture goes; the test writes a 60 by 80 JPEG at that uri and
        // answers RESULT_OK as a camera would.
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        AppHost.settle();
        assertNotNull(((ImageView) view(activity, R.id.image001)).getDrawable());
        // The output uri's last segment is the file name in DCIM, so callers can later check the
        // picture still exists or was deleted.
        return new File(dcim(activity), output.getLastPathSegment());
    }

    /**
     * Sends a down, a move to the midpoint and an up, 10 ms apart, to the given view; in the tests
     * below each drag adds one rectangle.
     */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long time = SystemClock.uptimeMillis();
        for (MotionEvent event : new MotionEvent[] {MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0),
                MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0),
                MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x2, y2, 0)}) {
            view.dispatchTouchEvent(event);
        }
    }

    @Test
    public void makeFromCameraSavesOnlyTheRectanglesStillDrawn() throws Exception {
        MainActivity activity = AppHost.launch();
        File picture = camera(activity);
        View make = screen(activity).requireView();
        // The first drag runs from (30,40) to (90,120); the second runs up and left from (200,250)
        // to (150,180), and line02 shows it.
        drag(make, 30, 40, 90, 120);
        drag(make, 200, 250, 150, 180);
        assertEquals(View.VISIBLE, view(activity, R.id.line02).getVisibility());
        // Undo removes only the newest rectangle, hiding line02 while line01 stays.
        click(activity, R.id.undo01);
        assertEquals(View.INVISIBLE, view(activity, R.id.line02).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.line01).getVisibility());

        click(activity, R.id.enter01);
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen(activity) instanceof TitleFragment);
        // Saved values are fractions: x over the full width, y over 84% of the height truncated to
        // an int. On a 320 by 470 screen, height becomes (int)(470*0.84)=394, so x=30 saves as
        // 30/320=0.09375 and y=40 as 40/394.
        int[] size = activity.getScreenSize();
        int height = (int) (size[1] * 0.84);
        String[] row = filedata(activity)[0];
        assertEquals(45, row.length);
        assertEquals("content://jp.elletor.viewanswer.fileprovider/dcim/" + picture.getName(), row[0]);
        // Indices 5 to 8 hold the first rectangle as x1, x2, y1, y2; the undone second rectangle
        // left nothing, so indices 9 to 44 stay "0".
        assertArrayEquals(new String[] {"" + 30f / size[0], "" + 90f / size[0], "" + 40f / height, "" + 120f / height},
                Arrays.copyOfRange(row, 5, 9));
        for (int i = 9; i < 45; i++) {
            assertEquals("0", row[i]);
        }
        assertTrue(picture.isFile());
    }

    @Test
    public void discardingAPictureDeletesItAndNoPictureSavedBefore() throws Exception {
        MainActivity activity = AppHost.launch();
        File saved = camera(activity);
        click(activity, R.id.enter01);
        button(DialogInterface.BUTTON_POSITIVE);

        // a picture from the gallery, discarded: the camera's picture saved before stays
        click(activity, R.id.make001);
        item(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
        // Cancelling the gallery returns to the title screen without saving anything.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen(activity) instanceof TitleFragment);
        click(activity, R.id.make001);
        item(1);
        gallery(activity);
        // return01 confirmed with yes discards the gallery picture; the camera picture saved
        // earlier must still be on disk.
        click(activity, R.id.return01);
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen(activity) instanceof TitleFragment);
        assertTrue(saved.isFile());

        Thread.sleep(1000); // the camera names its pictures by the second
        File discarded = camera(activity);
        click(activity, R.id.return01);
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen(activity) instanceof TitleFragment);
        // Only the discarded second camera picture is deleted, and FILEDATA still has the one
        // saved row.
        assertFalse(discarded.exists());
        assertTrue(saved.isFile());
        assertEquals(1, filedata(activity).length);
    }

    /** The test plays the gallery: it offers a picture's uri for ACTION_GET_CONTENT. */
    private static void gallery(MainActivity activity) throws Exception {
        // Writes a 50 by 50 JPEG into the cache folder and returns its file uri, as a gallery app
        // answering ACTION_GET_CONTENT would.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppHost.settle();
        assertNotNull(((ImageView) view(activity, R.id.image001)).getDrawable());
    }

    @Test
    public void makeFromGalleryCopiesThePickedPictureAndSavesItsRow() throws Exception {
        MainActivity activity = AppHost.launch();
        click(activity, R.id.make001);
        item(1);
        gallery(activity);
        click(activity, R.id.enter01);
        button(DialogInterface.BUTTON_POSITIVE);
        String name = Uri.parse(filedata(activity)[0][0]).getLastPathSegment();
        // The copy in DCIM is named Gallery_ with eight digits, and its bytes must equal the
        // picked file's.
        assertTrue(name.matches("Gallery_\\d{8}\\.jpg"));
        assertArrayEquals(Files.readAllBytes(new File(activity.getCacheDir(), "picked.jpg").toPath()),
                Files.readAllBytes(new File(dcim(activity), name).toPath()));
    }

    @Test
    public void browseShowsNineAPageAndOpensTheTappedRow() throws Exception {
        // Ten rows at nine a page make two pages: page one fills image001 to image009 with only
        // right01 shown, page two shows only image001 with only left01 shown.
        String[][] rows = new String[10][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = AppHost.picture("Camera_" + i + ".jpg", "0.1", "0.2", "0.1", "0.2");
        }
        filedata(rows);
        MainActivity activity = AppHost.launch();
        click(activity, R.id.select01);
        assertEquals(View.VISIBLE, view(activity, R.id.image009).getVisibility());
        assertEquals(View.INVISIBLE, view(activity, R.id.left01).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.right01).getVisibility());
        click(activity, R.id.right01);
        assertEquals(View.VISIBLE, view(activity, R.id.image001).getVisibility());
        assertEquals(View.INVISIBLE, view(activity, R.id.image002).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.left01).getVisibility());
        assertEquals(View.INVISIBLE, view(activity, R.id.right01).getVisibility());

        // The first image on page two is row index 9, the tenth row; return01 goes back to page 2
        // and then to the title screen.
        click(activity, R.id.image001);
        assertEquals(9, ((View01Fragment) screen(activity)).number);
        click(activity, R.id.return01);
        assertEquals(2, ((Select01Fragment) screen(activity)).page);
        click(activity, R.id.return01);
        assertTrue(screen(activity) instanceof TitleFragment);
    }

    private static float percent(MainActivity activity, int guide) {
        return ((ConstraintLayout.LayoutParams) view(activity, guide).getLayoutParams()).guidePercent;
    }

    @Test
    public void reviewHidesAndShowsTheRectanglesAndStopsAtTheEnds() throws Exception {
        // The first row holds two rectangles, 0.1,0.5,0.2,0.6 and 0.5,0.9,0.7,0.8, read as x1, x2,
        // y1, y2, so guide01_x1 is 0.1, guide01_y2 is 0.6 and guide02_y1 is 0.7; with the third
        // rectangle's values left at "0", line03 is hidden.
        filedata(AppHost.picture("Camera_0.jpg", "0.1", "0.5", "0.2", "0.6", "0.5", "0.9", "0.7", "0.8"),
                AppHost.picture("Camera_1.jpg"), AppHost.picture("Camera_2.jpg"));
        MainActivity activity = AppHost.launch();
        activity.setfragment("View01", 0);
        assertEquals(0.1f, percent(activity, R.id.guide01_x1), 0);
        assertEquals(0.6f, percent(activity, R.id.guide01_y2), 0);
        assertEquals(0.7f, percent(activity, R.id.guide02_y1), 0);
        assertEquals(View.VISIBLE, view(activity, R.id.line02).getVisibility());
        assertEquals(View.INVISIBLE, view(activity, R.id.line03).getVisibility());
        // Tapping a rectangle hides just that one; undo brings it back and open01 hides them all.
        click(activity, R.id.line01);
        assertEquals(View.INVISIBLE, view(activity, R.id.line01).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.line02).getVisibility());
        click(activity, R.id.undo01);
        assertEquals(View.VISIBLE, view(activity, R.id.line01).getVisibility());
        click(activity, R.id.open01);
        assertEquals(View.INVISIBLE, view(activity, R.id.line01).getVisibility());
        assertEquals(View.INVISIBLE, view(activity, R.id.line02).getVisibility());

        View01Fragment review = (View01Fragment) screen(activity);
        // At row 0 left01 is hidden and clicking it leaves number at 0; at row 2, the last,
        // right01 is hidden, that row's all-"0" values leave line01 hidden, and a further right
        // click leaves number at 2.
        assertEquals(View.INVISIBLE, view(activity, R.id.left01).getVisibility());
        click(activity, R.id.left01);
        assertEquals(0, review.number);
        click(activity, R.id.right01);
        click(activity, R.id.right01);
        assertEquals(View.INVISIBLE, view(activity, R.id.right01).getVisibility());
        assertEquals(View.INVISIBLE, view(activity, R.id.line01).getVisibility());
        click(activity, R.id.right01);
        assertEquals(2, review.number);
        click(activity, R.id.left01);
        assertEquals(1, review.number);
        // Row 1 lies on the first page, so returning lands on page 1 of the browse screen.
        click(activity, R.id.return01);
        assertEquals(1, ((Select01Fragment) screen(activity)).page);
    }

    @Test
    public void deleteOneRemovesItsFileAndRowThenTheLastLeavesForBrowse() throws Exception {
        String[] first = AppHost.picture("Camera_0.jpg");
        filedata(first, AppHost.picture("Camera_1.jpg"));
        MainActivity activity = AppHost.launch();
        // Starts at row 1 of two; each round deletes the shown row and checks one fewer row and
        // one fewer file, and after the last row goes the app leaves for the browse screen.
        activity.setfragment("View01", 1);
        for (int left = 1; left >= 0; left--) {
            click(activity, R.id.delete01);
            item(0);
            button(DialogInterface.BUTTON_POSITIVE);
            assertEquals("削除しました。", message());
            button(DialogInterface.BUTTON_POSITIVE);
            assertEquals(left, filedata(activity).length);
            assertEquals(left, dcim(activity).listFiles().length);
        }
        assertTrue(screen(activity) instanceof Select01Fragment);
    }

    @Test
    public void bundledImageScreenCopiesItsAssetOnce() throws Exception {
        MainActivity activity = AppHost.launch();
        // Online01 copies its bundled asset into DCIM; overwriting the copy with one byte and
        // reopening the screen shows an existing copy is not written again.
        activity.setfragment("Online01");
        AppHost.settle();
        File copy = new File(dcim(activity), "online00000001.png");
        try (java.io.InputStream asset = activity.getAssets().open("online00000001.png")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Files.write(copy.toPath(), new byte[] {1});
        click(activity, R.id.return01);
        assertTrue(screen(activity) instanceof TitleFragment);
        activity.setfragment("Online01");
        AppHost.settle();
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(copy.toPath()));
    }
}
