/*
 * Timer task that moves work from the Timer thread to the UI thread by posting a
 * DelayedRefreshRunnable, which calls screen.showCards.
 */
package app.game;

import co.lorriro.memory.GameScreen;

import java.util.TimerTask;

public class DelayedRefreshTask extends TimerTask {
	public final GameScreen screen;


	public DelayedRefreshTask(GameScreen screen) {
		super();
		this.screen = screen;
		
	}

	@Override
	public void run() {
		this.screen.runOnUiThread(new DelayedRefreshRunnable(this));
	}
}
