/*
 * On the UI thread, disables the help button first and then shows the result dialog with false.
 */
package app.game;

import co.lorriro.memory.R;

public class HelpRunnable implements Runnable {
	public final HelpTask owner;

	public HelpRunnable(HelpTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {	
		owner.screen.setButtonEnabled(owner.screen.rootView.findViewById(R.id.help), false);
		owner.screen.showResultDialog(false);
	}
}
