/*
 * Builds a two-tab progress screen for the current game mode. It loads stats through
 * Utils.loadStats, and the stats' kind decides what the first tab hosts: a line chart shown by
 * GraphicalActivity, or PieChartActivity. For the line chart it reads each tbl_score row whose
 * gametype matches the mode. It plots each game's value against its 1-based index beside a flat
 * line at the stats' posX, inside axis bounds padded around the values seen. The second tab opens
 * ProgressScreen with the loaded Position, and createTabIndicator builds each tab's label view.
 */
package co.lorriro.memory;


import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import app.database.DatabaseHelper;
import app.dialog.AppUtils;
import app.model.Position;
import app.util.Utils;
import app.core.base.stats.ScoreStats;

import f.a.a.d_2;
import f.a.b.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalActivity;

public class ProgressTab extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, since Android throws once content
		// is set; with the fullscreen flags the screen has no title bar or status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progresstab);
		// TabActivity looks up the TabHost inside the content view, so setContentView with a
		// layout holding one has to come first.
		TabHost tabHost = getTabHost();

		TabSpec levelWiseSp = null;
		TabSpec scoreWiseSp = null;
		View progressReport = null;
		Intent progressReportIntent = null;
		ProgressTab.createTabIndicator(this,
				getString(R.string.levelWise));
		View classicIconAndLabel = ProgressTab.createTabIndicator(this,
				getString(R.string.scoreWise));
		// GameScreen.instance must already be set, because its gameEngine is dereferenced here and
		// again for gameType; a null instance throws NullPointerException.
		Position scoreInfo = Utils.loadStats(this,
				GameScreen.instance.gameEngine.gameMode);
		// From three upwards the score tab shows a line chart, else a pie chart
		if (scoreInfo.kind >= 3) {
			ScoreStats stats = new ScoreStats();

			stats.position = scoreInfo;
			int gameType = GameScreen.instance.gameEngine.gameMode;
			List<Position> scoreList = new ArrayList<Position>();
			SQLiteDatabase db = null;
			DatabaseHelper dbHelper = null;
			Cursor cursor = null;
			try {
				dbHelper = new DatabaseHelper(this);
				db = dbHelper.getWritableDatabase();
				// gameType is concatenated into the WHERE text, and with no orderBy the rows come
				// in whatever order SQLite returns; that order becomes each game's x position.
				cursor = db.query("tbl_score", new String[] { "level", "score" },
						"gametype = " + gameType, null, null, null,
						null);

				while (cursor.moveToNext()) {
					scoreList.add(new Position(cursor.getInt(0), cursor.getInt(1)));
				}

			} catch (Exception e) {
				// A failure is only printed: scoreList keeps whatever rows were read before it,
				// possibly none, and the chart is still built from them.
				e.printStackTrace();
			} finally {
				// Closing runs on success and failure alike, in the order cursor, database,
				// helper.
				DatabaseHelper.closeCursor(cursor);
				DatabaseHelper.closeDatabase(db);
				DatabaseHelper.closeHelper(dbHelper);
			}

			// Formats with two decimals in the device locale, e.g. 7.5 becomes "7.50", with a
			// comma separator in some locales.
			String score = String.format(Locale.getDefault(), "%.02f",
					stats.position.posX);
			String[] titles = new String[] {
					getString(R.string.scoreLC),
					getString(R.string.avgscore) + ": " + score };
			List<double[]> x = new ArrayList<double[]>();

			// Both series share the same x values: game k gets x = k + 1, so three games give 1,
			// 2, 3.
			for (int i = 0; i < titles.length; i++) {
				double[] temp = new double[scoreList.size()];
				int j = 0;
				for (int k = 0; k < scoreList.size(); k++) {
					temp[j++] = k + 1;
				}
				x.add(temp);
			}
			int min = 0;
			int max = 0;
			int row = 0;
			List<double[]> y = new ArrayList<double[]>();
			double[] score_tmp = new double[scoreList.size()];
			double[] avgScore_tmp = new double[scoreList.size()];
			// One pass stores each Position's col as the score line and puts the same posX into
			// the second line for every game. It also tracks the smallest and largest col, with
			// the first row seeding both.
			for (Position p : scoreList) {
				if (row == 0) {
					min = p.col;
					max = min;
				}
				if (min > p.col) {
					min = p.col;
				}
				if (max < p.col) {
					max = p.col;
				}
				score_tmp[row] = p.col;
				avgScore_tmp[row] = stats.position.posX;
				row++;
			}
			y.add(score_tmp);
			y.add(avgScore_tmp);
			double tmpMin = 0;
			double tmpMax = 0;
			// Equal min and max pad by half the value with integer division, e.g. 40 gives 20 to
			// 60, and an empty list leaves 0 to 0. Otherwise each side gets 5% of the span, e.g.
			// 10 and 30 give 9 to 31.
			if (min == max) {
				tmpMin = min - max / 2;
				tmpMax = max + max / 2;
			} else {
				tmpMin = min - (max - min) * 0.05;
				tmpMax = max + (max - min) * 0.05;
			}
			int[] colors = new int[] { Color.CYAN, Color.YELLOW };
			d_2[] styles = new d_2[] { d_2.CIRCLE,
					d_2.DIAMOND };
			f.a.c.d_2 renderer = new f.a.c.d_2();
			renderer.d(16.0F);
			renderer.a(20.0F);
			renderer.b(15.0F);
			renderer.c(15.0F);
			renderer.e(5.0F);
			renderer.a(new int[] { 20, 30, 15, 20 });
			int length = colors.length;
			// Each colour is set together with the style at the same index on one f.a.c.e_2, which
			// is added to renderer.t.
			for (int i = 0; i < length; i++) {
				f.a.c.e_2 r = new f.a.c.e_2();
				r.a = colors[i];
				r.m = styles[i];
				renderer.t.add(r);
			}
			// getDimension returns pixels as a float; the cast drops the fraction.
			int scoreStrokeWidth = (int) getResources().getDimension(
					R.dimen.lineWidth);
			int size = renderer.f();
			for (int i = 0; i < size; i++) {
				((f.a.c.e_2) renderer.a(i)).k = true;
				((f.a.c.e_2) renderer.a(i)).o = scoreStrokeWidth;
				((f.a.c.e_2) renderer.a(i)).n = getResources()
						.getDimension(R.dimen.pointWidth);
			}
			renderer.h = true;
			renderer.g = Color.BLACK;
			renderer.e(getResources()
					.getDimension(R.dimen.pointWidth));
			renderer.d(
					getResources().getDimension(
					R.dimen.axistextsize));
			renderer.b(
					getResources().getDimension(
					R.dimen.axistextsize));
			renderer.a(
					getResources().getDimension(
					R.dimen.charttextsize));
			renderer.c(
					getResources().getDimension(
					R.dimen.axistextsize));
			renderer.p = true;
			int margin = (int) getResources().getDimension(
					R.dimen.lineChartMargin);
			// Margins use integer math, e.g. a margin of 40 and divideBy of 3 give 10, 40, 20, 10.
			int tmp = getResources().getInteger(R.integer.divideBy);
			renderer.a(new int[] { margin / 4, margin, margin * tmp / 6,
					margin / 4 });
			renderer.b = "";
			renderer.F = getString(R.string.gamesPlayed);
			renderer.G[0] = getString(R.string.scoreLC);
			// X runs from 0.75 to size + 0.25, a quarter unit beyond the first and last game, e.g.
			// 0.75 to 3.25 for three games; y uses the padded bounds.
			renderer.b(0.75, 0);
			renderer.a(scoreList.size() + 0.25, 0);
			renderer.d(tmpMin, 0);
			renderer.c(tmpMax, 0);
			renderer.j = Color.LTGRAY;
			renderer.l = Color.LTGRAY;
			renderer.q = true;
			renderer.r = true;
			renderer.ea = Paint.Align.RIGHT;
			renderer.fa[0] = Paint.Align.RIGHT;
			// W holds the same four bounds passed by the calls just above.
			renderer.W = new double[] { 0.75, scoreList.size() + 0.25,
					tmpMin, tmpMax };
			c_2 mDataset = new c_2();
			for (int i = 0; i < titles.length; i++) {
				f.a.b.d_2 series = new f.a.b.d_2(titles[i], 0);
				double[] xV = x.get(i);
				double[] yV = y.get(i);

				for (int k = 0; k < xV.length; k++) {
					series.a(xV[k], yV[k]);
				}
				mDataset.a(series);
			}

			// If mDataset.b() and renderer.f() differ, the IllegalArgumentException escapes
			// onCreate.
			if (mDataset.b() != renderer.f()) {
				throw new IllegalArgumentException(
						"Dataset and renderer should be not null and should have the same number of series");
			}

			Intent intent = new Intent(this, GraphicalActivity.class);
			intent.putExtra("chart", new f.a.a.c_2(
					mDataset, renderer));
			intent.putExtra("title", "Score Chart");
			levelWiseSp = tabHost
					.newTabSpec(getString(R.string.scoreWise))
					.setIndicator(classicIconAndLabel).setContent(intent);

			if(scoreInfo.kind > 2){
				AppUtils.setProgressShown(getApplicationContext(), true);
			}
		} else {
			// Below three, the first tab hosts PieChartActivity, started with no extras.
			Intent justifyTabIntent = new Intent();
			justifyTabIntent.setClass(this, PieChartActivity.class);
			levelWiseSp = tabHost
					.newTabSpec(getString(R.string.scoreWise))
					.setIndicator(classicIconAndLabel)
					.setContent(justifyTabIntent);
		}
		progressReport = ProgressTab.createTabIndicator(this,
				getString(R.string.progressReport));

		progressReportIntent = new Intent().setClass(this,
				ProgressScreen.class);
		// Position must implement Serializable or Parcelable for this putExtra overload to
		// compile.
		progressReportIntent.putExtra("Score", scoreInfo);
		scoreWiseSp = tabHost
				.newTabSpec(getString(R.string.progressReport))
				.setIndicator(progressReport).setContent(progressReportIntent);

		// Score tab first, then the progress report
		tabHost.addTab(levelWiseSp);
		tabHost.addTab(scoreWiseSp);
		// Index 0 is the chart tab, since it was added first.
		tabHost.setCurrentTab(0);

	}

	/**
	 * Inflates tabs_bg with a null root, so the root's layout attributes are not applied as
	 * parameters, then sets the label text; a layout without tabsText would throw
	 * NullPointerException.
	 */
	public static View createTabIndicator(Context context, String text) {
		// LayoutInflater is used to inflate the view
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// inflate the layout for the tab to create the view
		View newView = layoutInflater.inflate(R.layout.tabs_bg, null);
		// define what values to use on the textView
		TextView textView = (TextView) newView.findViewById(R.id.tabsText);
		textView.setText(text);

		return newView;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
