/*
 * Robolectric tests of play on the board: clearing a level, a wrong tap, losing the last life, the
 * help button, and a GameBoard placement run outside any activity. Tiles are reached through
 * Round.sortedTiles, whose first entry is the tile due next.
 */
package co.lorriro.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.game.GameBoard;
import app.model.Round;
import app.model.Tile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayTest extends GameTestBase {

    @Test
    public void clearingALevelShowsThePointsAndTheNextLevelHasOneTileMore() {
        launch();
        startPlaying(R.id.random_number);
        // Kept so the next level can be checked to add exactly one tile.
        int tiles = game.gameEngine.currentRound.tiles.size();
        // Every tile starts covered, with empty button text.
        for (Tile tile : game.gameEngine.currentRound.tiles) {
            assertEquals("covered", "", ((Button) tile.view).getText().toString());
        }
        tapAllInOrder();
        View dialog = waitForResultDialog();
        assertEquals(game.getString(R.string.levelCleared), ((TextView) game.findViewById(R.id.textDialog)).getText().toString());
        // Level 1's step is 200, and an answer this fast earns the whole 500 time bonus.
        String body = ((TextView) game.findViewById(R.id.textBody)).getText().toString();
        assertTrue(body, body.endsWith("Points gained: 700\nTotal points: 700"));
        dialog.findViewById(R.id.play).performClick();
        waitForCoveredTiles();
        assertEquals(2, game.gameEngine.level);
        assertEquals(tiles + 1, game.gameEngine.currentRound.tiles.size());
        // The dialog hides once play goes on.
        assertFalse(dialog.isShown());
    }

    @Test
    public void aWrongTapCostsALifeAndALevelAndShowsTheRightOrder() {
        launch();
        startPlaying(R.id.sequence_number);
        Tile expected = game.gameEngine.currentRound.sortedTiles.first();
        // Taken before the touch, while the set still holds every tile; the failed dialog must
        // list this order.
        String order = game.gameEngine.currentRound.sortedTiles.toString();
        // The last tile in order is a wrong first tap: lives end at 2 and the level drops to 0.
        touch(game.gameEngine.currentRound.sortedTiles.last().view);
        assertEquals(2, game.gameEngine.lives);
        assertEquals(0, game.gameEngine.level);
        // The tile that was due is uncovered to show its order number.
        assertEquals(String.valueOf(expected.order), ((Button) expected.view).getText().toString());
        waitForResultDialog();
        assertEquals(game.getString(R.string.levelFailed), ((TextView) game.findViewById(R.id.textDialog)).getText().toString());
        String body = ((TextView) game.findViewById(R.id.textBody)).getText().toString();
        assertTrue(body, body.startsWith("The right order was: " + order));
    }

    @Test
    public void withTheLastLifeLostTheGameEnds() {
        loseTheLastLife(0);
        // loseTheLastLife ends on the score screen, whose number is 2.
        assertEquals(2, GameScreen.currentScreen);
    }

    @Test
    public void helpSpendsALifeOnTheNextTileAndIsOffWithOneLife() {
        launch();
        startPlaying(R.id.random_number);
        Tile next = game.gameEngine.currentRound.sortedTiles.first();
        int left = game.gameEngine.currentRound.sortedTiles.size();
        // Help spends a life and takes the next tile out of play: it leaves sortedTiles and its
        // button is disabled, and so is the help button.
        click(game, R.id.help);
        assertEquals(2, game.gameEngine.lives);
        assertEquals(left - 1, game.gameEngine.currentRound.sortedTiles.size());
        assertFalse(next.view.isEnabled());
        assertFalse(game.findViewById(R.id.help).isEnabled());
        tapAllInOrder();
        View dialog = waitForResultDialog();
        // Set before continuing, so the next level starts with one life and help stays off.
        game.gameEngine.lives = 1;
        dialog.findViewById(R.id.play).performClick();
        waitForCoveredTiles();
        assertFalse(game.findViewById(R.id.help).isEnabled());
    }

    @Test
    public void aRetriedPlacementPassIsNotBlockedByTheTilesOldBounds() {
        // The board is built on the application context and never laid out, so the frame size is
        // set directly and marked as set.
        GameBoard board = new GameBoard(RuntimeEnvironment.getApplication());
        board.frameSizeSet = true;
        // The frame holds one tile, in one place only.
        board.frameWidth = 101;
        board.frameHeight = 101;
        Round round = new Round(0);
        round.tileSize = 100;
        round.tiles.add(new Tile(0, 0));
        // The first pass gives the tile its bounds, and the second must still find room for it in
        // the only place it fits.
        assertTrue(board.placeTiles(round));
        assertTrue("a second pass on the same round", board.placeTiles(round));
    }
}
