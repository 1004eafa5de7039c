/*
 * On click, opens the app's store details page from the screen, with StoreLinks.detailsUrl passed
 * as the fallback.
 */
package app.game;

import android.view.View;

import app.dialog.AppUtils;
import app.model.StoreLinks;
import co.lorriro.memory.GameScreen;

public class RateClickListener implements View.OnClickListener {

	public final GameScreen screen;

	public RateClickListener(GameScreen screen) {
		this.screen = screen;
	}

	
	@Override
	public void onClick(View arg0) {
		AppUtils.openUrlOrFallback(this.screen, 
				StoreLinks.marketDetailsUrl, StoreLinks.detailsUrl);
	}
	
}
