/*
 * Launches MainActivity and checks that it opens on TitleFragment with all six entry views
 * visible.
 */
package jp.elletor.viewanswer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheTitleScreenWithItsSixEntries() throws Exception {
        MainActivity activity = AppHost.launch();
        assertTrue(AppHost.screen(activity) instanceof TitleFragment);
        // isShown needs the view and all its ancestors to be visible, not just its own flag.
        for (int id : new int[] {R.id.make001, R.id.select01, R.id.howto01, R.id.view001, R.id.user001, R.id.online01}) {
            assertTrue(AppHost.view(activity, id).isShown());
        }
    }
}
