/*
 * Starts the screen's scale animation on the view of the first remaining sorted tile, the one
 * takeFirstCard would take next, and keeps that view as animatedView.
 */
package app.game;

import app.model.Tile;

public class TileAnimationRunnable implements Runnable {
	public final TileAnimationTask owner;

	public TileAnimationRunnable(TileAnimationTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {
			// With no round, no tiles left or a tile without a view, nothing animates; any
			// exception is printed and swallowed.
			Tile t = owner.screen.gameEngine.currentRound != null
					&& !owner.screen.gameEngine.currentRound.sortedTiles
							.isEmpty() ? owner.screen.gameEngine.currentRound.sortedTiles
					.first() : null;

			if (t != null && t.view != null) {
				owner.screen.animatedView = t.view;
				owner.screen.animatedView
						.startAnimation(owner.screen.scaleAnimation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
