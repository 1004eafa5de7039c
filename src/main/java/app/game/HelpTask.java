/*
 * Timer task that posts a HelpRunnable to the screen's UI thread when it fires.
 */
package app.game;

import co.lorriro.memory.GameScreen;

import java.util.TimerTask;

public class HelpTask extends TimerTask {
	public final GameScreen screen;


	public HelpTask(GameScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.runOnUiThread(new HelpRunnable(this));
	}
}
