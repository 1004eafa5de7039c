/*
 * Builds the home menu inside a given container and handles its clicks. setupView inflates the
 * layout and wires its buttons to this object. It also reflects the saved sound setting and the
 * sign-in state, and schedules a short timer whose task loads sounds on the UI thread. onClick and
 * onMenuItemClick route by id to handlers that log analytics events and then open screens through
 * GameScreen.instance, start activities, share links or sign out. showMenu builds a popup M whose
 * item clicks arrive at onMenuItemClick, and hands it to a DelayedMenuShowTask after 200 ms.
 */
package app.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import a.b.e.f.M;

import app.dialog.AppUtils;
import app.model.AppMessages;
import app.model.Settings2;
import app.model.StoreLinks;
import app.sound.SoundManager;

import co.lorriro.memory.GameScreen;
import co.lorriro.memory.ProgressTab;
import co.lorriro.memory.R;

import d.c.b.a.h.Games;
import d.c.c.a.a.c_2;

import java.util.Timer;
import java.util.TimerTask;

public class HomeScreen implements View.OnClickListener, M.b_2 {

	public Activity activity;
	/**
	 * Its e() result decides whether the sign-in button and popup item 1 are shown; its a() is
	 * called to start sign-in.
	 */
	public c_2 signInClient;

	public HomeScreen() {
	}

	/**
	 * activity, container and signInClient must be set before setupView runs; the no-argument
	 * constructor leaves all three null.
	 */
	public HomeScreen(Activity activity, LinearLayout container, c_2 signInClient) {
		this.activity = activity;
		this.container = container;
		this.signInClient = signInClient;
	}

	public LinearLayout container;
	/**
	 * Set true by setupView and set back to false by ResumeHomeTask when the delayed init runs on
	 * the UI thread.
	 */
	public boolean initialized = false;

	/**
	 * The instance returned by SoundManager.getInstance is not stored here.
	 */
	public void loadSounds() {
		SoundManager.getInstance(activity);
	}
	
	/**
	 * Becomes true after the first automatic sign-in attempt, so later setupView calls on this
	 * instance skip it.
	 */
	public boolean signInPrompted;

