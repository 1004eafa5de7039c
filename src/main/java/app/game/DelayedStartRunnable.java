/*
 * Posted by DelayedStartTask; it shows the result dialog with true on the UI thread.
 */
package app.game;

public class DelayedStartRunnable implements Runnable {
	public final DelayedStartTask owner;

	public DelayedStartRunnable(DelayedStartTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.screen.showResultDialog(true);
	}
}
