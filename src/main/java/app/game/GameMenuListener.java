/*
 * Handles menu clicks. Every click first has GameScreen load an interstitial and requests garbage
 * collection. The more-apps button opens the developer's store page; any other button sets
 * board.gameMode from its id, logs analytics and opens the game screen. showHighScore fills a
 * score label from the stored stats for one mode.
 */
package app.game;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.AppUtils;
import app.model.Position;
import app.model.StoreLinks;
import app.util.Utils;
import co.lorriro.memory.GameScreen;
import co.lorriro.memory.R;

public class GameMenuListener implements View.OnClickListener{
	
	
	public Activity activity;
	public GameBoard board;
		
	public LinearLayout menuLayout;
	public String screenName = "HomeScreen";
	
	
	public GameMenuListener(Activity activity, LinearLayout menuLayout, GameBoard board){
		this.activity = activity;
		this.menuLayout = menuLayout;
		this.board = board;		
	}
	
	public void showHighScore(View root, int mode, int viewId){
		Position highinfo = Utils.loadStats(this.activity, mode);

		TextView scoreButton = (TextView)root.findViewById(viewId);

		// A stored scaleY of 0 means no high score, so the label is hidden rather than showing
		// zero.
		if (highinfo.scaleY == 0) {
			scoreButton.setVisibility(View.GONE);
		} else {
			// The {hs} placeholder in the string resource becomes the score truncated to int;
			// 1234.9 shows as 1234.
			String text = this.activity.getString(R.string.hsscore).replaceAll("\\{hs\\}", (int) highinfo.scaleY + "");
			scoreButton.setText(text);
		}
	}
	
	@Override
	public void onClick(View view) {
		int mode = 3;
		
		GameScreen.loadInterstitial();
		System.gc();
		
		if(view.getId() == R.id.moreapps){				
				AppUtils.openUrlOrFallback(activity, StoreLinks.marketSearchUrl, StoreLinks.getDeveloperUrl());
		}else{
			// The mode numbers match GameBoard's leaderboard choice: 0 random number, 1 sequence
			// number, 2 random alphabets, 3 sequence alphabets. An unmatched id leaves gameMode as
			// it was.
			if(view.getId() == R.id.random_number){
				this.board.gameMode = 0;
				AppUtils.logAnalyticsEvent(this.activity, "Game Mode", "Random Number", null, null);						
			}else if(view.getId() == R.id.sequence_number){
				this.board.gameMode = 1;
				AppUtils.logAnalyticsEvent(this.activity, "Game Mode", "Sequence Number", null, null);	
			}else if(view.getId() == R.id.alphabets){
				this.board.gameMode = 2;
				AppUtils.logAnalyticsEvent(this.activity, "Game Mode", "Random Alphabets", null, null);	
			}else if(view.getId() == R.id.seq_alphabets){
				this.board.gameMode = 3;
				AppUtils.logAnalyticsEvent(this.activity, "Game Mode", "Sequence Alphabets", null, null);	
			}
			
			AppUtils.logAnalyticsEvent(this.activity, "menu", "newGame", null, null);	
			
			// showScreen gets 1 once the how-to-use help has been shown, otherwise 3.
			mode = (AppUtils.isHowToUseShown(this.activity)) ? 1 : 3;
			
			GameScreen.instance.showScreen(null, this.activity, null, mode);
		}
	}
}
