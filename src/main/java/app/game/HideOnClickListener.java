/*
 * Click handler that hides the splash container, stops the close button's animation and tells the
 * screen that start was clicked.
 */
package app.game;

import android.view.View;
import android.widget.ImageButton;

import co.lorriro.memory.GameScreen;
import co.lorriro.memory.R;

public class HideOnClickListener implements View.OnClickListener {

	public final GameScreen screen;
	public final View splashContainer;
	public final ImageButton closeButton;

	public HideOnClickListener(GameScreen screen, View splashContainer, ImageButton closeButton) {
		this.screen = screen;
		this.splashContainer = splashContainer;
		this.closeButton = closeButton;
	}

	@Override
	public void onClick(View v) {
		View quitDialog = this.screen.findViewById(R.id.quitDialog);
		// A visible quit dialog blocks the click; when no quit dialog view is found, the click
		// goes through.
		if (quitDialog == null || quitDialog.getVisibility() != View.VISIBLE) {
			this.splashContainer.setVisibility(View.INVISIBLE);
			this.closeButton.clearAnimation();
			this.screen.onStartClicked();
		}
	}
}