	/**
	 * Rebuilds the home view from scratch on every call and rewires all its listeners; only i == 8
	 * adds the upgrade-prompt check.
	 */
	public void setupView(Bundle bundle, int i) {
		LayoutInflater linflater = activity.getLayoutInflater();
		View view = linflater.inflate(R.layout.newhomescreen, null);
		// Clearing first keeps exactly one home layout in the container when setupView is called
		// again.
		container.removeAllViews();
		container.addView(view);

		if (GameScreen.adsDisabled) {
			view.findViewById(R.id.noAds).setVisibility(View.GONE);
		}

		view.findViewById(R.id.play).setOnClickListener(this);

		view.findViewById(R.id.sound).setOnClickListener(this);

		view.findViewById(R.id.share).setOnClickListener(this);

		view.findViewById(R.id.moreapp).setOnClickListener(this);

		view.findViewById(R.id.help).setOnClickListener(this);

		this.initialized = true;

		AnimationUtils.loadAnimation(this.activity,
				R.anim.scale);

		// Looked up through the activity, not the inflated view, so this needs the container to be
		// attached to the activity's window by now.
		View imgSound = this.activity.findViewById(R.id.sound);
		// The "Off" tag matches the state onSoundClick reads, so the next tap turns sound back on;
		// a null tag counts as on.
		if (Settings2.soundEnabled == false){
			ImageView imgView = (ImageView) imgSound;
			imgView.setTag("Off");
			imgView.setImageResource(R.drawable.mute);
		}
		this.activity.findViewById(R.id.sign_in_button).setOnClickListener(this);
		// A true e() hides the sign-in button; otherwise it is made visible again, so each
		// setupView call resets it.
		if (this.signInClient.e()){
			this.activity.findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		} else {
			this.activity.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		}

		// initialized was set just above, so each setupView call schedules one DelayedInitTask.
		if(this.initialized){
			Timer dt = new Timer();
			// Fires about 5 ms later on a timer thread; ResumeHomeTask then clears initialized and
			// calls loadSounds on the UI thread.
			dt.schedule(new DelayedInitTask(), 5L);
		}
		
		if(i == 8){
			AppMessages appCfg = AppUtils.getAppConfig((Context) this.activity);
			// The prompt needs ads enabled and upgradeRequired set in the app config; a null or
			// empty otherAppsUrl skips it.
			if (!GameScreen.adsDisabled && appCfg.upgradeRequired) {
				Activity act = this.activity;
				int existstWhere = -1;
				int increments = 0;
				
				String ourUrl = appCfg.otherAppsUrl;
				if(!(ourUrl == null || ourUrl.equals(""))){
					// Cuts the URL down to a package name: text ending in "...id=co.lorriro.abc"
					// gives "co.lorriro.abc"; with no match lastIndexOf returns -1 and the check
					// below fails.
					existstWhere = ourUrl.lastIndexOf("co.lorriro");
					if(existstWhere >= increments){
						ourUrl = ourUrl.substring(existstWhere);
						// The dialog appears only while that package is not installed; its
						// positive button goes to UpdateAppListener and "Not now" only dismisses.
						if(!AppUtils.isPackageInstalled(act, ourUrl)){
							AlertDialog alertDialog = new AlertDialog.Builder(act).create();
							alertDialog.setTitle(null);
							alertDialog.setMessage(appCfg.otherAppsOption);
							alertDialog.setCancelable(true);
							alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, appCfg.tryItOption,
									new UpdateAppListener(this, appCfg, act));
							alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Not now",
									new DismissDialogListener(this));
							alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
							alertDialog.show();
						}
					}
				}
			}
		}
		
		// On a launch count of 0 or 1, sign-in is started at most once per instance, with
		// signInAction set to 3 first, as the sign-in button also does.
		if(AppUtils.getLaunchCount(this.activity) <= 1){
			if(!signInPrompted){
				signInPrompted = true;
				AppUtils.signInAction = 3;
				this.signInClient.a();
			}
		}
	}

	/**
	 * setupView registers this listener only on play, sound, share, moreapp, help and the sign-in
	 * button; an id matching no branch does nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.play) {
			this.onPlayClick(view);
		} else if (view.getId() == R.id.sound) {
			this.onSoundClick(view);
		} else if (view.getId() == R.id.help) {
			this.onHelpClick(view);
		} else if (view.getId() == R.id.moreapp) {
			this.onMoreAppsClick(view);
		} else if (view.getId() == R.id.share) {
			this.onShareClick(view);
		} else if (view.getId() == R.id.feedback) {
			this.onFeedbackClick(view);
		} else if (view.getId() == R.id.progress) {
			this.onProgressClick(view);
		} else if (view.getId() == R.id.settings) {
			this.onSettingsClick(view);
		} else if (view.getId() == R.id.sign_in_button) {
			AppUtils.signInAction = 3;
			this.signInClient.a();
		}
	}

	/**
	 * The "more apps" button opens the popup menu rather than the app list; the menu's moreapps
	 * item does that.
	 */
	public void onMoreAppsClick(View view) {
		showMenu(view);

	}

	/**
	 * The view is not read, which lets onMenuItemClick pass null.
	 */
	public void onProgressClick(View view) {
		AppUtils.logAnalyticsEvent(this.activity, "menu", "progress", null, null);

		Intent intent = new Intent();
		intent.setClass(this.activity.getApplicationContext(),
				ProgressTab.class);

		this.activity.startActivity(intent);
	}

	/**
	 * Same action as the popup's settings item: screen code 5 with no container.
	 */
	public void onSettingsClick(View view) {
		AppUtils.logAnalyticsEvent(this.activity, "menu", "settings", null, null);
		GameScreen.instance.showScreen(null, this.activity,
				null, 5);
	}

	public void onFeedbackClick(View view) {
		AppUtils.logAnalyticsEvent(this.activity, "option", "feedback", null, null);
		
		AppUtils.sendFeedbackEmail(this.activity,
				this.activity.getString(R.string.feedback), "", this.activity.getString(R.string.writehere), "f");
	}

	/**
	 * Sends the same feedback email as onFeedbackClick but logs nothing, so the popup path logs
	 * its own event once.
	 */
	public void feedback(View view) {
		AppUtils.sendFeedbackEmail(activity,
				activity.getString(R.string.feedback), "", activity.getString(R.string.writehere), "f");
	}

	/**
	 * Screen code 7 with no container, like settings.
	 */
	public void onHelpClick(View view) {
		AppUtils.logAnalyticsEvent(this.activity, "menu", "help", null, null);
		GameScreen.instance.showScreen(null, this.activity,
				null, 7);
	}

	/**
	 * Runs on the Timer's thread, so it captures the enclosing HomeScreen and posts ResumeHomeTask
	 * to the UI thread, where view and sound work belong.
	 */
	class DelayedInitTask extends TimerTask {

		final HomeScreen outer;

		public DelayedInitTask(){
			this.outer = HomeScreen.this;
		}

		@Override
		public void run() {
			this.outer.activity.runOnUiThread(new ResumeHomeTask(this));
		}
	}

	/**
	 * Unlike settings and help, play passes the container along with screen code 8.
	 */
	public void onPlayClick(View view) {
		GameScreen.instance.showScreen(null, this.activity,
				this.container, 8);
	}

	/**
	 * The state lives in the view's tag, and null counts as "On". For example, the first tap on a
	 * fresh button with sound enabled sets "Off", saves sound disabled and shows the mute icon.
	 * Each save keeps volume, vibrate, debug and brightness unchanged.
	 */
	public void onSoundClick(View view) {
		ImageView iview = (ImageView) view;
		String state = (String) view.getTag();
		if (state == null || state.equals("On")) {
			
			view.setTag("Off");
			Settings2.saveSettings(this.activity, false, Settings2.volumeLevel, Settings2.vibrateEnabled,
					Settings2.debugMode, Settings2.brightness);
			iview.setImageResource(R.drawable.mute);
			AppUtils.logAnalyticsEvent(this.activity, "menu", "sound", "Off", null);
			
		} else {
			
			AppUtils.logAnalyticsEvent(this.activity, "menu", "sound", "On", null);
			view.setTag("On");
			Settings2.saveSettings(this.activity, true, Settings2.volumeLevel, Settings2.vibrateEnabled,
					Settings2.debugMode, Settings2.brightness);
			iview.setImageResource(R.drawable.sound);
			
		}
	}

	/**
	 * Shares the app name together with the store details link.
	 */
	public void onShareClick(View view) {
		AppUtils.logAnalyticsEvent(this.activity, "menu", "share", null, null);

		AppUtils.shareText(this.activity, this.activity.getString(R.string.app_name), StoreLinks.detailsUrl);	
	}

	/**
	 * Builds a new M on each call, takes its inflater from a() and its menu from b, and sets this
	 * as its d before inflating R.menu.homescreenmenu.
	 */
	public void showMenu(View v) {

		M popupMenu = new M(this.activity, v);
		MenuInflater inflater = popupMenu.a();
		Menu menu = popupMenu.b;
		popupMenu.d = this;
		inflater.inflate(R.menu.homescreenmenu, menu);

		// Items are addressed by position, so reordering homescreenmenu changes which items these
		// lines hide or show.
		if (GameScreen.adsDisabled) {
			menu.getItem(0).setVisible(false);
		}

		// Item 1 is visible only while signInClient.e() returns true.
		MenuItem item = menu.getItem(1);

		if (this.signInClient.e()) {
			item.setVisible(true);
		} else {
			item.setVisible(false);
		}
		
		// A fresh Timer per call delays the hand-off by 200 ms; the M is only touched on the UI
		// thread via ShowMenuTask.
		Timer dt = new Timer();
		dt.schedule(new DelayedMenuShowTask(this, popupMenu), 200L);
	}

	/**
	 * Routes by item id and returns false for every item, including handled ones.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.settings) {
			AppUtils.logAnalyticsEvent(this.activity, "menu", "settings", null, null);
			GameScreen.instance.showScreen(null, this.activity,
					null, 5);
		} else if (item.getItemId() == R.id.progress) {
			// Passes null because onProgressClick does not read the view; it logs "progress"
			// itself.
			this.onProgressClick(null);
		} else if (item.getItemId() == R.id.likeOnFacebook) {
			AppUtils.logAnalyticsEvent(this.activity, "menu", "likeUsonFacebook", null,
					null);
			AppUtils.openFacebookPage(this.activity);
		} else if (item.getItemId() == R.id.shareOnFacebook) {
			
			AppUtils.logAnalyticsEvent(this.activity, "menu", "shareOnFacebook", null, null);
			
			AppUtils.shareToFacebook(this.activity);
			
		} else if (item.getItemId() == R.id.shareOnTwitter) {
			
			AppUtils.logAnalyticsEvent(this.activity, "menu", "shareOnTwitter", null, null);
			AppUtils.shareToTwitter(this.activity);
			
		} else if (item.getItemId() == R.id.feedback) {
			AppUtils.logAnalyticsEvent(this.activity, "menu", "feedback", null, null);
			// feedback logs nothing, so only the "feedback" event above is recorded.
			this.feedback(null);
		} else if (item.getItemId() == R.id.updateit) {
			AppUtils.logAnalyticsEvent(this.activity, "menu", "updateit", null, null);
			
			// Opens marketDetailsUrl and falls back to detailsUrl.
			AppUtils.openUrlOrFallback(this.activity, StoreLinks.marketDetailsUrl,
					StoreLinks.detailsUrl);
			
		} else if (item.getItemId() == R.id.moreapps) {
			AppUtils.logAnalyticsEvent(this.activity, "menu", "MoreApps", null, null);

			AppUtils.showMoreApps(this.activity);
			
		} else if (item.getItemId() == R.id.signout) {
			AppUtils.logAnalyticsEvent(this.activity, "menu", "signout", null, null);
			
			// Works directly on the client's fields. When i.d() is false, only a message goes to
			// b(). Otherwise bits of j add steps: with j == 3 both messages are logged and
			// Games.signOut runs. Then k and b are cleared and i.b() is called.
			c_2 client = this.signInClient;
			if (!client.i.d()) {
				client.b("signOut: was already disconnected, ignoring.");
			} else {
				if ((client.j & 2) != 0) {
					client.b("Clearing default account on PlusClient.");
				}
				if ((client.j & 1) != 0) {
					client.b("Signing out from the Google API Client.");
					Games.signOut(client.i);
				}
				client.b("Disconnecting client.");
				client.k = false;
				client.b = false;
				client.i.b();
			}
			// The sign-in button is shown again on either sign-out path.
			this.activity.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		}
		return false;
	}
	
	/**
	 * INVISIBLE hides the quit dialog but keeps its layout space; the "noQuit" event is logged
	 * after hiding.
	 */
	public void no(View v) {
		View actView = this.activity.findViewById(R.id.quitDialog);
		actView.setVisibility(View.INVISIBLE);
		AppUtils.logAnalyticsEvent(this.activity, "dialog", "noQuit", null, null);
        
		actView.getVisibility();
	}
}
