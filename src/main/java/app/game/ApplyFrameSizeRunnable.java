/*
 * Runs on the UI thread once FlipperTask fires. It stops the flipper, measures the game container
 * once, and takes a banner-height buffer off that height when no ad has loaded. It stores the size
 * in the "FrameSize" preferences under the _3 keys, which are the keys GameBoard.loadFrameSize
 * reads, then rebuilds the board and starts the timer.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import app.dialog.AppUtils;

public class ApplyFrameSizeRunnable implements Runnable {
	public final FlipperTask owner;

	public ApplyFrameSizeRunnable(FlipperTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		owner.flipper.stopFlipping();
		// With no container, only the flipper is stopped; the board is neither rebuilt nor timed.
		if (owner.screen.gameContainer != null) {			
			// The size is measured only while the board has none, so later runs go straight to
			// rebuilding.
			if (!owner.screen.gameEngine.frameSizeSet) {
				float frameHeight = owner.screen.gameContainer.getHeight();
				if(!owner.screen.adLoaded){
					int screenHeight = AppUtils.screenHeight;
					float screenHeightDp = screenHeight / AppUtils.density;
																
					float bannerSize = 50f;
					
					// Example: a 1920 px screen at density 3 is 640 dp, so the banner is 50 dp and
					// the buffer is ceil(50 * 3) = 150 px off the frame height.
					if(screenHeightDp <= 400){
						bannerSize = 32f;
					}else if(screenHeightDp > 400 && screenHeightDp <= 720){
						bannerSize = 50f;
					}else if(screenHeightDp > 720){
						bannerSize = 90f;
					}
										
					float bufferSize = (int) Math.ceil(bannerSize * AppUtils.density);								
					frameHeight -= bufferSize;
				}
				
				
				GameBoard board = owner.screen.gameEngine;
				board.frameHeight = (int) frameHeight;
				board.frameWidth = owner.screen.gameContainer.getWidth();
				board.frameSizeSet = true;
				
				SharedPreferences prefs = board.context.getSharedPreferences("FrameSize", Context.MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = prefs.edit();

				prefEditor.putBoolean("FRAME_SIZE_SET_3", true);
				prefEditor.putInt("FrameHeight_3", board.frameHeight);
				prefEditor.putInt("FrameWidth_3", board.frameWidth);	
				
				//Drop the older stored sizes
				prefEditor.remove("FRAME_SIZE_SET_2_3");				
				prefEditor.remove("FrameHeight_2_3");
				prefEditor.remove("FrameWidth_2_3");
				
				prefEditor.remove("FRAME_SIZE_SET");			
				prefEditor.remove("FrameHeight");
				prefEditor.remove("FrameWidth");
				
				// commit writes synchronously on this thread, unlike apply.
				prefEditor.commit();
							
			}

			
			// The old views are cleared before buildBoard lays out the new board.
			owner.screen.gameContainer.removeAllViews();	
			owner.screen.gameContainer.invalidate();
			owner.screen.buildBoard();
			owner.screen.startTimer();
		}
	}
}
