/*
 * On the UI thread, shows the shared interstitial if it has loaded, then clears
 * GameScreen.adHelper.
 */
package app.game;

import co.lorriro.memory.GameScreen;

public class MenuDismissRunnable implements Runnable {

	public MenuDismissRunnable(MenuDismissTask owner) {
	}

	@Override
	public void run(){
		
		if (GameScreen.adHelper.interstitialAd.isLoaded()) {
			GameScreen.adHelper.interstitialAd.show();
		}
		// adHelper is cleared whether or not the ad was shown, so a later run needs a new
		// adHelper.
		GameScreen.adHelper = null;		
	}
}
