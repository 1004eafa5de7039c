package app.game;

import app.dialog.AppUtils;
import co.lorriro.memory.GameScreen;

public class AdListener extends d.c.b.a.a.b_2 { 
	public final GameScreen screen;

	public AdListener(GameScreen screen){
		this.screen = screen;
	}
	
	/**
	 * A failure is only logged; adLoaded keeps its value.
	 */
	@Override
	public void a(int error)
    {
		String message = "onAdFailedToLoad" + error;
		AppUtils.logDebug();
    }

	/**
	 * With adLoaded true, ApplyFrameSizeRunnable reserves no banner height.
	 */
	@Override
	public void d() {
		AppUtils.logDebug();
		this.screen.adLoaded = true;
	}		 
}
