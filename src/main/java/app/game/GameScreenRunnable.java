/*
 * When run, calls restoreState on the RestoreTask's screen with that task's savedState.
 */
package app.game;

import co.lorriro.memory.GameScreen;

public class GameScreenRunnable implements Runnable { 
	public final GameScreen.RestoreTask owner; 

	public GameScreenRunnable(GameScreen.RestoreTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.screen.restoreState(this.owner.savedState);
	}
}
