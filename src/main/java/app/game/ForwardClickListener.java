/*
 * Click listener that forwards every click, with the clicked view, to the ScoreScreen's
 * showScores.
 */
package app.game;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener{
	
	public final ScoreScreen screen;

	public ForwardClickListener(ScoreScreen vScreen){
		this.screen = vScreen;
	}

	@Override
	public void onClick(View v) {
		this.screen.showScores(v);
	}

}
