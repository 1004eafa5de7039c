package app.game;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.AppUtils;
import app.model.AppMessages;
import app.model.StoreLinks;

/**
 * The other-app prompt's positive button: opens the store page of the app the config names.
 */
public class UpdateAppListener implements DialogInterface.OnClickListener {
    public final AppMessages config;
    public final Activity activity;

    public UpdateAppListener(HomeScreen home, AppMessages config, Activity activity) {
        this.config = config;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        AppUtils.openUrlOrFallback(activity, config.otherAppsUrl, StoreLinks.getDeveloperUrl());
        dialog.dismiss();
    }
}
