/*
 * Score-screen tests built on losing the last life. One checks that the server's message is shown,
 * the game is stored and sent once as submitScore, achievements and running averages are kept in
 * preferences, and a new best opens a rank dialog. Others check that recreating the activity
 * neither stores nor sends the game again and does not lose a game in progress. The last checks
 * that the leaderboard and achievement buttons, while signed out, bring back the sign-in button
 * and record which action waits on it.
 */
package co.lorriro.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.dialog.AppUtils;
import app.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class ScoreTest extends GameTestBase {

    @Test
    public void gameOverShowsTheConfigMessageStoresAndSendsTheGame() throws Exception {
        server.config.put("msgMinus1", "From the server:<br>{s} points.<br>Play again!");
        loseTheLastLife(5000);
        // 5000 replaces {s} and each <br> becomes a line break, giving a three-line message.
        assertEquals("From the server:\n5000 points.\nPlay again!", ((TextView) game.findViewById(R.id.currectScore)).getText().toString());
        assertTrue(((TextView) game.findViewById(R.id.score)).getText().toString().contains("5000"));
        assertEquals(game.getString(R.string.tryAgain), ((TextView) game.findViewById(R.id.playagain)).getText().toString());
        // The latest stats keep the stored score in scaleY.
        assertEquals(5000f, Utils.loadStats(game, 0).scaleY, 0);
        waitFor("score sent", () -> server.received("submitScore").size() == 1);
        assertEquals("5000", server.received("submitScore").get(0).get("score"));
        waitFor("achievement kept", () -> game.getSharedPreferences("unlock_achievements", 0).getString("unlock", "")
                .contains(game.getString(R.string.achievement_score_5000_points)));
        // The first game starts the running averages.
        assertEquals(1, game.getSharedPreferences("progress", 0).getInt("totalNoOfGame", 0));
        assertEquals(5000f, game.getSharedPreferences("progress", 0).getFloat("avgScore", 0), 0);
        // A new best shows the full-screen rank dialog, as wide as the screen with whole words.
        waitFor("new-best dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog best = ShadowDialog.getLatestDialog();
        // Lets the dialog lay out before its width and line count are measured.
        settle(100);
        assertEquals(game.getWindow().getDecorView().getWidth(), best.getWindow().getDecorView().getWidth());
        assertEquals(1, ((TextView) best.findViewById(R.id.shareScore)).getLineCount());
        best.findViewById(R.id.close).performClick();
        // Under a message of three lines the last button, Menu, still shows whole and opens its menu.
        click(game, R.id.showMenu);
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());

        touch(game.findViewById(R.id.playagain));
        // Play again starts a fresh game with level 1, three lives and no points.
        waitForCoveredTiles();
        assertEquals(1, game.gameEngine.level);
        assertEquals(3, game.gameEngine.lives);
        assertEquals(0f, game.gameEngine.points, 0);
    }

    @Test
    public void aRestoredScoreScreenNeitherStoresNorSendsTheGameAgain() {
        loseTheLastLife(300);
        waitFor("score sent", () -> server.received("submitScore").size() == 1);
        // The score screen comes back after recreation, yet the stats count stays 1 and no second
        // submitScore arrives.
        controller.recreate();
        game = controller.get();
        waitFor("score screen", () -> game.findViewById(R.id.playagain) != null);
        // Waits so that a late second store or send would show in the counts below.
        settle(1000);
        assertEquals(1, Utils.loadStats(game, 0).kind);
        assertEquals(1, server.received("submitScore").size());
    }

    @Test
    public void aRecreatedActivityKeepsTheGame() {
        launch();
        startPlaying(R.id.random_number);
        // Tapping every tile in order wins level 1, and play in the result dialog starts level 2.
        tapAllInOrder();
        View dialog = waitForResultDialog();
        dialog.findViewById(R.id.play).performClick();
        waitForCoveredTiles();
        // The new activity still shows level 2, 700 points and 3 lives, so the game in progress
        // survives.
        controller.recreate();
        game = controller.get();
        waitForCoveredTiles();
        assertEquals(2, game.gameEngine.level);
        assertEquals(700f, game.gameEngine.points, 0);
        assertEquals(3, game.gameEngine.lives);
    }

    @Test
    public void leaderboardAndAchievementsSignedOutAskForASignInThatIsRefused() {
        loseTheLastLife(0);
        View signIn = game.findViewById(R.id.sign_in_button);
        // The button is hidden first so that the check below sees the click show it again.
        signIn.setVisibility(View.GONE);
        click(game, R.id.scores);
        // The leaderboard click records action 2 and the achievements click records 1, each kept
        // until sign-in.
        assertEquals(2, AppUtils.signInAction);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.setVisibility(View.GONE);
        click(game, R.id.achievements);
        assertEquals(1, AppUtils.signInAction);
        assertEquals(View.VISIBLE, signIn.getVisibility());
    }
}
