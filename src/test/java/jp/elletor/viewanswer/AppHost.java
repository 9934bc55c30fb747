package jp.elletor.viewanswer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import webserver.AnswerServer;

/** Runs the app as its host does: external storage mounted, the web server's stand-in as proxy. */
final class AppHost {
    /**
     * Created on first use and kept for the whole JVM; nothing here closes it.
     */
    private static AnswerServer server;
    /**
     * Counts tasks started and not yet finished; settle waits for it to reach 0.
     */
    private static final AtomicInteger running = new AtomicInteger();

    private AppHost() {
    }

    /** The stand-in of this JVM (newest version 1, the app's own). */
    static AnswerServer server() throws IOException {
        if (server == null) {
            server = new AnswerServer(0, 1);
        }
        return server;
    }

    /** Launches MainActivity with the shared stand-in and lets start-up finish. */
    static MainActivity launch() throws IOException {
        return launch(server());
    }

    static MainActivity launch(AnswerServer proxy) {
        proxy.useAsProxy();
        return start();
    }

    /** Launches MainActivity through the proxy and certificates already in force. */
    static MainActivity start() {
        forgetFileProviderFolders();
        // each AsyncTask on a thread of its own, counted until it has posted its result
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    // Decremented in finally, so a task that throws still lets settle end.
                    running.decrementAndGet();
                }
            }).start();
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup runs create, start and resume and makes the activity visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The body of the stand-in's reply to a request sent as another phone of the app would. */
    static String ask(String page, String data) {
        // Runs doInBackground directly on the calling thread, not as a task.
        return body(new ExecTask().doInBackground("https://answers.example/checkAnswer/" + page, data));
    }

    static String body(String reply) {
        // +6 skips "<body>" itself, so "<p><body>ok</body>" gives "ok". A reply without </body>
        // makes substring throw.
        return reply.substring(reply.indexOf("<body>") + 6, reply.indexOf("</body>"));
    }

    /** A picture saved in DCIM, and its FILEDATA row: its FileProvider uri, then the given values from index 5 on. */
    static String[] picture(String name, String... rectangles) throws IOException {
        forgetFileProviderFolders();
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // 45 fields: the uri at 0, "0" at 1 to 4, and up to 40 given values from 5 on. More than
        // 40 values make arraycopy throw.
        String[] row = new String[45];
        Arrays.fill(row, "0");
        row[0] = FileProvider.getUriForFile(context, "jp.elletor.viewanswer.fileprovider", file).toString();
        System.arraycopy(rectangles, 0, row, 5, rectangles.length);
        return row;
    }

    /** FileProvider keeps each authority's folders in a static cache, while each test gets new ones. */
    private static void forgetFileProviderFolders() {
        try {
            // Reads the private static field by name; if it is renamed, the AssertionError below
            // is thrown.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static SharedPreferences prefs() {
        // The app's preference file; the tests seed and read FILEDATA, FRIEND and USERID here.
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
    }

    /** Idles the main looper until every AsyncTask has finished and its result is handled. */
    static void settle() {
        // The first idle lets posted work start its tasks before the counter is checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; running.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Gives up after 1000 rounds of 10 ms, about 10 seconds.
            assertTrue("background work still running", i < 1000);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Fragment screen(MainActivity activity) {
        // Idling first applies pending fragment transactions, so the current screen is found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    static View view(MainActivity activity, int id) {
        return screen(activity).requireView().findViewById(id);
    }

    static void click(MainActivity activity, int id) {
        // performClick returns false when the view has no click listener.
        assertTrue(view(activity, id).performClick());
        settle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static CharSequence message() {
        return shadowOf(dialog()).getMessage();
    }

    static void item(int index) {
        shadowOf(dialog()).clickOnItem(index);
        settle();
    }

    static void button(int which) {
        assertTrue(dialog().getButton(which).performClick());
        settle();
    }
}
