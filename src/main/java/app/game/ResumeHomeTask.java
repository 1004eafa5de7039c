package app.game;


public class ResumeHomeTask implements Runnable{

	public final HomeScreen.DelayedInitTask owner;
	
	public ResumeHomeTask(HomeScreen.DelayedInitTask ht){
		owner = ht;
	}

	@Override
	public void run() {
		// Cleared before loadSounds, so the home screen counts as not yet initialized again.
		owner.outer.initialized = false;
		owner.outer.loadSounds();
	}
}
