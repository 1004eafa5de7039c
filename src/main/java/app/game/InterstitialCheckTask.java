package app.game;

import app.util.Utils;

import app.dialog.AppUtils;
import app.model.Settings2;

public class InterstitialCheckTask implements Runnable{

	public final LevelFinishTask task;

	@Override
	public void run() {
		// No prompt once the user has disliked or rated the app, or when the screen declines.
		if (!Settings2.disliked && !AppUtils.isRatedApp(this.task.screen.activity)
				&& this.task.screen.shouldPromptRating()) {
			// Prompts only when the number of games played is a multiple of 5, for example 0, 5 or 10.
			if(Utils.loadStats(this.task.screen.activity,
					this.task.levelData.gameMode).kind % 5 == 0){
				AppUtils.showRateDialogWithText(this.task.screen.activity,
						this.task.screen.screenName, 2);
			}
		}
	}

	public InterstitialCheckTask(LevelFinishTask task) {
		this.task = task;
	}
	
}
