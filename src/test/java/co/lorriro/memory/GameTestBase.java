package co.lorriro.memory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.AppUtils;
import app.game.GameStartHelper;
import app.model.Settings2;
import app.model.Tile;
import app.sound.SoundManager;
import app.util.Utils;

import java.util.ArrayList;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import server.GameServer;

/** Starts the game as its launcher does, against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    public GameServer server;
    public ActivityController<GameScreen> controller;
    public GameScreen game;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0);
        AppUtils.serverUrl = server.url();
        AppUtils.appConfig = null;
        AppUtils.requestSender = null;
        AppUtils.finishedGame = null;
        GameScreen.homeScreen = null;
        GameScreen.scoreScreen = null;
        SoundManager.instance = null;
        GameStartHelper.started = false;
        Settings2.disliked = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches GameScreen and waits for the home screen. */
    public GameScreen launch() {
        controller = Robolectric.buildActivity(GameScreen.class).setup();
        game = controller.get();
        waitFor("home screen", () -> game.findViewById(R.id.moreapp) != null);
        return game;
    }

    /** From home through the options screen (and how-to-use, if it shows) to covered tiles. */
    public void startPlaying(int modeId) {
        click(game, R.id.play);
        click(game, modeId);
        if (game.findViewById(R.id.startHowToUse) != null) {
            click(game, R.id.startHowToUse);
        }
        waitForCoveredTiles();
    }

    public void waitForCoveredTiles() {
        waitFor("covered tiles", () -> game.inputEnabled);
    }

    /** Plays to the score screen: the last life lost with these points. */
    public void loseTheLastLife(float points) {
        launch();
        game.gameEngine.lives = 1;
        startPlaying(R.id.random_number);
        game.gameEngine.points = points;
        touch(game.gameEngine.currentRound.sortedTiles.last().view);
        View dialog = waitForResultDialog();
        dialog.findViewById(R.id.play).performClick();
        waitFor("score screen", () -> game.findViewById(R.id.playagain) != null);
        waitFor("game stored", () -> Utils.loadStats(game, 0).kind == 1);
    }

    /** The cleared or failed dialog, once it shows. */
    public View waitForResultDialog() {
        View dialog = game.findViewById(R.id.successFailureDialog);
        waitFor("result dialog", () -> dialog.getVisibility() == View.VISIBLE);
        return dialog;
    }

    /** Taps the level's remaining tiles in ascending order. */
    public void tapAllInOrder() {
        for (Tile tile : new ArrayList<Tile>(game.gameEngine.currentRound.sortedTiles)) {
            touch(tile.view);
        }
    }

    /** Picks an item of the popup menu that the last click opens. */
    public static void pickMenuItem(int id) {
        settle(400);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets timers and background work run, idling the main looper, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets timers run for this long, idling the main looper. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("time", () -> System.currentTimeMillis() >= end);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view to click", view != null && view.isShown());
        // A finger reaches only what shows whole, scrolled into sight where it must be.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        assertTrue("out of sight", view.getGlobalVisibleRect(seen));
        assertTrue("cut to " + seen.height() + " px", seen.height() == view.getHeight() && view.getHeight() >= view.getMinimumHeight());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the view: the tiles and play-again take touches, not clicks. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
