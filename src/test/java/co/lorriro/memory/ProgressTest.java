/*
 * Robolectric tests of the progress screens. Games are written straight into tbl_score, progress
 * is opened from the home menu, and each tab's activity is built from the intent its TabSpec
 * holds. The tests cover the score chart, the message shown when there are too few games, and the
 * report with its clear action.
 */
package co.lorriro.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import app.dialog.AppUtils;
import app.util.Utils;

import org.achartengine.GraphicalActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProgressTest extends GameTestBase {

    /** Games stored as the score screen stores them: level, score and game type. */
    public void storeGames(int... levelsAndScores) {
        SQLiteDatabase db = new DatabaseHelper(game).getWritableDatabase();
        // Values come as level, score pairs, one row per pair; an odd count would read past the
        // end of the array.
        for (int i = 0; i < levelsAndScores.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put("level", levelsAndScores[i]);
            row.put("score", levelsAndScores[i + 1]);
            row.put("gametype", 0);
            db.insert("tbl_score", null, row);
        }
        db.close();
    }

    /** Opens progress from the home menu. */
    public ProgressTab openProgress() {
        click(game, R.id.moreapp);
        pickMenuItem(R.id.progress);
        // The menu only records the started intent, so the intent is checked to name ProgressTab
        // and the activity is built from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ProgressTab.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProgressTab.class, intent).setup().get();
    }

    /** The intent a progress tab starts. */
    public Intent tabContent(ProgressTab tab, int label) {
        // A tab is found by its label string, and the shadow exposes the intent it was given.
        TabHost.TabSpec spec = shadowOf(tab.getTabHost()).getSpecByTag(tab.getString(label));
        return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
    }

    @Test
    public void theChartTabDrawsTheScoresAfterThreeGames() {
        launch();
        // Three games: levels 1, 3 and 2 with scores 700, 2100 and 1500.
        storeGames(1, 700, 3, 2100, 2, 1500);
        Intent chart = tabContent(openProgress(), R.string.scoreWise);
        GraphicalActivity shown = Robolectric.buildActivity(GraphicalActivity.class, chart).setup().get();
        // Two series: the first series' second point is the second game's 2100, and the second
        // series' third point is the mean of all three scores, 4300 / 3 = 1433.33.
        assertEquals(2, shown.chart.dataset.b());
        assertEquals(2100, shown.chart.dataset.series.get(0).points.get(1)[1], 0);
        assertEquals(1433.33, shown.chart.dataset.series.get(1).points.get(2)[1], 0.01);
        // Showing the chart also records that the progress screen was shown.
        assertTrue(game.getSharedPreferences("isProgressScreen", 0).getBoolean("isshown", false));
    }

    @Test
    public void beforeThreeGamesTheChartTabAsksForMore() {
        launch();
        Intent chart = tabContent(openProgress(), R.string.scoreWise);
        // The same intent is built first with no games stored and then with one.
        PieChartActivity none = Robolectric.buildActivity(PieChartActivity.class, chart).setup().get();
        assertEquals(none.getString(R.string.noDataAvail), chartText(none));
        storeGames(2, 1500);
        PieChartActivity one = Robolectric.buildActivity(PieChartActivity.class, chart).setup().get();
        // With one game stored, the message asks for 2 more, since the chart needs three games.
        assertEquals(one.getString(R.string.playMoreMsg).replace("{times}", "2"), chartText(one));
    }

    public String chartText(PieChartActivity chart) {
        // The message is the first child of the llpiechart container.
        return ((TextView) ((ViewGroup) chart.findViewById(R.id.llpiechart)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theReportShowsOwnAndGlobalStatsAndClearsThisModeAfterAsking() throws Exception {
        // The global averages come from the server's config, which is fetched in the background,
        // so the test waits for it.
        server.config.put("averageLevel", "4.25").put("averageScore", "2500");
        launch();
        waitFor("config", () -> AppUtils.getAppConfig(game).averageLevel.equals("4.25"));
        storeGames(1, 700, 3, 2100, 2, 1500);
        Intent report = tabContent(openProgress(), R.string.progressReport);
        ProgressScreen screen = Robolectric.buildActivity(ProgressScreen.class, report).setup().get();
        // Own stats from the three games: the mean level (1+3+2)/3 shows two decimals, while the
        // best level and best score show as the floats that loadStats returns.
        assertEquals("2.00", text(screen, R.id.avgLevelOwn));
        assertEquals("1433.33", text(screen, R.id.avgScoreOwn));
        assertEquals("3", text(screen, R.id.gamesPlayedOwn));
        assertEquals("3.0", text(screen, R.id.bestLevelOwn));
        assertEquals("2100.0", text(screen, R.id.bestScoreOwn));
        assertEquals("4.25", text(screen, R.id.avgLevelGlobal));
        assertEquals("2500.00", text(screen, R.id.avgScoreGlobal));
        // clear asks first, so the rows stay until the positive button is pressed; after that this
        // mode's count is 0 and the screen finishes.
        screen.clear(null);
        assertEquals(3, Utils.loadStats(game, 0).kind);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertEquals(0, Utils.loadStats(game, 0).kind);
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads the text of a TextView by id on any activity.
     */
    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
