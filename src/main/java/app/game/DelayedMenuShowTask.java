/*
 * Timer task that, when it fires, posts a ShowMenuTask to the home screen activity's UI thread,
 * and that task calls b() on the stored M.
 */
package app.game;

import a.b.e.f.M;

import java.util.TimerTask;

public class DelayedMenuShowTask extends TimerTask {
	
	public final HomeScreen home;
	public final M menu;
	
	public DelayedMenuShowTask(HomeScreen home, M menu){
		this.home = home;
		this.menu = menu;
	}

	@Override
	public void run(){
		home.activity.runOnUiThread(new ShowMenuTask(this));
	}

}
