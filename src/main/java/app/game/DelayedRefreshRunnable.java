package app.game;

import app.dialog.AppUtils;

public class DelayedRefreshRunnable implements Runnable {
	public final DelayedRefreshTask owner;

	public DelayedRefreshRunnable(DelayedRefreshTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on the UI thread, posted by DelayedRefreshTask.
		AppUtils.logDebug();
		owner.screen.showCards();	
	}
}
