/*
 * Timer task that posts a TileAnimationRunnable so the animation starts on the UI thread.
 */
package app.game;

import co.lorriro.memory.GameScreen;

import java.util.TimerTask;

public class TileAnimationTask extends TimerTask {
	public final GameScreen screen;

	public TileAnimationTask(GameScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.runOnUiThread(new TileAnimationRunnable(this));
	}
}
