/*
 * Sets up shared app state the first time any subclass is created. Version name and code, device
 * id, locale country and language, and screen size, inch diagonal and density go into static
 * AppUtils fields. Each group is guarded by a flag that is set when the group finishes. Every
 * creation then routes the volume keys to the music stream and records the concrete class name.
 */
package app.base;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import app.dialog.AppUtils;


import java.util.Locale;


public abstract class BaseActivity extends d.c.c.a.a.a_2 {

    public String activityName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppUtils.appInfoRead) {
            AppUtils.gameKey = "Android";
            // A failed package lookup is only logged, and the flag below is still set, so the
            // lookup is not retried.
            try {
                AppUtils.appVersion = getPackageManager().getPackageInfo(
                        getPackageName(), 0).versionName;
                AppUtils.appCode = getPackageManager().getPackageInfo(
                        getPackageName(), 0).versionCode;

            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.getDeviceId(this);
            AppUtils.extraInfo = Locale.getDefault().getCountry();
            AppUtils.playerName = Locale.getDefault().getDisplayLanguage();
            AppUtils.appInfoRead = true;
        }
        if (!AppUtils.metricsRead) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            AppUtils.screenHeight = metrics.heightPixels;
            AppUtils.screenWidth = metrics.widthPixels;
            // Pixels divided by dpi gives inches. For example, 1080 px at 420 xdpi is about 2.57
            // and 1920 px at 420 ydpi is about 4.57, so the diagonal is about 5.24.
            float widthInches = AppUtils.screenWidth / metrics.xdpi;
            float heightInches = AppUtils.screenHeight / metrics.ydpi;
            // screen diagonal in inches
            AppUtils.screenInches = (float) Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
            // Density comes from the application's resources, not from the window metrics read
            // above.
            AppUtils.density = getApplicationContext().getResources().getDisplayMetrics().density;
            AppUtils.metricsRead = true;
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        activityName = getClass().getName();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Adds a fixed marker to every saved state bundle.
        bundle.putString("saved", "yes");
    }

}
