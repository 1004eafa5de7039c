/*
 * Dialog button listener that dismisses whichever dialog reports the click, regardless of the
 * button pressed.
 */
package app.game;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
	
	public DismissDialogListener(HomeScreen hs){
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}

}
