/*
 * Handles the five-star button of the rate dialog. It closes the dialog, logs a "5-Star" analytics
 * event with the same label format as the dislike button, then hands msgId to
 * AppUtils.sendRateItRequest.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.model.StoreLinks;

/**
 * Listener for the rate it 5 star button.
 */
public final class FiveStarListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Activity activity;
    public final String text;

    public final int msgId;

    public FiveStarListener(final Dialog dialog,
            final Activity activity,
            final String text,
            final int msgId) {
        this.dialog = dialog;
        this.activity = activity;
        this.text = text;

        this.msgId = msgId;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();

        final String action = "5-Star";
        final String label = StoreLinks.getProvider() + "_" + AppUtils.getDeviceId(activity) + "_"
                + android.os.Build.MANUFACTURER + "_"
                + android.os.Build.MODEL + "_"
                + AppUtils.buildGameInfo((Context) activity);
        AppUtils.logAnalyticsEvent(activity, "RateDialog", action, label, (Long) null);

        // msgId is passed on unchanged. What it selects is decided by sendRateItRequest.
        AppUtils.sendRateItRequest(activity, msgId);
    }
}
