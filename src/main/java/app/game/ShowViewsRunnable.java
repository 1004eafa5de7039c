/*
 * Makes the banner ad visible whenever it exists; the secondary ad becomes visible only when ads
 * are not disabled.
 */
package app.game;

import android.view.View;

import co.lorriro.memory.GameScreen;

public class ShowViewsRunnable implements Runnable {
	public final ShowViewsTask owner;

	public ShowViewsRunnable(ShowViewsTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.screen.bannerAd != null) {
			owner.screen.bannerAd.setVisibility(View.VISIBLE);
		}
		// The banner above ignores this flag.
		if (!GameScreen.adsDisabled) {
			if (owner.screen.secondaryAd != null) {
				owner.screen.secondaryAd.setVisibility(View.VISIBLE);
			}
		}
	}
}
