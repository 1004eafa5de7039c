/*
 * Checks game rules on a bare GameBoard and through the launched GameScreen activity. It covers
 * the time bonus and score steps, tile layout in a 320 by 300 frame, the score screen's message
 * for each level band, and achievements kept in preferences while signed out. It also covers
 * reading the config JSON, when the rate prompt shows, upgrading an old score database, and
 * quitting on repeated back presses. Score-screen tests set AppUtils.finishedGame before each
 * ScoreScreen.showScoreView call.
 */
package co.lorriro.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.widget.TextView;

import a.b.c.a.e_2;
import app.dialog.AppUtils;
import app.game.GameBoard;
import app.game.ScoreScreen;
import app.model.AppMessages;
import app.model.Round;
import app.model.Settings2;
import app.model.Tile;
import app.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class RulesTest extends GameTestBase {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theTimeBonusFallsFromFullToNothingAndStepsStopAtSixteen() {
        GameBoard board = new GameBoard(app);
        // The bonus shrinks as the time grows: 599 gives 500, 800 gives 250 and 1200 gives none,
        // and the three calls add 750 to both points and totalScore.
        assertEquals(500, board.addTimeBonus(599, 0));
        assertEquals(250, board.addTimeBonus(800, 0));
        assertEquals(0, board.addTimeBonus(1200, 0));
        assertEquals(750f, board.points, 0);
        assertEquals(750, board.totalScore);
        // Step 15 is the last one that scores, and 16 or any negative index gives 0 instead of
        // failing.
        assertEquals(5000, board.getScoreStep(15));
        assertEquals(0, board.getScoreStep(16));
        assertEquals(0, board.getScoreStep(-1));
    }

    @Test
    public void tilesAreLaidOutApartInsideTheFrame() {
        // Runs the layout in both game modes, 0 and 1, each on a fresh board.
        for (int mode = 0; mode < 2; mode++) {
            GameBoard board = new GameBoard(app);
            board.gameMode = mode;
            board.frameWidth = 320;
            board.frameHeight = 300;
            // The frame size is set by hand, together with frameSizeSet, instead of coming from a
            // measured view.
            board.frameSizeSet = true;
            // A Round built with 5 is expected to hold 7 tiles, as the sortedTiles and
            // distinct-order checks below require.
            Round round = new Round(5);
            board.layoutTiles(round);
            assertTrue(round.isPlaced());
            assertEquals(7, round.sortedTiles.size());
            List<RectF> placed = new ArrayList<RectF>();
            HashSet<Integer> orders = new HashSet<Integer>();
            for (Tile tile : round.tiles) {
                // The top edge is not checked: each tile must lie within the left, right and
                // bottom edges and overlap no tile placed before it.
                assertTrue(tile.bounds.left >= 0 && tile.bounds.right <= 320 && tile.bounds.bottom <= 300);
                for (RectF other : placed) {
                    assertFalse(RectF.intersects(other, tile.bounds));
                }
                placed.add(tile.bounds);
                orders.add(tile.order);
                // Orders stay below 7 in mode 1 and below 13 in mode 0, and all 7 are distinct.
                assertTrue(tile.order < (mode == 1 ? 7 : 13));
            }
            assertEquals(7, orders.size());
        }
    }

    @Test
    public void theScoreScreenPicksTheMessageForTheLevelReached() {
        launch();
        // Each level pairs with the message at the same index, for example 3 with msg_0_3 and 10
        // with msg_13_14. The expected text has {l} replaced by the level and {s} by the 100
        // points.
        int[] levels = { -1, 3, 5, 6, 7, 9, 10, 16 };
        int[] messages = { R.string.msg_minus_1, R.string.msg_0_3, R.string.msg_4_5, R.string.msg_6, R.string.msg_7,
                R.string.msg_8_9, R.string.msg_13_14, R.string.msg_15 };
        for (int i = 0; i < levels.length; i++) {
            GameBoard finished = new GameBoard(game);
            finished.bestLevel = levels[i];
            finished.points = 100;
            AppUtils.finishedGame = finished;
            new ScoreScreen(game, game.bodyLayout, game.gameHelper).showScoreView(null);
            assertEquals(game.getString(messages[i]).replace("{l}", "" + levels[i]).replace("{s}", "100"),
                    ((TextView) game.findViewById(R.id.currectScore)).getText().toString());
        }
    }

    @Test
    public void achievementsUnlockAtTheirThresholdsOnceAndAreKeptWhileSignedOut() {
        launch();
        // These values unlock nothing, so the stored list stays empty. The second call, with 10,
        // 8000, 8 and 500000, unlocks 10 ids.
        AppUtils.checkAchievements(game, game.gameHelper, 9, 4999, 4, 99999, false);
        assertEquals("", game.getSharedPreferences("unlock_achievements", 0).getString("unlock", ""));
        AppUtils.checkAchievements(game, game.gameHelper, 10, 8000, 8, 500000, true);
        // Unlocked ids are kept as one comma-separated string under unlock, and here they are kept
        // while signed out.
        String unlocked = game.getSharedPreferences("unlock_achievements", 0).getString("unlock", "");
        assertEquals(10, unlocked.split(",").length);
        // Repeating the same call leaves the string unchanged, so an id is never added twice.
        AppUtils.checkAchievements(game, game.gameHelper, 10, 8000, 8, 500000, true);
        assertEquals(unlocked, game.getSharedPreferences("unlock_achievements", 0).getString("unlock", ""));
    }

    @Test
    public void theConfigReaderKeepsDefaultsForMissingKeysAndBadConfigIsIgnored() throws Exception {
        // Keys that are given override the defaults and the unknown key other is skipped. The
        // absent msg7 keeps the app's msg_7 string.
        AppMessages config = e_2.b(app, "{\"rateDialogEnabled\":true,\"rateScoreThreshold\":4,\"msg6\":\"Six\",\"other\":1}");
        assertTrue(config.rateDialogEnabled);
        assertEquals(4, config.rateScoreThreshold);
        assertEquals("Six", config.msg6);
        assertEquals(app.getString(R.string.msg_7), config.msg7);
        // With a parsed config installed, text that is not JSON is not taken: getAppConfig still
        // returns the earlier msg6.
        AppUtils.appConfig = config;
        AppUtils.saveAppConfig(app, "not json");
        assertEquals("Six", AppUtils.getAppConfig(app).msg6);
    }

    @Test
    public void theRatePromptComesOnEveryFifthGameOnceTheBestLevelIsHighEnough() throws Exception {
        // The fake server's config turns the prompt on with a threshold of 2, below the level 3
        // that each game reaches.
        server.config.put("rateDialogEnabled", true).put("rateScoreThreshold", 2);
        launch();
        waitFor("config", () -> AppUtils.getAppConfig(game).rateDialogEnabled);
        // The AppStart counter is seeded at 2. After five more finished games the prompt shows,
        // and a sixth game does not bring it back.
        game.getSharedPreferences("AppStart", 0).edit().putInt("counter", 2).commit();
        for (int played = 1; played <= 5; played++) {
            finishGame(3);
        }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rateit));
        ShadowDialog.getLatestDialog().dismiss();
        // Resets the static disliked flag, which lives on between games, before the sixth game.
        Settings2.disliked = false;
        finishGame(3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** One more game through the score screen, stored and checked for the rate prompt. */
    void finishGame(int level) {
        // kind from loadStats(game, 0) serves as the stored game count, so the wait below sees
        // this game stored once it rises by one.
        int before = Utils.loadStats(game, 0).kind;
        long ended = levelsFinished();
        GameBoard finished = new GameBoard(game);
        finished.bestLevel = level;
        AppUtils.finishedGame = finished;
        new ScoreScreen(game, game.bodyLayout, game.gameHelper).showScoreView(null);
        waitFor("game stored", () -> Utils.loadStats(game, 0).kind == before + 1);
        // The timer thread logs levelFinished last, after it has posted the rate check.
        waitFor("game end done", () -> levelsFinished() == ended + 1);
        settle(0);
    }

    static long levelsFinished() {
        // Counts Analytics log entries that mention levelFinished, which logEvent writes as one
        // line per event.
        return ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.contains("levelFinished")).count();
    }

    @Test
    public void anOldDatabaseGetsTheGameTypeColumn() {
        // Builds version 1 of the database by hand: tbl_score with level and score but no game
        // type column, and one row of level 4 with 900 points.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("brainTrainingDB"), null);
        old.execSQL("CREATE TABLE tbl_score(_id integer primary key AUTOINCREMENT, level integer, score integer)");
        old.execSQL("INSERT INTO tbl_score(level, score) VALUES (4, 900)");
        old.setVersion(1);
        old.close();
        // Reading through loadStats upgrades the table, and the old row comes back as one game
        // (kind 1) with its 900 score in scaleY.
        assertEquals(1, Utils.loadStats(app, 0).kind);
        assertEquals(900f, Utils.loadStats(app, 0).scaleY, 0);
    }

    @Test
    public void theFifthBackInARowDuringPlayQuitsWithoutTheDialog() {
        launch();
        startPlaying(R.id.random_number);
        // Presses alternate: odd ones open the quit dialog and even ones close it.
        for (int press = 1; press <= 4; press++) {
            game.onBackPressed();
            assertEquals(press % 2 == 1, game.quitDialogOpen);
        }
        // The fifth press in a row quits with no dialog and leaves currentScreen at 8.
        game.onBackPressed();
        assertEquals(8, GameScreen.currentScreen);
    }
}
