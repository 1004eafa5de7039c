/*
 * Handles the dislike button of the rate dialog. It closes the dialog and sets the shared
 * Settings2.disliked flag. It then logs a "RateDialog" analytics event whose label describes the
 * store, device and game. Last, it asks the user for details with a toast and opens a feedback
 * email.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.model.Settings2;
import app.model.StoreLinks;

import co.lorriro.memory.R;

/**
 * Listener for the dislike button.
 */
public final class DislikeListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Activity activity;
    public final String text;

    public DislikeListener(final Dialog dialog,
            final Activity activity,
            final String text) {
        this.dialog = dialog;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        // This is a static flag only. Settings2 has no key for it, so it is not stored by this
        // call.
        Settings2.disliked = true;
        final String action = "DislikeIt";
        // The label joins the provider tag, device id, manufacturer, model and game info with
        // underscores, the same format FiveStarListener uses.
        final String label = StoreLinks.getProvider() + "_" + AppUtils.getDeviceId(activity) + "_"
                + android.os.Build.MANUFACTURER + "_"
                + android.os.Build.MODEL + "_"
                + AppUtils.buildGameInfo((Context) activity);
        AppUtils.logAnalyticsEvent(activity, "RateDialog", action, label, (Long) null);

        AppUtils.showToast(activity, "Could you please write down with a short description of the issue.\nThanks for your supports!", 2000, false);
        AppUtils.sendFeedbackEmail(activity, "", "", activity.getString(R.string.writehere), "d");
    }
}
