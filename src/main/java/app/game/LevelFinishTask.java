/*
 * Timer task run after a level ends. It posts the submit dialog (only when showBanner is set) and
 * the score submission to the UI thread. It then stores the level, score and game type as a row in
 * tbl_score and sums all stored scores for that game type. The larger of that sum and
 * screen.updateAverages' result goes to the achievement check, which runs only for game mode 0. A
 * rating check is posted to the UI thread, and a levelFinished event labelled with bestLevel
 * closes the run.
 */
package app.game;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.dialog.AppUtils;

import java.util.TimerTask;

public class LevelFinishTask extends TimerTask {
	
	public final ScoreScreen screen;
	public final boolean showBanner;
	public final Activity activity;
	public final GameBoard levelData;
	
	@Override
	public void run(){
		if(this.showBanner){
			this.activity.runOnUiThread(new ScoreUpdateTask(this));
		}
		
		this.activity.runOnUiThread(new ScoreRefreshTask(this));
		
		Activity pAct = this.activity;
		GameBoard gb = this.levelData;
		int lvl = gb.bestLevel;
		// The points serve as the level score throughout, truncated to int.
		int lvlScore = (int) gb.points;
		int lvlType = gb.gameMode;

		// Declared here but only used by the sum query below, whose finally block closes it.
		Cursor cursor = null;
		DatabaseHelper dbHelp = null;
		SQLiteDatabase db = null;

		try {
			dbHelp = new DatabaseHelper(pAct);
			db = dbHelp.getWritableDatabase();
			ContentValues initialValues = new ContentValues();
			initialValues.put("level", lvl);
			initialValues.put("score", lvlScore);
			initialValues.put("gametype", lvlType);
			// A failed insert is only printed; the task carries on, and the sum below then leaves
			// this game out.
			db.insert("tbl_score", null, initialValues);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the database and helper even when the insert throws.
			DatabaseHelper.closeDatabase(db);
			DatabaseHelper.closeHelper(dbHelp);
		}
		
		float maxx = this.screen.updateAverages(this.levelData.bestLevel, (int)this.levelData.points);

		// total score stored for this game type
		int totalScore = 0;
		DatabaseHelper sumHelp = null;
		SQLiteDatabase sumDb = null;
		try {
			sumHelp = new DatabaseHelper(this.activity);
			sumDb = sumHelp.getWritableDatabase();
			// gameMode is an int, so concatenating it yields a plain numeric filter such as
			// "gametype = 0".
			cursor = sumDb.rawQuery("select sum(score) from tbl_score where gametype = " + this.levelData.gameMode,
					null);
			if (cursor.moveToNext()) {
				totalScore = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseHelper.closeCursor(cursor);
			DatabaseHelper.closeDatabase(sumDb);
			DatabaseHelper.closeHelper(sumHelp);
		}
		float total = totalScore;
		// Keeps the larger value; for example, maxx 120.5 and a stored total of 300 give 300.0.
		maxx = maxx > total ? maxx : total;
		
		// The rating check reads stats and may show a dialog, so it runs on the UI thread.
		this.activity.runOnUiThread(new InterstitialCheckTask(this));
		
		if (this.levelData.gameMode == 0) {
			AppUtils.checkAchievements(this.screen.activity, this.screen.signInClient,
					this.screen.resumeCount, (int)this.levelData.points, 
					this.levelData.bestLevel, maxx, this.levelData.level5WithoutLife);
		}
		
		String aLabel = "" + this.levelData.bestLevel;
		AppUtils.logAnalyticsEvent(this.activity, "menu", "levelFinished", aLabel, null);	
	}

	public LevelFinishTask(ScoreScreen screen, boolean showBanner, Activity activity,
			GameBoard levelData){
		this.screen = screen;
		this.showBanner = showBanner;
		this.activity = activity;
		this.levelData = levelData;
	}
}
