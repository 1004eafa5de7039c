/*
 * Handles the "No thanks" button. It closes the rate dialog and logs a "NoThanks" analytics event.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Listener for the No thanks button.
 */
public final class NoThanksListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Activity activity;
    public final String text;

    public NoThanksListener(final Dialog dialog,
            final Activity activity,
            final String text) {
        this.dialog = dialog;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        final String action = "NoThanks";
        // Unlike the other two buttons, no label or value is sent, so only the category and action
        // are recorded.
        AppUtils.logAnalyticsEvent(activity, "RateDialog", action, (String) null, (Long) null);
    }
}
