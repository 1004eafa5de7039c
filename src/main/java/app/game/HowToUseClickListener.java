/*
 * Handles the continue click on a how-to-use screen: it saves the don't-show choice when its box
 * is checked, then asks GameScreen.instance for screen 1 in the container.
 */
package app.game;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.dialog.AppUtils;

import co.lorriro.memory.GameScreen;
import co.lorriro.memory.R;

public class HowToUseClickListener implements View.OnClickListener{
	
	public Activity activity;
	public LinearLayout container;

	public HowToUseClickListener(Activity activity,
			LinearLayout container) {
		this.activity = activity;
		this.container = container;
	}

	@Override
	public void onClick(View arg0) {
		System.gc();
		CheckBox cbox = (CheckBox) this.activity.findViewById(R.id.dontshow);
		// Only a checked box is saved, so leaving it unchecked never clears an earlier choice.
		if (cbox.isChecked()){
			AppUtils.setHowToUseShown(this.activity, cbox.isChecked());
			AppUtils.logAnalyticsEvent(this.activity, "checkBox", "dontShowHowToUse", null, null);
		}
		GameScreen.instance.showScreen(null, this.activity,
				this.container, 1);
		// With activity null, a second click would throw at findViewById, so each instance handles
		// one click.
		this.activity = null;
	}
}
