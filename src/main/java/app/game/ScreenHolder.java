package app.game;

import android.app.Activity;

import d.c.b.a.a.InterstitialAd;

/**
 * Holds an activity plus an interstitial ad that callers assign later.
 */
public class ScreenHolder {
	public InterstitialAd interstitialAd;
	public Activity activity;
	public ScreenHolder(Activity act){
		this.activity = act;
	}
}
