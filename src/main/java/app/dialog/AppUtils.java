/*
 * Static helpers shared by the app's screens. They keep process-wide request metadata in static
 * fields, read and write small flags in SharedPreferences, launch share, store and email intents,
 * show the rating dialog and custom toasts, and award achievements. Each server request starts in
 * buildRequest, which copies the static screen, version and player fields into a new request
 * object. The caller then adds a form-encoded body and sends it through the one cached sender from
 * getRequestSender. getAppConfig loads the cached configuration lazily, saveAppConfig replaces it,
 * and buildGameInfo packs flags written here (rated, progress screen, launch count) into one
 * compact string.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.Settings2;
import app.model.StoreLinks;

import co.lorriro.memory.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import support.text.StringHelpers;

public class AppUtils {

    public static boolean metricsRead = false;

    /**
     * Together with screenWidth, copied as decimal text into each request that buildRequest
     * builds; both stay 0 until assigned elsewhere.
     */
    public static int screenHeight;

    public static int screenWidth;

    public static boolean appInfoRead = false;

    public static int signInAction = 0;

    /**
     * Parsed configuration cache; while it is null, the next getAppConfig call reloads it from
     * preferences.
     */
    public static app.model.AppMessages appConfig = null;

    /**
     * Sent as the apiVersion of every request built by buildRequest.
     */
    public static String apiVersion = "1";

    public static String appVersion;

    public static int appCode;

    public static String gameKey;

    public static String extraInfo = "";

    public static String playerName = "";

    public static String extraParams = "";

    /**
     * Holds the last value computed by getDeviceId; if the lookup throws, the previous value
     * (initially empty) is returned instead.
     */
    public static String deviceId = "";

    public static app.game.GameBoard finishedGame = null;

    /**
     * Display scale that showToast uses for its 40-unit minimum height and that is sent with each
     * request; while it is 0 the toast text has no minimum height.
     */
    public static float density = 0;

    public static boolean initialized = false;

    /**
     * Target URL of every request built by buildRequest.
     */
    public static String serverUrl = "http://appserver.example:8080/MemoryServices/memory";

    public static float screenInches = 2;

    /**
     * One sender shared by all requests, created on first use by getRequestSender.
     */
    public static app.game.NetworkCallback requestSender = null;

    /**
     * Filled only while checkAchievements runs and reset to null when it ends, so each call reads
     * the stored achievements fresh.
     */
    public static Map achievementsMap = null;



    public static void showRateDialogWithText(final Activity activity, String info, int gameMode) {

        // The disliked flag and the stored rated flag are both set before the user picks anything,
        // so isRatedApp already returns true even if the dialog is just dismissed.
        Settings2.disliked = true;

        setRatedApp(activity, true);
        logAnalyticsEvent(activity, "dialog", "rateDialog", null, null);

        // The dialog body is the configured rate message rendered as HTML, so markup such as the
        // output of formatMessage displays as formatting.
        final String rateDialogTitle = getAppConfig(activity).rateMessage;

        LayoutInflater inflater = activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.ratedialog, null);
        final TextView textView = (TextView) view.findViewById(R.id.textBody);
        textView.setText(Html.fromHtml(rateDialogTitle));

        final Button rateItButton = (Button) view.findViewById(R.id.rateit);

        app.model.AppMessages messages = getAppConfig(activity);
        // Only a non-null but blank option is replaced with the resource text. Because
        // getAppConfig returns the shared cached object, the replacement persists for later calls
        // in this process.
        if( messages.rateItOption != null && messages.rateItOption.trim().equals("") ) {
            messages.rateItOption = activity.getString(R.string.rateItOption);
        }
        rateItButton.setText(Html.fromHtml( messages.rateItOption ));

        final Dialog rateDialog = new Dialog(activity);
        // The title feature must be removed before setContentView, or the platform rejects the
        // request.
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        rateDialog.setContentView(view);

        // Each of the three buttons gets its own listener, which is handed the dialog, the
        // activity and the info text; only the rate button also receives the game mode.
        rateItButton.setOnClickListener(new FiveStarListener(rateDialog, activity, info, gameMode));

        Button notNow = (Button) view.findViewById(R.id.notnow);
        notNow.setOnClickListener(new NoThanksListener(rateDialog, activity, info));

        Button dislikeIt = (Button) view.findViewById(R.id.dislikeit);
        dislikeIt.setOnClickListener(new DislikeListener(rateDialog, activity, info));

        rateDialog.show();
    }

    /**
     * Collects the device id, store tag, manufacturer, model and the encoded game info into a JSON
     * object; any failure while building it is printed and ignored.
     */
    public static void buildDeviceJson(final Context context) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("deviceId", getDeviceId(context));
            obj.put("appstore", "gps");
            obj.put("manufacturere", Build.MANUFACTURER);
            obj.put("model", Build.MODEL);
            obj.put("gameInfo", buildGameInfo(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a compact status code, for example provider "xyz", launch count 3, progress screen
     * not shown, stats kind 2 and rated app gives "xl1s100l3psfp2rtyz".
     */
    public static String buildGameInfo(final Context context) {
        String values = "";
        try {

            // provider initial, launch count, progress screen flag, "p" value, rated flag, rest of provider

            StringBuilder builder = StringHelpers.newBuilder("");

            builder.append(StoreLinks.getProvider().substring(0, 1));

            builder.append('l').append('1').append('s').append('1').append('0').append('0');
            builder.append('l').append(getLaunchCount(context)).append('p').append('s');
            boolean showScreenVal = false;
            showScreenVal = context.getSharedPreferences("isProgressScreen", 0).getBoolean("isshown", false);
            // String.valueOf(boolean).substring(0, 1) turns true into "t" and false into "f".
            builder.append(String.valueOf(showScreenVal).substring(0, 1));
            // values is refreshed after each stage, so if a later call throws the caller still
            // gets the prefix built so far. If the provider string is empty, the very first
            // substring throws and an empty string is returned.
            values = builder.toString();

            builder.append('p').append(app.util.Utils.loadStats(context, 0).kind);
            values = builder.toString();
            builder.append('r').append((String.valueOf(isRatedApp(context))).substring(0, 1));
            builder.append(StoreLinks.getProvider().substring(1));
            values = builder.toString();
        } catch (Exception ex) {

        }
        return values;
    }

    /**
     * Reads the flag written by setRatedApp; it is false when never stored.
     */
    public static boolean isRatedApp(final Context context) {
        boolean israted = false;
        israted = context.getSharedPreferences("ratedApp", 0).getBoolean("keyRatedApp", false);
        return israted;
    }

    public static void shareToGoogle() {}

    /**
     * Formats the current instant as yyyy-MM-dd HH:mm:ss in UTC whatever the device time zone is;
     * a fresh formatter per call avoids sharing SimpleDateFormat across threads. It returns an
     * empty string if formatting fails.
     */
    public static String utcTimestamp() {
		SimpleDateFormat sdfmt2 = null;
		Date dat = null;
		String curTime = "";
        try {
            sdfmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdfmt2.setTimeZone(TimeZone.getTimeZone("UTC"));
            dat = new Date();
            curTime = sdfmt2.format(dat);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return curTime;
	}

    public static void showMoreApps(final Activity activity) {

        // Opens the store search link when some activity can handle it, otherwise the developer
        // web page.
        AppUtils.openUrlOrFallback(activity, StoreLinks.marketSearchUrl, StoreLinks.developerUrl);

    }

    /**
     * Asks the server for the app configuration, sending the device id and the language resource
     * as a URL-encoded form body.
     */
    public static void requestAppConfig(final Context context) {
        app.download.DownloadResult sendObj = buildRequest("appConfig");
        String content = null;
        try {
            content =
                    "deviceId="
                            + URLEncoder.encode(getDeviceId(context), "UTF-8") +
                            "&resLang="
                            + URLEncoder.encode(context.getString(R.string.language), "UTF-8") ;

            // If encoding throws, postData keeps whatever default the request object has, and the
            // request is still sent below.
            sendObj.postData = content.getBytes("UTF-8");
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Cancelable and with no progress dialog, so the fetch runs without blocking the user.
        final app.download.ProgressOptions options = createRequestOptions("", "", true, false);
        app.game.NetworkCallback callback = getRequestSender(context);
        callback.send(context, sendObj, options);
    }

    /**
     * Reads the flag that setHowToUseShown writes; false when never stored.
     */
    public static boolean isHowToUseShown(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dontshow", 0);
        return sharedPreferences.getBoolean("showHowToUse", false);
    }

    /**
     * Turns placeholder words into HTML, for example "a newline b" becomes "a <br/> b". Each pair
     * of spaces becomes four non-breaking spaces, so three spaces in a row leave one plain space
     * after the first pair.
     */
    public static String formatMessage(final String text) {
        final String newA = text.replace("newline", "<br/>").replace("questionmark","<img src='help.png'></img>").replace("  ", "&nbsp;&nbsp;&nbsp;&nbsp;");

        return newA;
    }


    /**
     * Sets the flag read back by isInstalled; commit writes it synchronously before returning.
     */
    public static void markInstalled(final Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("KEY_INSTALLED", 0).edit();
        editor.putBoolean("installed", true);
        editor.commit();
    }

    /**
     * Reads the current count and stores it plus one, so the first call stores 1 because a missing
     * counter reads as 0.
     */
    public static void incrementLaunchCounter(final Context context) {
         SharedPreferences appStart = context.getSharedPreferences("AppStart", 0);
         int launchCount = getLaunchCount(context);
         launchCount ++;
         appStart.edit().putInt("counter", launchCount).commit();
    }

    /**
     * Returns the stored launch counter, 0 if it was never written; buildGameInfo embeds it after
     * the second 'l'.
     */
    public static int getLaunchCount(final Context context) {
        int launchCount = 0;
        SharedPreferences appStart = context.getSharedPreferences("AppStart", 0);
        launchCount = appStart.getInt("counter", 0);
        return launchCount;
    }

    /**
     * Builds a custom toast view around a centered, word-wrapping TextView with the toast
     * background drawable and white text; the message is rendered as HTML.
     */
    public static void showToast(Context context, String message, int durations, boolean gravity) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        LinearLayout toastLayout = new LinearLayout(context);
        toastLayout.setGravity(Gravity.CENTER);
        toastLayout.setPadding(5, 5, 5, 5);
        toastLayout.setBackgroundResource(android.R.color.transparent);
        TextView toastTextView = new TextView(context);
        toastTextView.setText(Html.fromHtml(message));
        toastTextView.setPadding(10, 5,10, 5);
        toastTextView.setMinHeight((int) (40 * density));
        toastTextView.setSingleLine(false);
        toastTextView.setGravity(Gravity.CENTER);
        toastTextView.setBackgroundResource(R.drawable.toast);
        toastTextView.setTextColor(Color.WHITE);
        toastLayout.addView(toastTextView);

        toast.setView(toastLayout);
        // When gravity is false the toast keeps the platform's default position.
        if( gravity ) { //popup to center
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
        // The toast is created with LENGTH_SHORT; the requested duration and a 1000 interval are
        // passed with the toast to ToastTimer.
        new ToastTimer(durations, 1000, toast).start();
    }

    /**
     * Logs a Firebase event named after screenLabel, which must not be null; action, label and
     * value are added only when non-null.
     */
    public static void logAnalyticsEvent(final Activity activity, final String screenLabel, final String category, final String label, final Long value) {
        Bundle bundle = new Bundle();

        if(category != null) {
            bundle.putString("action", category);
        }
        if( label != null ) {
            bundle.putString("label", label);
        }
        if(value != null) {
            bundle.putLong("value", value);
        }
        // Spaces become underscores because Firebase event names may contain only letters, digits
        // and underscores.
        FirebaseAnalytics.getInstance(activity).logEvent(screenLabel.replace(' ', '_'), bundle);
    }

    /**
     * Shares a promotional text through the Twitter app when installed, otherwise opens the web
     * tweet page in a browser.
     */
    public static void shareToTwitter(final Context context) {
        final Intent intent = new Intent(  android.content.Intent.ACTION_SEND  );
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Take a look at \"" + context.getString(R.string.app_name) + "\" http://bit.ly/example-app");

        boolean twitterInstalled = false;
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo app : activityList) {
            // An installed client is recognized only by one of these two activity class names; the
            // first match is launched explicitly in a new task, and the loop stops.
            if(("com.twitter.applib.PostActivity".equals(app.activityInfo.name)) ||
                    ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) ) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                twitterInstalled = true;
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(name);
                context.startActivity(intent);
                break;
            }
        }
        // No matching activity was found, so the same text is composed as a web intent URL
        // instead.
        if(!twitterInstalled) {
            StringBuilder builder = StringHelpers.newBuilder("https://twitter.com/intent/tweet?text=Take a look at \"");
            builder.append(context.getString(R.string.app_name));
            builder.append("\"&url=");
            builder.append("http://bit.ly/example-app");
            Uri uri = Uri.parse( builder.toString() );
            context.startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
        }
    }

    /**
     * Reads the purchase flag from the InApp preferences; false when never stored.
     */
    public static boolean isPurchased(final Context context) {
        SharedPreferences shPreferences = context.getSharedPreferences("InApp", 0);
        return shPreferences.getBoolean("isPurchase", false);
    }

    /**
     * Opens an email chooser addressed to the feedback mailbox after showing a confirmation toast.
     * The subject is subprefix, app name, appVersion and application joined by spaces.
     */
    public static void sendFeedbackEmail(final Context context, final String application, String subprefix, String message, String gameinfo) {
        showToast(context, context.getString(R.string.feedbackMsg), 4000, false);
        String androidVersion;
        try {
            // If appVersion has not been set it is null, and the subject then contains the text
            // "null".
            androidVersion = appVersion;
        } catch (Exception ex) {
            ex.printStackTrace();
            androidVersion = "0";
        }

        StringBuilder builder = StringHelpers.newBuilder(subprefix);
        builder.append(context.getString(R.string.app_name));
        builder.append(" ");
        builder.append(androidVersion);
        builder.append(" ");
        builder.append(application);
        String subject = builder.toString();

        String body = "";
        try {


            StringBuilder feedbackBuilder = StringHelpers.newBuilder("");
            feedbackBuilder.append(context.getString(R.string.deviceInfo));
            feedbackBuilder.append("\n");
            feedbackBuilder.append(context.getString(R.string.manufacturer));
            feedbackBuilder.append(Build.MANUFACTURER);
            feedbackBuilder.append("\n");
            feedbackBuilder.append(context.getString(R.string.model));
            feedbackBuilder.append(Build.MODEL);
            feedbackBuilder.append("\n");
            feedbackBuilder.append(context.getString(R.string.product));
            feedbackBuilder.append(Build.PRODUCT);
            feedbackBuilder.append("\n");
            feedbackBuilder.append(context.getString(R.string.deviceId));
            feedbackBuilder.append(getDeviceId(context));
            feedbackBuilder.append("\n");
            feedbackBuilder.append(context.getString(R.string.version));
            feedbackBuilder.append(Build.VERSION.SDK_INT);
            feedbackBuilder.append("\n");
            feedbackBuilder.append(context.getString(R.string.gameInfo));
            // The caller's gameinfo is followed directly by the buildGameInfo code, with no
            // separator between them.
            feedbackBuilder.append(gameinfo);
            feedbackBuilder.append(buildGameInfo(context));
            feedbackBuilder.append("\n");
            feedbackBuilder.append(context.getString(R.string.languageUsed));
            feedbackBuilder.append(Locale.getDefault().getLanguage());
            feedbackBuilder.append("_");
            feedbackBuilder.append(Locale.getDefault().getCountry());
            body = feedbackBuilder.toString();

            StringBuilder builder1 = StringHelpers.newBuilder(body);
            builder1.append("\n--------------\n");
            builder1.append(message);
            builder1.append("\n");
            body = builder1.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { "feedback@mail.example" });

        emailIntent
                .putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        // The message/rfc822 type limits the chooser mainly to email clients.
        emailIntent.setType("message/rfc822");

        context.startActivity(Intent.createChooser(emailIntent,
                context.getString(R.string.emailClient)));
    }

    /**
     * Lets the user pick any app that accepts plain text, with title as the subject.
     */
    public static void shareText(final Activity activity, final String title, final String text) {
        final Intent emailIntent = new Intent( android.content.Intent.ACTION_SEND );
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        activity.startActivity(
                Intent.createChooser(emailIntent,
                        activity.getString(R.string.howtoshare)));
    }

    public static void shareToFacebook(final Activity activity) {
        try {
            final Intent intent = new Intent();
            // Targeting one package makes startActivity throw when that app is missing, and the
            // catch then opens the web sharer page instead.
            intent.setPackage("com.facebook.katana");
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "http://bit.ly/example-app");
            activity.startActivity(intent);
        } catch (final Exception e) {
            final String shareUrl = StringHelpers.concatStrings("https://www.facebook.com/sharer/sharer.php?u=", "http://bit.ly/example-app");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl)));
        }
    }

    /**
     * Reads the flag set by markInstalled.
     */
    public static boolean isInstalled(final Context context) {
        return context.getSharedPreferences("KEY_INSTALLED", 0).getBoolean("installed", false);
    }

    /**
     * Counts a package as installed only when it has a launcher intent; a package without a
     * launchable activity reports false.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * The raw JSON is committed before parsing, so if parsing throws the stored text is kept while
     * the in-memory cache keeps its previous value.
     */
    public static void saveAppConfig(final Context context, final String appConfigJson) {
        try {
            SharedPreferences.Editor sharedPrefs = context.getSharedPreferences("AppConfig", 0).edit();
            sharedPrefs.putString("appconfig", appConfigJson);
            sharedPrefs.commit();
            appConfig = a.b.c.a.e_2.b(context, appConfigJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Loads the configuration at most once per process. It parses the stored JSON when present and
     * otherwise uses a default AppMessages. If parsing throws or yields null, it also falls back
     * to the default, so the result is never null.
     */
    public static app.model.AppMessages getAppConfig(final Context context) {
        if (appConfig == null) {
            try {
                SharedPreferences shPref = context.getSharedPreferences("AppConfig", 0);
                String json = shPref.getString("appconfig", null);

                if (json != null) {
                    appConfig = a.b.c.a.e_2.b(context, json);
                } else {
                    appConfig = new app.model.AppMessages(context);
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
            }

            if (appConfig == null) {
                appConfig = new app.model.AppMessages(context);
            }
        }
        return appConfig;
    }

    /**
     * Builds the id as "AID_" plus ANDROID_ID; a null ANDROID_ID gives "AID_null" through string
     * concatenation.
     */
    public static String getDeviceId(final Context context) {

        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            deviceId = "AID_" + android_id;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    /**
     * Opens the page in the Facebook app through its page URI when an activity can handle it,
     * otherwise switches the same intent to the web page URL.
     */
    public static void openFacebookPage(Activity myself) {
        String locationUrl = "https://www.facebook.com/pages/Example-App/000000000000000";
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setData(Uri.parse("fb://page/000000000000000"));
        PackageManager packageManager = myself.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(facebookIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) {
            facebookIntent.setData(Uri.parse(locationUrl));
        }
        myself.startActivity(facebookIntent);
    }

    /**
     * Starts the primary URL only when at least one activity resolves it, otherwise the fallback
     * URL. Any failure, including a missing handler for the fallback, is printed and swallowed.
     */
    public static void openUrlOrFallback(Activity activity, String url, String fallbackUrl) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
            if (activityList.size() > 0) {
                activity.startActivity(intent);
            } else {
                Intent gotoGoogle = new Intent(android.content.Intent.ACTION_VIEW);
                gotoGoogle.setData(Uri.parse(fallbackUrl));
                activity.startActivity(gotoGoogle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a transparent, full-screen, untitled dialog. Back always cancels it, while touching
     * outside cancels it only when isHelp is true.
     */
    public static Dialog createFullscreenDialog(final Activity activity, final boolean isHelp) {
        Dialog levelDialog = new Dialog(activity, R.style.dialogTheme);
        levelDialog.setCancelable(true);
        levelDialog.setCanceledOnTouchOutside(isHelp);
        levelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        levelDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Window window = levelDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // dimAmount is set on the window's current attributes object, lowering the background dim
        // to 0.1.
        WindowManager.LayoutParams params = levelDialog.getWindow().getAttributes();
        params.dimAmount = 0.1f;
        return levelDialog;
    }

    /**
     * Writes the flag read back by isHowToUseShown.
     */
    public static void setHowToUseShown(final Context context, final boolean value) {

        SharedPreferences sharedPrefs = context.getSharedPreferences("dontshow", 0);
        SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
        sharedPrefsEditor.putBoolean("showHowToUse", value);
        sharedPrefsEditor.commit();
    }

    /**
     * Writes the flag that buildGameInfo encodes as 't' or 'f' after "ps".
     */
    public static void setProgressShown(final Context context, final boolean value) {

        SharedPreferences sharedPrefs = context.getSharedPreferences("isProgressScreen", 0);
        SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
        sharedPrefsEditor.putBoolean("isshown", value);
        sharedPrefsEditor.commit();
    }

    /**
     * Copies the current static metadata into a new request tagged with type; values changed later
     * do not affect a request already built.
     */
    public static app.download.DownloadResult buildRequest(final String type) {
        app.download.DownloadResult obj = new app.download.DownloadResult();
        obj.url = serverUrl;
        obj.apiVersion = apiVersion;
        obj.screenWidth = "" + screenWidth;
        obj.screenHeight = "" + screenHeight;
        obj.density = "" + density;
        obj.appVersion = appVersion;
        obj.appCode = appCode;
        obj.gameKey = gameKey;
        obj.extraInfo = extraInfo;
        obj.playerName = playerName;
        obj.extraParams = extraParams;
        obj.requestTag = type;
        obj.store = "gps";
        return obj;
    }

    /**
     * doCancel maps to cancelable and showProgress to showDialog; every call in this class passes
     * empty texts, cancelable true and no dialog.
     */
    public static app.download.ProgressOptions createRequestOptions(String title, String msg, final boolean doCancel, final boolean showProgress) {
        app.download.ProgressOptions options = new app.download.ProgressOptions();
        options.cancelable = doCancel;
        options.showDialog = showProgress;
        options.title = title;
        options.message = msg;
        return options;
    }

    /**
     * Only the context passed on the first call is kept in the shared sender; sendRateItRequest
     * passes the application context, while requestAppConfig passes its caller's context.
     */
    public static app.game.NetworkCallback getRequestSender(final Context context) {
        if (requestSender == null) requestSender = new app.game.NetworkCallback(context);
        return requestSender;
    }

    /**
     * Despite the name it shows no dialog; it opens the store details link, or the web details
     * page if nothing handles the link.
     */
    public static void showRateDialog(final Activity activity) {

        AppUtils.openUrlOrFallback(activity, StoreLinks.marketDetailsUrl, StoreLinks.detailsUrl);

    }

    public static void setRatedApp(final Context context, final boolean value) {

        SharedPreferences sharedPrefs = context.getSharedPreferences("ratedApp", 0);
        SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
        sharedPrefsEditor.putBoolean("keyRatedApp", value);
        sharedPrefsEditor.commit();
    }

    /**
     * Reports the rating to the server, then always marks the app rated and opens the store page,
     * even when building or sending the request failed.
     */
    public static void sendRateItRequest(final Activity activity, final int rateScore) {

        app.download.DownloadResult sendObj = buildRequest("rateIt");
        String content = null;
        try {
            content =
                    "deviceId="
                            + URLEncoder.encode(getDeviceId(activity), "UTF-8" ) +
                            "&manu="
                            + URLEncoder.encode(Build.MANUFACTURER, "UTF-8" ) +
                            "&model="
                            + URLEncoder.encode(Build.MODEL, "UTF-8" ) +
                            "&gameInfo="
                            + URLEncoder.encode(buildGameInfo(activity), "UTF-8" )
                            + "&rateFrom="
                            + rateScore;
            sendObj.postData = content.getBytes("UTF-8");

            final app.download.ProgressOptions options = createRequestOptions("", "", true, false);
            app.game.NetworkCallback callback = getRequestSender(activity.getApplicationContext());
            callback.send(activity.getApplicationContext(), sendObj, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRatedApp(activity, true);
        showRateDialog(activity);
    }

    /**
     * Awards each achievement whose condition holds and whose key is not yet stored. The
     * thresholds are independent, so a localScore of 9000 earns both the 5000 and 8000 awards, and
     * level 7 earns level5, level6 and level7 in one call.
     */
    public static void checkAchievements(final Activity activity,
                                         final d.c.c.a.a.c_2 gsession,
                                         final int gameModeTime,
                                         final float localScore,
                                         final int level,
                                         final float scoreTotal,
                                         final boolean levelWithoutLife) {

        final HashSet<String> achievementsList = new HashSet<String>();
        final SharedPreferences sharedPref = activity.getSharedPreferences(
                "achievements", Context.MODE_PRIVATE);
        try {
            // Errors reading preferences are ignored, and a null result is replaced by an empty
            // map, so every achievement then counts as not yet earned.
            achievementsMap = sharedPref.getAll();
        } catch(Exception ex) {
        }

        if( achievementsMap == null ) {
            achievementsMap = new HashMap();
        }

        if( gameModeTime == 10 ) {
            if( !achievementsMap.containsKey("tenGames") ) {

                String msg = activity.getString(R.string.achievement_10_times_in_row);
                // The key is saved right away, so this achievement is never granted again, even if
                // unlocking or caching it below does not happen.
                saveAchievement(activity, "tenGames", msg);
                achievementsList.add(activity.getString(R.string.achievement_10_times_in_row));

            }
        }

        if( localScore >= 5000 ) {
            if( !achievementsMap.containsKey("achieve5000") ) {

                String msg = activity.getString(R.string.achievement_score_5000_points);
                saveAchievement(activity, "achieve5000", msg);
                achievementsList.add(activity.getString(R.string.achievement_score_5000_points));

            }
        }

        if( localScore >= 8000 ) {
            if( !achievementsMap.containsKey("achieve8000") ) {

                String msg = activity.getString(R.string.achievement_score_8000_points);
                saveAchievement(activity, "achieve8000", msg);
                achievementsList.add(activity.getString(R.string.achievement_score_8000_points));

            }
        }

        if( level >= 5 ) {
            if( !achievementsMap.containsKey("level5") ) {

                String msg = activity.getString(R.string.achievement_5th_step);
                saveAchievement(activity, "level5", msg);
                achievementsList.add(activity.getString(R.string.achievement_5th_step));

            }
        }

        // This award depends only on levelWithoutLife, not on the level value.
        if( levelWithoutLife ) {
            if( !achievementsMap.containsKey("level5withoutLife") ) {

                String msg = activity.getString(R.string.achievement_5th_step_without_using_life);
                saveAchievement(activity, "level5withoutLife", msg);
                achievementsList.add(activity.getString(R.string.achievement_5th_step_without_using_life));

            }
        }

        if( level >= 6 ) {
            if( !achievementsMap.containsKey("level6") ) {

                String msg = activity.getString(R.string.achievement_6th_step);
                saveAchievement(activity, "level6", msg);
                achievementsList.add(activity.getString(R.string.achievement_6th_step));

            }
        }

        if( level >= 7 ) {
            if( !achievementsMap.containsKey("level7") ) {

                String msg = activity.getString(R.string.achievement_7th_step);
                saveAchievement(activity, "level7", msg);
                achievementsList.add(activity.getString(R.string.achievement_7th_step));

            }
        }

        if( level >= 8 ) {
            if( !achievementsMap.containsKey("level8") ) {

                String msg = activity.getString(R.string.achievement_8th_step);
                saveAchievement(activity, "level8", msg);
                achievementsList.add(activity.getString(R.string.achievement_8th_step));

            }
        }


        if( scoreTotal >= 500000 ) {
            if( !achievementsMap.containsKey("score500000") ) {

                String msg = activity.getString(R.string.achievement_gain_500000_points);
                saveAchievement(activity, "score500000", msg);
                achievementsList.add(activity.getString(R.string.achievement_gain_500000_points));
            }
        }

        if( scoreTotal >= 100000 ) {
            if( !achievementsMap.containsKey("score100000") ) {

                String msg = activity.getString(R.string.achievement_gain_100000_points);
                saveAchievement(activity, "score100000", msg);
                achievementsList.add(activity.getString(R.string.achievement_gain_100000_points));
            }
        }


        // When gsession is non-null and its e() check passes, each collected resource string is
        // passed to Achievements.unlock. Otherwise the strings are appended to a comma-separated
        // cache, for example existing "A" plus new B gives "A,B".
        if(gsession != null && gsession.e()) {
            for(String item : achievementsList) {
                d.c.b.a.h.Games.Achievements
                        .unlock(gsession.getApiClient(), item);
            }
        } else {
        // add to shared variable
        SharedPreferences unlocked = activity.getSharedPreferences("unlock_achievements",
                Context.MODE_PRIVATE);
        String cache = unlocked.getString("unlock", "");
        for(String item : achievementsList) {
            if(!cache.equals("")) {
                cache = StringHelpers.concatStrings(cache, ",");
            }
            cache = StringHelpers.concatStrings(cache, item);
        }
        unlocked.edit().putString("unlock", cache).commit();

        }
        // Clearing the map makes the next call re-read the stored achievements.
        achievementsMap = null;
    }

    /**
     * Stores the message under its key; checkAchievements treats the key's presence as already
     * earned.
     */
    public static void saveAchievement(Context context, String key, String value) {

        final SharedPreferences sharedPref = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefsEditor = sharedPref.edit();
        sharedPrefsEditor.putString(key, value);
        sharedPrefsEditor.commit();
    }

}
