/*
 * Dialog button listener that clears the scores through ProgressScreen.clearScores, dismisses the
 * dialog, then finishes the progress screen, in that order.
 */
package app.game;

import android.content.DialogInterface;

import co.lorriro.memory.ProgressScreen;

public class ProgressExitListener implements DialogInterface.OnClickListener {
	
	public final ProgressScreen screen;
	
	public ProgressExitListener(ProgressScreen viewScreen){
		screen = viewScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		
		ProgressScreen.clearScores(screen);
		
		dialog.dismiss();
		
		this.screen.finish();
	}

}
