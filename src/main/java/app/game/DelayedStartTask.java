/*
 * Timer task whose run only posts a DelayedStartRunnable to the screen's UI thread, because views
 * must be touched from that thread.
 */
package app.game;

import co.lorriro.memory.GameScreen;

import java.util.TimerTask;

public class DelayedStartTask extends TimerTask {
	public final GameScreen screen;


	public DelayedStartTask(GameScreen screen) {
		super();
		this.screen = screen;		
	}

	@Override
	public void run() {
		this.screen.runOnUiThread(new DelayedStartRunnable(this));
	}
}
