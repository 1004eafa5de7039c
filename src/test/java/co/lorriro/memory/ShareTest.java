/*
 * Checks the intent that each share, like, feedback, update and more-apps action starts, from the
 * home menu, the score screen's menu and the quit dialog. sent() reduces the next started activity
 * to its action plus one target, and buttonWithText finds a quit-dialog button by its label.
 */
package co.lorriro.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.StoreLinks;

import org.junit.Test;

public class ShareTest extends GameTestBase {

    /** What the last started intent does: its action and what it opens or sends. */
    public String sent() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // A chooser wraps the real intent in EXTRA_INTENT, so it is unwrapped and both kinds
        // compare the same way.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        // The target is picked in order: the data URI, else the package, else the first mail
        // address, else the text. A mail intent with no data or package therefore gives its first
        // EXTRA_EMAIL.
        String target = intent.getData() != null ? intent.getData().toString()
                : intent.getPackage() != null ? intent.getPackage()
                : intent.hasExtra(Intent.EXTRA_EMAIL) ? intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]
                : intent.getStringExtra(Intent.EXTRA_TEXT);
        return intent.getAction() + " " + target;
    }

    @Test
    public void theHomeMenuSendsEachIntent() {
        launch();
        click(game, R.id.share);
        assertEquals(Intent.ACTION_SEND + " " + StoreLinks.detailsUrl, sent());
        int[] items = { R.id.likeOnFacebook, R.id.shareOnFacebook, R.id.shareOnTwitter, R.id.feedback, R.id.updateit, R.id.moreapps };
        // Each expected string pairs with the menu item at the same index.
        String[] expected = { Intent.ACTION_VIEW + " https://www.facebook.com/pages/Example-App/000000000000000",
                Intent.ACTION_SEND + " com.facebook.katana",
                Intent.ACTION_VIEW + " https://twitter.com/intent/tweet?text=Take a look at \"Memory Tiles\"&url=http://bit.ly/example-app",
                Intent.ACTION_SEND + " feedback@mail.example", Intent.ACTION_VIEW + " " + StoreLinks.detailsUrl,
                Intent.ACTION_VIEW + " " + StoreLinks.developerUrl };
        for (int i = 0; i < items.length; i++) {
            click(game, R.id.moreapp);
            pickMenuItem(items[i]);
            assertEquals(expected[i], sent());
        }
    }

    @Test
    public void theScoreMenuChallengesFriendsWithTheScore() {
        loseTheLastLife(0);
        click(game, R.id.showMenu);
        pickMenuItem(R.id.challengeYourFriends);
        // The challenge text names the score, 0 here, and the game mode played, random numbers.
        assertEquals(Intent.ACTION_SEND + " I scored 0 points in Memory Tiles (Random numbers). Can you beat it?\nhttp://share.example/game", sent());
        click(game, R.id.showMenu);
        pickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_SEND + " " + StoreLinks.detailsUrl, sent());
    }

    @Test
    public void theQuitDialogSharesAndSendsFeedback() {
        launch();
        startPlaying(R.id.random_number);
        // One back press during play opens the quit dialog, whose feedback, Twitter and Facebook
        // buttons are used in turn.
        game.onBackPressed();
        click(game, R.id.feedback);
        assertEquals(Intent.ACTION_SEND + " feedback@mail.example", sent());
        // These buttons are found by their label instead of by id.
        buttonWithText(game.findViewById(R.id.quitDialog), R.string.shareOnTwitter).performClick();
        assertTrue(sent().startsWith(Intent.ACTION_VIEW + " https://twitter.com/intent/tweet"));
        buttonWithText(game.findViewById(R.id.quitDialog), R.string.shareOnFacebook).performClick();
        assertEquals(Intent.ACTION_SEND + " com.facebook.katana", sent());
    }

    /**
     * Depth-first search from view that returns the first TextView, the view itself included,
     * whose text equals the string resource, or null if none matches. Buttons qualify because
     * Button extends TextView.
     */
    public View buttonWithText(View view, int text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(game.getString(text))) {
            return view;
        }
        // The loop condition ends at once for a view that is not a ViewGroup, so a leaf is tried
        // only by the check above.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
