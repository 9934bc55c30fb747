package jp.elletor.viewanswer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import webserver.AnswerServer;

/**
 * The start (mvn -q -Pstart test): runs the app as its host does. Robolectric launches
 * MainActivity with external storage mounted and the web server's stand-in as its proxy, lets
 * start-up finish, prints what the title screen shows and saves a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. The server version comes from -Dserver.version,
        // with 1 as the default, and try-with-resources closes the server after the run.
        try (AnswerServer server = new AnswerServer(0, Integer.getInteger("server.version", 1))) {
            MainActivity activity = AppHost.launch(server);
            // Prints 0 when no USERID was stored.
            System.out.println("User id from the server: " + AppHost.prefs().getInt("USERID", 0));
            if (AppHost.dialog() != null) {
                System.out.println("Dialog: " + shadowOf(AppHost.dialog()).getTitle());
            }
            System.out.println("The title screen shows:");
            print(activity.findViewById(R.id.fragment));

            View screen = activity.getWindow().getDecorView();
            // The decor view must already be laid out; a width or height of 0 makes createBitmap
            // throw.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File file = new File("target/start/title.png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: " + file.getAbsolutePath());
        }
    }

    private static void print(View view) {
        // Buttons are TextViews too, so their labels print as well; hidden views are skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
