/*
 * Keeps the app settings in static fields shared by every caller and mirrors them to the
 * "settings" SharedPreferences file. loadSettings reads each key with the same default as its
 * field initializer, so a missing key keeps the default. saveSettings writes the values and then
 * reloads, so the statics match what was stored. demoMode is only ever read here, and disliked has
 * no key at all, so its value lasts only as long as the process.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings2 {

    public static boolean soundEnabled = true;
    public static int volumeLevel = 70;
    public static boolean vibrateEnabled = true;
    public static boolean debugMode = false;

    public static boolean demoMode = true;
    public static boolean disliked = false; // if user dislikes the app

    public static float brightness = -1f;

    public static String prefsName = "settings";
    public static String volumeKey = "volume";
    public static String volumeLevelKey = "volumeLevel";
    public static String vibrateKey = "vibrate";
    public static String debugKey = "debug";
    public static String demoKey = "demo";

    public static String brightnessKey = "brightness";

    /**
     * The constructor only fills the static fields. The instance itself holds nothing.
     */
    public Settings2(Context ctxt) {
        Settings2.loadSettings(ctxt);
    }

    public static void loadSettings(Context ctxt) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = ctxt.getSharedPreferences(prefsName, 0);
        soundEnabled = prefs.getBoolean(volumeKey, true);
        vibrateEnabled = prefs.getBoolean(vibrateKey, true);
        volumeLevel = prefs.getInt(volumeLevelKey, 70);
        debugMode = prefs.getBoolean(debugKey, false);
        demoMode = prefs.getBoolean(demoKey, true); // Default is true
        brightness = prefs.getFloat(brightnessKey, -1f);
    }

    public static void saveSettings(Context context, boolean sound, int vol, boolean vibrate,
            boolean debug, float bright) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor settings = prefs.edit();
        settings.putBoolean(volumeKey, sound);
        settings.putInt(volumeLevelKey, vol);
        settings.putBoolean(vibrateKey, vibrate);
        settings.putBoolean(debugKey, debug);
        settings.putFloat(brightnessKey, bright);

        // commit blocks until the values are written, so the reload below reads the new values.
        // demoKey is not written, so demoMode keeps its stored value.
        settings.commit();
        loadSettings(context);
    }

}
