/*
 * Sets the progress view's width to the screen's current timeBarWidth on the UI thread, and hides
 * the view once that width is 1 or less.
 */
package app.game;

import android.view.View;
import android.widget.LinearLayout;

public class ProgressBarUpdateRunnable implements Runnable {
	public final ProgressTimerTask owner;

	public ProgressBarUpdateRunnable(ProgressTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		if (owner.screen.timeBarWidth <= 1) {				
			owner.progressView.setVisibility(View.INVISIBLE);					
		}

		// The width is truncated to int and the view keeps its current height; it is resized even
		// when hidden.
		owner.progressView.setLayoutParams(new LinearLayout.LayoutParams((int) owner.screen.timeBarWidth, owner.progressView.getHeight()));
	}
}
