package app.game;

import android.widget.TextView;

import app.dialog.AppUtils;
import co.lorriro.memory.GameScreen;

import java.util.TimerTask;

/**
 * Each tick shrinks the bar by AppUtils.screenWidth/decrement, e.g. 1000/50 = 20 px. It clamps at 1,
 * cancels itself, and still posts that last update.
 */
public class ProgressTimerTask extends TimerTask{
	public final GameScreen screen;
	public final float decrement;
	public final TextView progressView;

	public ProgressTimerTask(GameScreen screen, float decrement, TextView progressView) {
		super();
		this.screen = screen;
		this.decrement = decrement;
		this.progressView = progressView;
	}

	@Override
	public void run() {
		this.screen.timeBarWidth -= AppUtils.screenWidth/this.decrement;
		
		
		if(this.screen.timeBarWidth <= 1){
			this.screen.timeBarWidth = 1;
			cancel();
		}
		
		this.screen.runOnUiThread(new ProgressBarUpdateRunnable(this));	
	}
}
