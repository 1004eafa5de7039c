package app.game;

public class ScoreUpdateTask implements Runnable{

	public final LevelFinishTask task;

	@Override
	public void run() {
		// The points are passed as the score, truncated to int.
		this.task.screen.showSubmitDialog(this.task.screen.activity, this.task.screen.signInClient,
				this.task.screen.screenName, (int)this.task.levelData.points);
	}

	public ScoreUpdateTask(LevelFinishTask task) {
		this.task = task;
	}
}
