/*
 * Posted by DelayedRefreshTask so that showCards runs on the UI thread when the timer fires.
 */
package app.game;


public class DelayedRefreshRunnable implements Runnable {
	public final DelayedRefreshTask owner;

	public DelayedRefreshRunnable(DelayedRefreshTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.screen.showCards();	
	}
}
