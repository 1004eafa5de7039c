package app.game;

public class ScoreRefreshTask implements Runnable{

	public final LevelFinishTask task;

	@Override
	public void run() {
		// Submits the points, cast to int, as the score, with a null first argument and false.
		this.task.screen.submitScore(null, false, (int)this.task.levelData.points);
	}

	public ScoreRefreshTask(LevelFinishTask task) {
		this.task = task;
	}
}
