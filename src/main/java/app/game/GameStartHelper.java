/*
 * Polls on timer threads every 300 ms until GameScreen.instance reports engineReady, then posts a
 * GameStartRunnable to the activity's UI thread. The static started flag is set later by that
 * runnable.
 */
package app.game;

import android.app.Activity;
import android.util.Log;

import co.lorriro.memory.GameScreen;

import java.util.Timer;
import java.util.TimerTask;

public class GameStartHelper {

	public static boolean started=false;	
	
	 public class WaitTask extends TimerTask{
		   public Activity activity;
		   public WaitTask(Activity activity){
		      this.activity=activity;
		   }
		   @Override
		   public void run(){
			   Log.i("Timer", "Timer 8 is Running");
			   if(!GameScreen.instance.engineReady){
				      // Each retry schedules a fresh Timer and WaitTask that carries the same
				      // activity.
				      new Timer().schedule(new WaitTask(activity), 300);
			   }else{
			      activity.runOnUiThread(new GameStartRunnable(this));
			   }
			 }
	}
	 

}
