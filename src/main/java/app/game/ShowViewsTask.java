/*
 * Timer task that posts a ShowViewsRunnable to the screen's UI thread.
 */
package app.game;

import co.lorriro.memory.GameScreen;

import java.util.TimerTask;

public class ShowViewsTask extends TimerTask {
	public final GameScreen screen;

	public ShowViewsTask(GameScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.runOnUiThread(new ShowViewsRunnable(this));
	}
}
