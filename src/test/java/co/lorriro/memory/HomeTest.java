/*
 * Robolectric tests of the home screen and the screens reached from it: the options screen with
 * each mode's best score and how-to-use page, settings, help, the sound icon, back navigation and
 * the other-app prompt. Each test begins with GameTestBase.launch, so static state is reset and
 * the app talks to the loopback server. Screens are identified by GameScreen.currentScreen.
 */
package co.lorriro.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.database.DatabaseHelper;
import app.model.Settings2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends GameTestBase {

    @Test
    public void theOptionsShowEachModesBestScoreAndHowToUseUntilDismissed() {
        launch();
        // A game-type 1 row (level 3, score 2100) is stored before the options screen opens, so
        // only the sequence mode has a best score, and random number, with no rows, hides its
        // label.
        SQLiteDatabase db = new DatabaseHelper(game).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("level", 3);
        row.put("score", 2100);
        row.put("gametype", 1);
        db.insert("tbl_score", null, row);
        db.close();
        click(game, R.id.play);
        assertEquals(View.GONE, game.findViewById(R.id.rannumHS).getVisibility());
        assertEquals("Best: 2100", ((TextView) game.findViewById(R.id.seqNumHS)).getText().toString());
        click(game, R.id.sequence_number);
        assertEquals(1, game.gameEngine.gameMode);
        // Screen 3 is the how-to-use page, shown because it has not been dismissed yet.
        assertEquals(3, GameScreen.currentScreen);
        ((CheckBox) game.findViewById(R.id.dontshow)).setChecked(true);
        // With dontshow ticked, starting play moves from screen 3 to screen 1 and dismisses the
        // page for later choices.
        click(game, R.id.startHowToUse);
        assertEquals(1, GameScreen.currentScreen);
        game.onBackPressed();
        // Back during play asks whether to quit; yes returns to the options screen, number 8.
        click(game, R.id.yes);
        assertEquals(8, GameScreen.currentScreen);
        // Alphabets, mode 2, now goes straight to screen 1 without the how-to-use step.
        click(game, R.id.alphabets);
        assertEquals(2, game.gameEngine.gameMode);
        assertEquals(1, GameScreen.currentScreen);
    }

    @Test
    public void settingsAreSavedShownAgainAndReset() {
        launch();
        // Settings is reached through the popup menu of the moreapp view.
        click(game, R.id.moreapp);
        pickMenuItem(R.id.settings);
        ((ToggleButton) game.findViewById(R.id.vibrate)).setChecked(false);
        ((ToggleButton) game.findViewById(R.id.volume)).setChecked(false);
        // The toggle saves its preference at once, before settings is left.
        assertFalse(game.getSharedPreferences(Settings2.prefsName, 0).getBoolean(Settings2.vibrateKey, true));
        game.onBackPressed();
        click(game, R.id.moreapp);
        pickMenuItem(R.id.settings);
        // Reopened settings read the saved values back into the toggles.
        assertFalse(((ToggleButton) game.findViewById(R.id.vibrate)).isChecked());
        assertFalse(((ToggleButton) game.findViewById(R.id.volume)).isChecked());
        // Reset turns both toggles back on and sets the static Settings2 flags as well.
        click(game, R.id.reset);
        assertTrue(((ToggleButton) game.findViewById(R.id.vibrate)).isChecked());
        assertTrue(((ToggleButton) game.findViewById(R.id.volume)).isChecked());
        assertTrue(Settings2.soundEnabled && Settings2.vibrateEnabled);
    }

    @Test
    public void helpShowsTheRulesWithTheHelpIcon() {
        launch();
        // Help is screen 7; its text starts with the howtoplay string and holds exactly one
        // ImageSpan, the help icon that HelpTextHelper supplies for the text's only image.
        click(game, R.id.help);
        assertEquals(7, GameScreen.currentScreen);
        Spanned help = (Spanned) ((TextView) game.findViewById(R.id.helpText)).getText();
        assertTrue(help.toString().startsWith(game.getString(R.string.howtoplay)));
        assertEquals(1, help.getSpans(0, help.length(), ImageSpan.class).length);
    }

    @Test
    public void theSoundIconMutesAndUnmutes() {
        launch();
        ImageView sound = game.findViewById(R.id.sound);
        // Each click flips the icon's tag between Off and On and stores the volume preference; the
        // second click also turns sound back on in Settings2.
        click(game, R.id.sound);
        assertEquals("Off", sound.getTag());
        assertFalse(game.getSharedPreferences(Settings2.prefsName, 0).getBoolean(Settings2.volumeKey, true));
        click(game, R.id.sound);
        assertEquals("On", sound.getTag());
        assertTrue(Settings2.soundEnabled);
    }

    @Test
    public void backGoesFromPlayToTheQuitDialogAndFromSettingsAndHowToUse() {
        launch();
        click(game, R.id.moreapp);
        pickMenuItem(R.id.settings);
        game.onBackPressed();
        // Back from settings returns home, screen 4.
        assertEquals(4, GameScreen.currentScreen);
        click(game, R.id.play);
        click(game, R.id.random_number);
        game.onBackPressed();
        // Back from the how-to-use page returns to the options screen, 8.
        assertEquals(8, GameScreen.currentScreen);
        // How-to-use shows again here, because it was never dismissed.
        click(game, R.id.random_number);
        click(game, R.id.startHowToUse);
        waitForCoveredTiles();
        game.onBackPressed();
        // Back during play opens the quit dialog and blocks tile input while it shows.
        assertTrue(game.findViewById(R.id.quitDialog).isShown());
        assertFalse(game.inputEnabled);
        click(game, R.id.no);
        assertFalse(game.findViewById(R.id.quitDialog).isShown());
        // No closes the dialog and play stays on screen 1.
        assertEquals(1, GameScreen.currentScreen);
        game.onBackPressed();
        click(game, R.id.yes);
        assertEquals(8, GameScreen.currentScreen);
        game.onBackPressed();
        assertEquals(4, GameScreen.currentScreen);
        game.onBackPressed();
        // Back on the home screen finishes the activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void theOtherAppPromptOpensThatAppsPage() throws Exception {
        server.config.put("upgradeRequired", true).put("otherAppsUrl", "market://details?id=co.lorriro.other");
        launch();
        // The config arrives in the background, so the flag is polled until it is set.
        waitFor("config", () -> app.dialog.AppUtils.getAppConfig(game).upgradeRequired);
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=co.lorriro.other"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Page";
        // Registers an activity for the page's view intent, so that the intent has something to
        // resolve to.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(page, store);
        click(game, R.id.play);
        game.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        // The positive button must start a view of the configured url, which is checked through
        // the next started activity.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle(0) idles the main looper once and returns.
        settle(0);
        assertEquals(page.getData(), shadowOf(game).getNextStartedActivity().getData());
    }
}
