package jp.elletor.viewanswer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

import webserver.AnswerServer;

/** Runs the app as its host does: external storage mounted, the web server's stand-in as proxy. */
final class AppHost {
    private static AnswerServer server;

    private AppHost() {
    }

    /** The stand-in of this JVM (newest version 1, the app's own), now the proxy. */
    static AnswerServer server() throws IOException {
        if (server == null) {
            server = new AnswerServer(0, 1);
        }
        server.useAsProxy();
        return server;
    }

    /** Launches MainActivity and lets start-up finish. */
    static MainActivity launch() throws IOException {
        server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
    }

    /** Idles the main looper until no AsyncTask is running and every result is handled. */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("background work still running", false);
    }

    static Fragment screen(MainActivity activity) {
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    static View view(MainActivity activity, int id) {
        return screen(activity).requireView().findViewById(id);
    }

    static void click(MainActivity activity, int id) {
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
