/*
 * Click listener that dismisses the dialog it was built with, whichever view reports the click.
 */
package app.game;

import android.app.Dialog;
import android.view.View;

public class CloseDialogListener implements View.OnClickListener {
	
	public final Dialog dialog;
	
	public CloseDialogListener(ScoreScreen screen, Dialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
	    dialog.dismiss();
	}
	
}
