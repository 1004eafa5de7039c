/*
 * Timer task that posts a MenuDismissRunnable to the UI thread; the runnable uses only static
 * GameScreen state.
 */
package app.game;

import co.lorriro.memory.GameScreen;

import java.util.TimerTask;

public class MenuDismissTask extends TimerTask { 
	public final GameScreen screen;	
	
	public MenuDismissTask(GameScreen screen) {
		super();
		this.screen = screen;		
	}

	@Override
	public void run() {
		this.screen.runOnUiThread(new MenuDismissRunnable(this));				
	}
	
}
