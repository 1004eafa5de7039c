/*
 * Runnable posted to the UI thread by DelayedMenuShowTask; it calls b() on that task's M.
 */
package app.game;

public class ShowMenuTask implements Runnable {

	public final DelayedMenuShowTask task;

	public ShowMenuTask(DelayedMenuShowTask delayedMenuShowTask) {
		task = delayedMenuShowTask;
	}

	@Override
	public void run() {
		task.menu.b();
	}
}
