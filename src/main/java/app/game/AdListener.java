package app.game;

import co.lorriro.memory.GameScreen;

public class AdListener extends d.c.b.a.a.b_2 { 
	public final GameScreen screen;

	public AdListener(GameScreen screen){
		this.screen = screen;
	}
	
	/**
	 * A failure leaves adLoaded as it is.
	 */
	@Override
	public void a(int error)
    {
    }

	/**
	 * With adLoaded true, ApplyFrameSizeRunnable reserves no banner height.
	 */
	@Override
	public void d() {
		this.screen.adLoaded = true;
	}		 
}
