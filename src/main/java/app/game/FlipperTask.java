/*
 * Timer task that holds the screen and its ViewFlipper. When it fires, it posts
 * ApplyFrameSizeRunnable to the UI thread, which stops this flipper and lays out the board.
 */
package app.game;

import android.widget.ViewFlipper;

import co.lorriro.memory.GameScreen;

import java.util.TimerTask;

public class FlipperTask extends TimerTask {
	public final GameScreen screen;
	public final ViewFlipper flipper;
	
	public FlipperTask(GameScreen screen, ViewFlipper flipper) {
		super();
		this.screen = screen;
		this.flipper = flipper;
	}

	@Override
	public void run() {
		this.screen.runOnUiThread(new ApplyFrameSizeRunnable(this));
	}
}
