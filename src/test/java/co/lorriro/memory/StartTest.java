/*
 * Launch tests. The first start shows a splash with a set typeface, then the home screen, and
 * reports the install once as installedV1_6 without asking for the config. A refused install
 * report leads to a config request and is sent again at the next launch. Later launches ask for
 * the config, and a recreation before the game engine exists still reaches home.
 */
package co.lorriro.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.dialog.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameTestBase {

    @Test
    public void firstLaunchShowsSplashThenHomeAndReportsTheInstall() {
        // setup() takes the activity all the way to visible, so the splash view must already be
        // there.
        controller = Robolectric.buildActivity(GameScreen.class).setup();
        game = controller.get();
        TextView loading = game.findViewById(R.id.loading);
        assertNotNull("splash first", loading);
        assertNotNull(loading.getTypeface());
        waitFor("home screen", () -> game.findViewById(R.id.moreapp) != null);
        waitFor("installed", () -> AppUtils.isInstalled(game));
        assertEquals(1, server.received("installedV1_6").size());
        assertEquals(0, server.received("appConfig").size());
    }

    @Test
    public void aFailedInstallReportAsksForTheConfigAndIsSentAgainNextLaunch() {
        server.refused.add("installedV1_6");
        launch();
        waitFor("config request", () -> server.received("appConfig").size() == 1);
        assertFalse(AppUtils.isInstalled(game));
        server.refused.clear();
        // Ends this activity so that the next launch counts as a new start.
        controller.pause().stop().destroy();
        launch();
        waitFor("installed", () -> AppUtils.isInstalled(game));
        // Only the successful send is counted, since the refused one was not received.
        assertEquals(1, server.received("installedV1_6").size());
    }

    @Test
    public void laterLaunchAsksForTheConfig() {
        launch();
        waitFor("installed", () -> AppUtils.isInstalled(game));
        controller.pause().stop().destroy();
        launch();
        waitFor("config request", () -> server.received("appConfig").size() == 1);
        assertEquals(1, server.received("installedV1_6").size());
        assertTrue(game.findViewById(R.id.moreapp).isShown());
    }

    @Test
    public void anActivityRecreatedBeforeTheGameExistsStillReachesHome() {
        // The activity is resumed without waiting, so the delayed start has not yet made
        // gameEngine.
        controller = Robolectric.buildActivity(GameScreen.class).create().start().resume();
        assertNull("recreated before the delayed start", controller.get().gameEngine);
        controller.recreate();
        game = controller.get();
        waitFor("home screen", () -> game.findViewById(R.id.moreapp) != null);
        assertNotNull(game.gameEngine);
    }
}
