package app.game;

public class ScoreUpdateTask implements Runnable{

	public final LevelFinishTask task;

	@Override
	public void run() {
		// startTime is passed as the score, truncated to int.
		this.task.screen.showSubmitDialog(this.task.screen.activity, this.task.screen.signInClient,
				this.task.screen.screenName, (int)this.task.levelData.startTime);
	}

	public ScoreUpdateTask(LevelFinishTask task) {
		this.task = task;
	}
}
