/*
 * Robolectric tests of the rate dialog opened from the score screen's menu after the last life is
 * lost. Five stars send rateIt with rateFrom 1, open the store details page and mark the app
 * rated. Not now closes the dialog and starts nothing, while dislike closes it and opens a chooser
 * over a mail intent. A refused rateIt is kept in the errorLogs preferences and resent as
 * rateItOnError at the next config request.
 */
package co.lorriro.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import app.dialog.AppUtils;
import app.model.StoreLinks;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RateTest extends GameTestBase {

    /** The rate dialog, from the score screen's menu. */
    public Dialog openRateDialog() {
        click(game, R.id.showMenu);
        pickMenuItem(R.id.rateit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails here if the menu item left no dialog showing, rather than later on a view lookup.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void fiveStarsSendTheRatingAndOpenTheStorePage() {
        loseTheLastLife(0);
        openRateDialog().findViewById(R.id.rateit).performClick();
        // Polled rather than checked at once, so the assert does not race the request the click
        // starts.
        waitFor("rating sent", () -> server.received("rateIt").size() == 1);
        assertEquals("1", server.received("rateIt").get(0).get("rateFrom"));
        assertEquals(StoreLinks.detailsUrl, shadowOf(game).getNextStartedActivity().getData().toString());
        assertTrue(AppUtils.isRatedApp(game));
    }

    @Test
    public void notNowClosesAndDislikeOpensTheFeedbackMail() {
        loseTheLastLife(0);
        Dialog dialog = openRateDialog();
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());
        // Robolectric gives null when no activity was started since the last call, so not now must
        // start nothing.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        dialog = openRateDialog();
        dialog.findViewById(R.id.dislikeit).performClick();
        assertFalse(dialog.isShowing());
        // The started intent is a chooser, and the mail intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void aRatingThatFailsIsKeptAndSentWithTheNextConfigFetch() {
        loseTheLastLife(0);
        // The fake server now refuses rateIt, so the send after the click fails and the rating has
        // to be kept.
        server.refused.add("rateIt");
        openRateDialog().findViewById(R.id.rateit).performClick();
        SharedPreferences pending = game.getSharedPreferences("errorLogs", 0);
        waitFor("rating kept", () -> pending.contains("rateIt"));
        // Asking for the config flushes the kept rating under rateItOnError, with the same
        // rateFrom plus a mobileTime field, and then removes the kept entry.
        AppUtils.requestAppConfig(game);
        waitFor("rating sent again", () -> server.received("rateItOnError").size() == 1);
        assertEquals("1", server.received("rateItOnError").get(0).get("rateFrom"));
        assertTrue(server.received("rateItOnError").get(0).containsKey("mobileTime"));
        waitFor("pending rating cleared", () -> !pending.contains("rateIt"));
        // The refused first send is not counted as received, and the resend never goes out as
        // plain rateIt.
        assertTrue(server.received("rateIt").isEmpty());
    }
}
