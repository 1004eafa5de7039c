package app.game;

import android.app.Activity;

import d.c.b.a.a.h_2;

/**
 * Holds an activity plus an h_2 helper that callers assign later.
 */
public class ScreenHolder {
	public h_2 helper;
	public Activity activity;
	public ScreenHolder(Activity act){
		this.activity = act;
	}
}
