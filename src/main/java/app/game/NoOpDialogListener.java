/*
 * Dialog button listener whose onClick does nothing, whatever button is pressed; the
 * ProgressScreen argument is not kept.
 */
package app.game;

import android.content.DialogInterface;

import co.lorriro.memory.ProgressScreen;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
	
	public NoOpDialogListener(ProgressScreen viewScreen){
		
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		
	}

}
