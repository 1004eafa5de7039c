/*
 * Runs on the UI thread once the engine is ready: marks the game started, counts a launch, shows
 * screen 4 and loads banner ads, all with the waiting task's activity.
 */
package app.game;

import app.dialog.AppUtils;
import co.lorriro.memory.GameScreen;

public class GameStartRunnable implements Runnable{
	
	 public final GameStartHelper.WaitTask task;
		
	 public GameStartRunnable(GameStartHelper.WaitTask wt){
		
		this.task=wt;
	}
		
	@Override
	public void run() {
		
			GameStartHelper.started=true;
		
			AppUtils.incrementLaunchCounter(task.activity);
		    	
			GameScreen.instance.showScreen(null,task.activity, null,4);
			
			GameScreen.instance.loadBannerAds();
			
	}

}
