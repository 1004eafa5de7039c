/*
 * Shows, for the current game mode, how many score rows exist for each level as a pie chart, or a
 * text message when there is too little data. onCreate reads the mode from GameScreen.instance,
 * which must already exist, and counts tbl_score rows per level into Position objects. It checks
 * the stats from Utils.loadStats, whose kind field is the games count shown on the progress
 * screen. onResume logs an analytics event.
 */
package co.lorriro.memory;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.chart.PieChartView;
import app.database.DatabaseHelper;
import app.dialog.AppUtils;
import app.model.Position;
import app.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import support.text.StringHelpers;

public class PieChartActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    public View contentView;
    public List<Position> levels;

    public void showChart(List<Position> levels) {
        LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.llpiechart);
        ll.removeAllViews();
        PieChartView pv = new PieChartView(this, levels, "");
        // Stats are loaded again here, and posY is printed with two decimals, so 4.5 shows as 4.50
        // with the locale's separator.
        Position score = Utils.loadStats(this, GameScreen.instance.gameEngine.gameMode);
        TextView avg = (TextView) contentView.findViewById(R.id.avgLevel);
        avg.setText(StringHelpers.newBuilder(getString(R.string.avgLevel)).append(": ").append(String.format(Locale.getDefault(), "%.02f", score.posY)).append("").toString());
        ll.addView(pv);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.levelwiseactivity, null);
        LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.llpiechart);
        Position score = Utils.loadStats(this, GameScreen.instance.gameEngine.gameMode);
        int gameMode = GameScreen.instance.gameEngine.gameMode;
        ArrayList<Position> levels = new ArrayList<Position>();
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new DatabaseHelper(this);
            db = helper.getWritableDatabase();

            // Rows come back ordered by level, so levels are added in ascending order.
            String sql = StringHelpers.newBuilder("select level, count(*) from tbl_score where gametype = ").append(gameMode).append(" group by level order by level").toString();

            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Position level = new Position(cursor.getInt(0), cursor.getInt(1));
                levels.add(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeCursor(cursor);
            DatabaseHelper.closeDatabase(db);
            DatabaseHelper.closeHelper(helper);
        }
        this.levels = levels;
        // The chart needs a games count of at least 3 and at least one level row; otherwise a
        // centered white message fills the area.
        if (score.kind < 3 || levels == null || levels.size() <= 0) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            String noData = "";
            if (score.kind == 0) {
                noData = getString(R.string.noDataAvail);
            } else {
                // With a count of 1, {times} becomes 3 - 1 = 2, the number of games still needed.
                noData = getString(R.string.playMoreMsg).replaceAll("\\{times\\}", (3 - score.kind) + "");
            }
            tv.setText(noData);
            ll.addView(tv);
        } else {
            showChart(levels);
        }
        // The chart or message is added to the inflated view before it becomes the content.
        setContentView(contentView);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onResume() {
        AppUtils.logAnalyticsEvent(this, "menu", "levelWise", null, null);
        super.onResume();
    }
}
