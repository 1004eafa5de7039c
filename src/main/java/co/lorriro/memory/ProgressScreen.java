/*
 * Shows the player's own stats beside global averages from the app config, plus a banner ad unless
 * ads are disabled. Own stats come from the intent's "Score" extra or, without it, from
 * Utils.loadStats for the current mode. showClearDialog asks for confirmation through two listener
 * classes. clearScores empties the "progress" preferences and deletes this mode's tbl_score rows.
 * Pause, resume and destroy are passed on to the ad view.
 */
package co.lorriro.memory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.database.DatabaseHelper;
import app.dialog.AppUtils;
import app.game.NoOpDialogListener;
import app.game.ProgressExitListener;
import app.model.Position;
import app.util.Utils;

import com.google.android.gms.ads.AdView;

import d.c.b.a.a.AdRequest;

import java.util.Locale;

public class ProgressScreen extends Activity {

    public AdView adView;
    public String tag = "ProgressScreen";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_progress_screen);
        // Hiding leaves the view in the layout, so the lookup below still finds it and the
        // lifecycle calls still reach it.
        if (GameScreen.adsDisabled) {
            View rl = (View) findViewById(R.id.adViewBanner);
            rl.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        Position score = (Position) intent.getSerializableExtra("Score");
        if (score == null)
            score = Utils.loadStats(this, GameScreen.instance.gameEngine.gameMode);
        TextView avgLevel = (TextView) findViewById(R.id.avgLevelOwn);
        // posY is the average level and posX the average score, both shown with two decimals.
        // kind, scaleX and scaleY give games played, best level and best score.
        avgLevel.setText(String.format(Locale.getDefault(), "%.02f", score.posY));
        TextView avgScore = (TextView) findViewById(R.id.avgScoreOwn);
        avgScore.setText(String.format(Locale.getDefault(), "%.02f", score.posX));
        TextView gamesPlayed = (TextView) findViewById(R.id.gamesPlayedOwn);
        gamesPlayed.setText("" + score.kind);
        TextView bestLevel = (TextView) findViewById(R.id.bestLevelOwn);
        bestLevel.setText("" + score.scaleX);
        TextView bestScore = (TextView) findViewById(R.id.bestScoreOwn);
        bestScore.setText("" + score.scaleY);
        TextView avgLevelGlobal = (TextView) findViewById(R.id.avgLevelGlobal);
        try {
            // If the config value is missing or not a number, the exception is caught and the view
            // keeps its layout text. A value of 12.3456 would show as 12.35.
            double value = Double.valueOf(AppUtils.getAppConfig(this).averageLevel);
            String.format(Locale.getDefault(), "%.02f", value);
            avgLevelGlobal.setText(String.format(Locale.getDefault(), "%.02f", value));
        } catch (Exception e) {
            // do nothing, use default value
        }
        TextView avgScoreGlobal = (TextView) findViewById(R.id.avgScoreGlobal);
        try {
            // The global average score goes through the same parse, format and fallback.
            double value = Double.valueOf(AppUtils.getAppConfig(this).averageScore);
            String.format(Locale.getDefault(), "%.02f", value);
            avgScoreGlobal.setText(String.format(Locale.getDefault(), "%.02f", value));

        } catch (Exception e) {
            // do nothing, use default value
        }
        adView = (AdView) this.findViewById(R.id.adViewBanner);
        if (adView != null) {
            AdRequest.Builder builder = new AdRequest.Builder();
            // test devices
            builder.a.a("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.a.a("4D9A11A7041AE97355F24638B27159A6");
            builder.a.a("25814BA6A2A1610FB6C529258237B69C");
            builder.a.a("93FD133CF1BCC864F0155DC22B28EB0B");
            builder.a.a("6E1A0D7DE9623FFD0C2F4D348A6D80A2");
            AdRequest request = builder.build();
            adView.loadAd(request);
        }

    }

    public void showClearDialog(Context context) {
        String tag = this.tag;
        AppUtils.logAnalyticsEvent(this, "menu", "clearDialog", null, null);
        AlertDialog soundAlert = new AlertDialog.Builder(context).create();
        soundAlert.setTitle(null);
        soundAlert.setMessage(getString(R.string.clearConfirmationMsg));
        // The dialog has no title and can be dismissed with back, which leaves the scores
        // untouched.
        soundAlert.setCancelable(true);
        // Yes goes to ProgressExitListener and no to NoOpDialogListener, and both are given this
        // screen.
        soundAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new ProgressExitListener(this));
        soundAlert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new NoOpDialogListener(this));
        soundAlert.setIcon(android.R.drawable.ic_dialog_alert);
        soundAlert.show();
    }

    /**
     * Takes the screen as an argument and needs GameScreen.instance to read the mode.
     */
    public static void clearScores(ProgressScreen progressScreen) {
        SharedPreferences scores = progressScreen.getSharedPreferences("progress", Context.MODE_PRIVATE);
        // commit writes synchronously and clears every key in "progress", whatever the game mode.
        // Its boolean result is ignored.
        scores.edit().clear().commit();
        String tag = progressScreen.tag;
        AppUtils.logAnalyticsEvent(progressScreen, "menu", "clearYes", null, null);
        int gameMode = GameScreen.instance.gameEngine.gameMode;
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DatabaseHelper(progressScreen);
            db = helper.getWritableDatabase();
            String table = "tbl_score";
            // Only rows of the current mode are removed, with the int mode joined into the clause.
            // A database error is logged, and the database and helper are still closed.
            String whereClause = "gametype = " + gameMode;
            db.delete(table, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeDatabase(db);
            DatabaseHelper.closeHelper(helper);
        }
    }

    public void clear(View v) {
        showClearDialog(this);

    }


    @Override
    public void onDestroy() {
        // The ad view is released before the activity's own teardown.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad view is paused before the activity and resumed after the analytics event in
        // onResume.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        String tag = this.tag;
        AppUtils.logAnalyticsEvent(this, "menu", "progressScreen", null, null);
        adView.resume();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
