/*
 * Runs a memory game in which tiles show numbers or letters, are then covered, and must be touched
 * in their expected order. showScreen swaps each screen into bodyLayout and records its code in
 * currentScreen: home, options, help, how-to-use, settings, play and score. On the play screen,
 * startLevel takes a prepared Round from GameBoard.tileCache and caches the neighbouring levels in
 * the background. Timer tasks such as DelayedStartTask, HelpTask, DelayedRefreshTask and
 * TileAnimationTask run later on timer threads and call back into this activity. Touches reach
 * onClick through onTouch, and inputEnabled and quitDialogOpen gate them. onCreate shows a splash
 * and then restores state, onSaveInstanceState parcels the engine, onResume re-shows currentScreen
 * and onDestroy drops the shared references.
 */
package co.lorriro.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.game.AdListener;
import app.game.EngineArcView;
import app.game.FlipperTask;
import app.game.GameBoard;
import app.game.GameMenuListener;
import app.game.GameScreenRunnable;
import app.game.GameStartHelper;
import app.game.HelpTask;
import app.core.game.HelpTextHelper;
import app.game.HideOnClickListener;
import app.game.HomeScreen;
import app.game.HowToUseClickListener;
import app.game.MenuDismissTask;
import app.game.DelayedStartTask;
import app.game.ProgressTimerTask;
import app.game.RateClickListener;
import app.game.ScoreScreen;
import app.game.ScreenHolder;
import app.game.SettingsScreen;
import app.game.ShowViewsTask;
import app.game.TileAnimationTask;
import app.game.DelayedRefreshTask;
import app.model.Round;
import app.model.Settings2;
import app.model.Tile;
import app.sound.SoundManager;
import app.dialog.AppUtils;
import app.download.DownloadResult;
import app.download.ProgressOptions;
import app.base.BaseActivity;

import com.google.android.gms.ads.AdView;

import d.c.b.a.a.AdRequest;
import d.c.b.a.a.InterstitialAd;
import d.c.b.a.h.Games;
import d.c.b.a.i.a.D;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GameScreen extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Tile touches are acted on only while this is true. showCards sets it unless the quit dialog
	 * is open, and timers, result handling and the quit dialog clear it.
	 */
	public boolean inputEnabled = false;
	public GameBoard gameEngine;
	public FrameLayout gameContainer = null;
	public AdView bannerAd; 
	public boolean adLoaded = false;
	/**
	 * Static, so the count of result dialogs shown outlives one activity instance for as long as
	 * the process lives.
	 */
	public static int dialogCount;
	/**
	 * Static handle to the live activity. It is set in onCreate and cleared in release, and
	 * loadInterstitial and the how-to-use screen read it.
	 */
	public static GameScreen instance;
	/**
	 * Built by loadInterstitial. showInterstitial schedules an interstitial only while it is
	 * non-null.
	 */
	public static ScreenHolder adHelper;
	public EngineArcView boardView;
	public Vibrator vibrator;
	public Timer countdownTimer;
	public Animation scaleAnimation = null;
	/**
	 * showSuggestion fills this in demo mode with the remaining tiles in order, and a failed-level
	 * dialog appends it to the correction message.
	 */
	public String correctionText = "";
	public String logTag = GameScreen.class.getSimpleName();
	public View rootView;
	public float timeBarWidth;
	public AdView secondaryAd;
	/**
	 * Becomes true once restoreState has a usable gameEngine. onCreate and release set it back to
	 * false.
	 */
	public boolean engineReady;
	public Timer flipperTimer = null;
	public static boolean adsDisabled;
	/**
	 * True while the quit dialog is up. showCards then leaves input off, and showPlayScreen and
	 * handleDialogClose skip restarting the level.
	 */
	public boolean quitDialogOpen = false;
	public View animatedView = null;
	/**
	 * Screen code last passed to showScreen: 1 play, 2 score, 3 how-to-use, 4 home, 5 settings, 6
	 * splash, 7 help and 8 game options. onResume re-shows it, and onBackPressed branches on it.
	 */
	public static int currentScreen;
	/**
	 * Counts stops on the play screen while no result dialog is visible. It is saved in the
	 * bundle, and once it exceeds 5, showPlayScreen quits to the options menu through yes.
	 */
	public int stopCount = 0;
	public Timer timeUpTimer;
	public static int clearedLevels;
	/**
	 * Set by showCards once the tiles are covered. no() then leaves the running level alone
	 * instead of starting it again.
	 */
	public boolean timerStarted = false;
	public static HomeScreen homeScreen;
	public static ScoreScreen scoreScreen;
	/**
	 * Back presses counted on the play and score screens. It is reset whenever a screen other than
	 * play is shown, and onStop takes one off when it closes an open quit dialog.
	 */
	public int backPressCount = 0;
	public LinearLayout bodyLayout = null;
	
	/**
	 * Inflates the help layout through a HelpTextHelper that owns the container. The HTML joins a
	 * bold heading, the random-mode rules and the formatted usage and help texts, and the helper
	 * also serves as the image getter for Html.fromHtml.
	 */
	public void showHelpScreen(){
		HelpTextHelper helper = new HelpTextHelper(this, bodyLayout);
		Activity activity = helper.activity;
		helper.context = activity;
		View helpView = activity.getLayoutInflater().inflate(R.layout.helpscreen, null);
		helper.container.removeAllViews();
		helper.container.addView(helpView);
		TextView helpText = (TextView) helpView.findViewById(R.id.helpText);
		String header = "<b>" + helper.activity.getString(R.string.howtoplay) + "?</b><br/>"
				+ helper.context.getString(R.string.howtoplayRandom) + "";
		helpText.setText(Html.fromHtml(header + AppUtils.formatMessage(helper.context.getString(R.string.howtouse))
				+ AppUtils.formatMessage(helper.activity.getString(R.string.helptext)), helper, null));
	}

	/**
	 * Sends a form-encoded body such as "deviceId=abc&level=7&score=350&game_type=1". level is
	 * bestLevel and score is points cut to an int. Only the device id needs URL encoding, since
	 * the other values are digits. If building the body throws, the stack trace is printed and the
	 * request is still sent.
	 */
	public void submitScore(){
		DownloadResult req = AppUtils.buildRequest("submitScore");
		try {
			String data = "deviceId="+URLEncoder.encode(AppUtils.getDeviceId(this), "UTF-8");
			data += "&level="+gameEngine.bestLevel;
			data += "&score="+(int)gameEngine.points;
			data += "&game_type="+gameEngine.gameMode;
			req.postData = data.getBytes("UTF-8");
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		ProgressOptions options = AppUtils.createRequestOptions("", "", true, false);
		AppUtils.getRequestSender(getApplicationContext()).send(getApplicationContext(), req, options);
	}
	
	/**
	 * Builds one square Button per tile on top of the board view. Each is tileSize pixels wide, its
	 * text is textSize pixels, and its top-left margins place it at the tile's bounds.
	 */
	public void buildBoard() {
		Round logicalBoard = gameEngine.currentRound;
		ArrayList<Tile> tiles = logicalBoard.tiles;
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new arc view is made for every board. It is added before the buttons, so the
		// FrameLayout draws the buttons over the connector lines.
		boardView = new EngineArcView(this, gameEngine);
		gameContainer.addView(boardView);
		
		// tileSize is cut to whole pixels, so every button is the same square, for example 87 px
		// for a size of 87.6.
		int size = (int)logicalBoard.tileSize;
		float fontSize = gameEngine.currentRound.textSize;
		for (Tile logicalTile : tiles) {
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.TOP);
			RectF bounds = logicalTile.bounds;
			p.setMargins((int) bounds.left, (int) bounds.top, 0, 0);
			Button label = (Button) inflater.inflate(R.layout.numberlayout, null, false);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			// Modes 2 and 3 look up a letter in alphabetLabels by the tile's order, and the other
			// modes show the order itself.
			if (gameEngine.gameMode == 2 || gameEngine.gameMode == 3) {
				label.setText(GameBoard.alphabetLabels[logicalTile.order] + "");
			}
			else {
				label.setText(logicalTile.order + "");
			}
			// markMatched and showWrongPair add half the button size to left and top to reach the
			// tile's centre.
			logicalTile.left = (int) bounds.left;

			logicalTile.top = (int) bounds.top;
			// The tag lets onClick map a touched button back to its Tile, and Tile.view links the
			// other way for markMatched, uncoverTile and showCards.
			label.setTag(logicalTile);
			logicalTile.view = label;
			// A touch listener is used instead of a click listener. onTouch forwards each event it
			// receives to onClick.
			label.setOnTouchListener(this);
			gameContainer.addView(label, p);
		}
	}

	public void startLevel() {
		// The old board view loses its activity and engine links before the container is cleared.
		releaseBoard();
		inputEnabled = false;
		timerStarted = false;
		// totalScore holds only the points earned in this level, so it starts again at 0.
		gameEngine.totalScore = 0;
		cancelCountdown();
		if (gameContainer != null) {
			gameContainer.removeAllViews();
			gameContainer.invalidate();
		}
		// rootView has to be inflated by showPlayScreen before this runs. Otherwise this lookup
		// has nothing to search.
		gameContainer = (FrameLayout) rootView.findViewById(R.id.game);
		View timeUp = createTimeupView();
		// The time-up flipper goes in at index 0, so the arc view and the tile buttons added later
		// draw above it.
		gameContainer.addView(timeUp, 0);

		// Free boards that are no longer needed and take the current level's board from the cache
		GameBoard engine = gameEngine;
		// Boards are cached per level in GameBoard.tileCache so that a neighbouring level can be
		// ready before it is played.
		int level = engine.level;
		// The round just played and the board three levels back are released on their own threads,
		// so the UI thread does not wait on them.
		new Thread(engine.new TileReleaseRunnable(engine.currentRound)).start();
		new Thread(engine.new TileReleaseRunnable(GameBoard.tileCache.remove(Integer.valueOf(level - 3)))).start();
		// When the game is back at level 0 or 1, every cached board from 3 to 15 is released too,
		// which empties the look-ahead from an earlier run.
		if (level <= 1) {
			for (int i = 3; i < 16; i++) {
				new Thread(engine.new TileReleaseRunnable(GameBoard.tileCache.remove(Integer.valueOf(i)))).start();
			}
		}
		// remove takes this level's board out of the cache. If the board is missing, or its
		// background PlaceTilesThread has not placed the tiles yet, a fresh Round is laid out here
		// on the UI thread.
		engine.currentRound = GameBoard.tileCache.remove(Integer.valueOf(engine.level));
		Round board = engine.currentRound;
		if (board == null || !board.isPlaced()) {
			engine.currentRound = new Round(engine.level);
			engine.layoutTiles(engine.currentRound);
		}

		// Prepare the next and the previous level in the background
		int nextLevel = engine.level + 1;
		if (nextLevel < 16) {
			if (GameBoard.tileCache.get(nextLevel) == null) {
				Round nextBoard = new Round(nextLevel);
				GameBoard.tileCache.put(nextLevel, nextBoard);
				engine.new PlaceTilesThread(nextBoard).start();
			}
		}
		int currentLevel = engine.level;
		int previousLevel;
		// At level 0 the previous level is clamped to 0. Level 0 was just removed from the cache,
		// so a second level-0 board is placed and cached for a replay.
		if (currentLevel <= 0) {
			previousLevel = 0;
		}
		else {
			previousLevel = currentLevel - 1;
		}
		if (GameBoard.tileCache.get(previousLevel) == null) {
			Round previousBoard = new Round(previousLevel);
			GameBoard.tileCache.put(previousLevel, previousBoard);
			engine.new PlaceTilesThread(previousBoard).start();
		}

		// In gsLabel, {l} takes the level, {life} takes the lives and {s} takes the running points,
		// cut to an int. The braces are escaped because replaceAll takes a regex.
		setStartText(getString(R.string.gsLabel).replaceAll("\\{l\\}", ""+gameEngine.level)
				.replaceAll("\\{life\\}", ""+gameEngine.lives).replaceAll("\\{s\\}", ""+(int)gameEngine.points),
				false, Color.argb(127, 255, 255, 255));
		// The help button stays disabled until showCards decides whether it may be used.
		setButtonEnabled(rootView.findViewById(R.id.help), false);
	}

	/**
	 * DelayedRefreshTask runs once getTimeLimit(level) milliseconds have passed, and the time bar
	 * animates over the same span. Each call makes a new Timer, and stopTimers cancels only the
	 * one held in timeUpTimer.
	 */
	public void startTimer() {
		TimerTask timeUpTask = new DelayedRefreshTask(this);
		timeUpTimer = new Timer();
		int timeout = gameEngine.getTimeLimit(gameEngine.level);
		startTimeBar(timeout);
		timeUpTimer.schedule(timeUpTask, timeout);
		inputEnabled = false;
	}

	/**
	 * Turns face up every tile still left in sortedTiles, then redraws the connector view once for
	 * all of them.
	 */
	public void revealAll() {
		for (Tile logicalTile : gameEngine.currentRound.sortedTiles) {
			uncoverTile(logicalTile);
		}
		boardView.invalidate();
	}

	/**
	 * takeFirstCard gives the tile the engine expects next, and the two tiles are compared by
	 * order. On a match the expected tile is marked, and on a miss showWrongPair runs. Either way
	 * the touched button is then disabled.
	 */
	public void onTileSelected(Tile logicalTile) {
		Button label = (Button) logicalTile.view;
		Tile selected = gameEngine.takeFirstCard();
		View selectedView = selected.view;
		if (selectedView != null) {
			selectedView.clearAnimation();
			selectedView.setAnimation(null);
		}
		if (selected.order == logicalTile.order) {
			markMatched(selected);
		}
		else {
			showWrongPair(selected, logicalTile);
		}
		label.setEnabled(false);
	}

	public void markMatched(Tile logicalTile) {
		Button myLabel = (Button) logicalTile.view;
		// Animation errors are caught and printed, so the tile is still marked when clearing
		// fails.
		try {
			myLabel.clearAnimation();
			myLabel.setAnimation(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (Settings2.vibrateEnabled && vibrator != null) {
			vibrator.vibrate(25);
		}
		myLabel.setEnabled(false);
		myLabel.setBackgroundResource(R.drawable.round_button);
		
		if (gameEngine.gameMode == 2 || gameEngine.gameMode == 3) {
			myLabel.setText(GameBoard.alphabetLabels[logicalTile.order] + "");
		}
		else {
			myLabel.setText(logicalTile.order + "");
		}
		
		// The connector runs from the tile's centre to the round's lastX and lastY. For example, a
		// 60 px button at left 100 and top 40 gives the point (130, 70).
		gameEngine.addConnector(logicalTile.left + myLabel.getWidth() / 2,
				logicalTile.top + myLabel.getHeight() / 2, 
				gameEngine.currentRound.lastX,
				gameEngine.currentRound.lastY);
		boardView.invalidate();
		playSoundCorrect();
		// The round counts as cleared only when no tiles remain in sortedTiles.
		int remaining = gameEngine.currentRound.sortedTiles.size();
		
		if (remaining == 0) {
			gameEngine.currentRound.endTime = System.currentTimeMillis();
			// timeTaken is measured from the startTime that showCards set when the tiles were
			// covered.
			long timeTaken = gameEngine.currentRound.endTime - gameEngine.currentRound.startTime;
			playSoundSuccess();
			// Clearing level 2 in demo mode ends demo mode and commits that to the settings
			// preferences, so later launches start without it.
			if(gameEngine.level ==2 && Settings2.demoMode){
				Settings2.demoMode = false;
				String name = Settings2.prefsName;
				SharedPreferences prefs = getSharedPreferences(name, 0);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(Settings2.demoKey, false);
				editor.commit();
			}
			// level5WithoutLife is set only on a clear of level 5 with exactly 4 lives.
			if (!gameEngine.isLevel5WithoutLife()
					&& gameEngine.level == 5 && gameEngine.lives == 4) {
				gameEngine.level5WithoutLife = true;
			}
			
			gameEngine.addTimeBonus(timeTaken, gameEngine.level);
			int level = gameEngine.level;
			// points carries the running total and totalScore the points for this level. Both get
			// the step for the level just cleared.
			gameEngine.points += GameBoard.scoreSteps[level];
			gameEngine.totalScore +=  GameBoard.scoreSteps[level];
			// bestLevel keeps the best level reached, which submitScore reports. Only when 4, 7,
			// 10 or 12 becomes the new best does the player gain a life and set lifeGained, which
			// the success dialog clears.
			if (level > gameEngine.bestLevel) {
				gameEngine.bestLevel = level;
				if(gameEngine.bestLevel == 4 || gameEngine.bestLevel == 7
						|| gameEngine.bestLevel == 10 || gameEngine.bestLevel == 12){
					gameEngine.lifeGained = true;
					gameEngine.lives += 1;
				}
			} 
			// The level stops at 16, and at 16 onStartClicked sends the player to the score
			// screen.
			if (gameEngine.level < 16) {
				gameEngine.level++;
			}
			setButtonEnabled(rootView.findViewById(R.id.help), false);
			Timer timer = new Timer();
			TimerTask clearedTask = new DelayedStartTask(this);
			// DelayedStartTask runs 200 ms later on the timer's thread. Input stays off until the
			// next level shows its cards.
			timer.schedule(clearedTask, 200);
			inputEnabled = false;
			
		}
	}

	public void showScoreScreen(Bundle savedInstanceState) {
		// A restored score screen has sent its game already.
		if (savedInstanceState == null) {
			submitScore();
		}
		
		// The score screen reads the finished game from AppUtils.finishedGame. The ScoreScreen
		// object is kept in a static field and reused until release clears it.
		AppUtils.finishedGame = gameEngine;
		AppUtils.logAnalyticsEvent(this, "score", "scoreObtained", null, null);
		
		// Show score dialog
		if (scoreScreen == null) {
			scoreScreen = new ScoreScreen(this, bodyLayout, gameHelper);
		}
		
		scoreScreen.showScoreView(savedInstanceState);
	}
	
	@Override
	public void onSignInSucceeded() {
		// After a successful sign-in the sign-in button is hidden. onSignInFailed shows it again.
		View signInButton = findViewById(R.id.sign_in_button);
		if (signInButton != null) {
			signInButton.setVisibility(View.GONE);
		}
		
		int signInAction = AppUtils.signInAction;
		// signInAction picks what opens after sign-in: 1 opens achievements, and 2 submits the
		// points and opens the leaderboard. It is cleared, so a later sign-in opens nothing.
		if (signInAction == 1) {
			// Request codes 0 and 1 come back to onActivityResult, which only logs them.
			startActivityForResult(
					Games.Achievements.getAchievementsIntent(
					gameHelper.getApiClient()), 0);
		} else if (signInAction == 2) {
			Games.Leaderboards.submitScore(
			gameHelper.getApiClient(),
			gameEngine.getLeaderboardTitle(this),
			(int) gameEngine.points);
			startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(
					gameHelper.getApiClient(),
					gameEngine.getLeaderboardTitle(this)), 
					1);
		}
		
		AppUtils.signInAction = 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		engineReady = false;
		// A purchase turns ads off for this session. The ad strip is hidden below, and
		// loadBannerAds and loadInterstitial do nothing.
		adsDisabled = AppUtils.isPurchased(this);

		// The title-less window feature has to be requested before the content is set, so it comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		D.a().a(this, "ca-app-pub-0000000000000000~0000000000", null, null);
		
		instance = this;
		
		// Load settings
		new Settings2(this);
		AppUtils.buildDeviceJson(this);
		
		setContentView(R.layout.baselayout);
		if (adsDisabled) {
			findViewById(R.id.AdLl).setVisibility(View.GONE);
		}
		
		bodyLayout = (LinearLayout) findViewById(R.id.body);
		
		// A fresh launch shows the splash and restores state later. A restore marks the game
		// started and runs restoreState right away.
		if (savedInstanceState == null) {
			// splash screen
			currentScreen = 6;
			GameStartHelper startHelp = new GameStartHelper();
			LinearLayout layout = bodyLayout;
			GameStartHelper.started = false;
			View splash = getLayoutInflater().inflate(R.layout.splash, null);
			layout.removeAllViews();
			layout.addView(splash);
			((LinearLayout) splash.findViewById(R.id.btll)).setMinimumHeight((int) (AppUtils.screenHeight * 0.67F));
			((TextView) findViewById(R.id.loading))
					.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mybutton.ttf"));
			// WaitTask runs after 2000 ms and brings the splash phase to an end.
			new Timer().schedule(startHelp.new WaitTask(this), 2000);
			
			// On the first install a one-time report goes out with the device id, manufacturer,
			// model, SDK level, two resource strings and the text of the layoutused layout. Later
			// launches request the app config instead.
			boolean installed = AppUtils.isInstalled(this);
			if (!installed) {
				// If inflating the layoutused layout fails, the trace is printed and an empty
				// value is sent.
				String layoutUsed = "";
				try {
					View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layoutused, null, false);
					if (v != null) {
						TextView tv = (TextView)v.findViewById(R.id.layoutUsed);
						if (tv != null) {
							layoutUsed = tv.getText().toString();
						}
					}
				}
				catch (Exception ex) {
				    ex.printStackTrace();
				}
				// send unique installation
				DownloadResult req = AppUtils.buildRequest("installedV1_6");
				try {
					String deviceId = URLEncoder.encode(AppUtils.getDeviceId(this), "UTF-8");
					String os = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
					String model = URLEncoder.encode(Build.MODEL, "UTF-8");
					int sdkVersion = Build.VERSION.SDK_INT;
					String sdkVersionNum = URLEncoder.encode(sdkVersion+"", "UTF-8");
					String valuesFrom = URLEncoder.encode(getString(R.string.valuesFrom)+"", "UTF-8");
					layoutUsed = URLEncoder.encode(layoutUsed+"", "UTF-8");
					String res = URLEncoder.encode(getString(R.string.language), "UTF-8");
					String data = "deviceId="+deviceId+"&manu="+os+"&model="+model+"&versionSdk="+sdkVersionNum
							+"&valuesFrom="+valuesFrom+"&layoutUsed="+layoutUsed
							+"&resLang="+res;
					req.postData = data.getBytes("UTF-8");
				}
				catch (Exception ex) {
				    ex.printStackTrace();
				}
				ProgressOptions options = AppUtils.createRequestOptions("", "", true, false);
				AppUtils.getRequestSender(getApplicationContext()).send(getApplicationContext(), req, options);				
			}
			else {
				AppUtils.requestAppConfig(getApplicationContext());
			}
			
			String prefsName = "";
			// vCode keeps the app code written on the last launch. A stored value from 1 to 24
			// sets AppUtils.initialized, which shows the extra game modes in the options menu. A
			// first run reads 0 and does not set it. The current appCode is stored afterwards.
			int oldCode =  getSharedPreferences(prefsName, 0).getInt("vCode", 0);
			boolean oldInstalled = (oldCode != 0 && oldCode <= 24);
			if (oldInstalled) {
				AppUtils.initialized = true;
			}
			getSharedPreferences(prefsName, 0).edit().putInt("vCode", AppUtils.appCode).commit();
			
			// RestoreTask posts GameScreenRunnable to the UI thread 100 ms later, since views
			// may only be touched on that thread.
			TimerTask delayedStart = new RestoreTask(savedInstanceState);
			Timer timer = new Timer();
			timer.schedule(delayedStart, 100);
		}
		else {
			GameStartHelper.started = true;
			restoreState(savedInstanceState);
		}
	}
	
	/**
	 * Marks the app as rated before fetching the app config.
	 */
	public void rateAppOnBack(View v) {
		AppUtils.setRatedApp(this, true);
		AppUtils.getAppConfig(this);
	}
	
	/**
	 * While input is on, help takes the next expected tile and marks it matched at the cost of one
	 * life. The button is disabled, so it works once per level until showCards enables it again.
	 * The status text is then refreshed with the new lives.
	 */
	public void onHelp(View b) {
		if (!inputEnabled) {
			return;
		}
		AppUtils.logAnalyticsEvent(this, "menu", "help", null, null);
		
		setButtonEnabled(b, false);
		Tile memTile = gameEngine.takeFirstCard();
		if (memTile != null) {
			View tileView = memTile.view;
			if (tileView != null) {
				markMatched(memTile);
				gameEngine.lives--;
			}
		}
		setStartText(getString(R.string.gsLabel).replaceAll("\\{l\\}", ""+gameEngine.level)
				.replaceAll("\\{life\\}", ""+gameEngine.lives).replaceAll("\\{s\\}", ""+(int)gameEngine.points),
				false, Color.argb(127, 255, 255, 255));
	}

	/**
	 * A tile turned face up is disabled, gets the uncovered background and shows its label in
	 * black.
	 */
	public final void uncoverTile(Tile logicalTile) {
		Button label = (Button) logicalTile.view;
		label.setEnabled(false);
		label.setBackgroundResource(R.drawable.uncovered);
		if (gameEngine.gameMode == 2 || gameEngine.gameMode == 3) {
			String number = GameBoard.alphabetLabels[logicalTile.order] + "";
			label.setText(number);
		}
		else {
			String number = logicalTile.order + "";
			label.setText(number);
		}
		label.setTextColor(Color.BLACK);
	}

	public void showWrongPair(Tile expectedTile, Tile touchedTile) {
		Button firstCard = (Button) expectedTile.view;
		uncoverTile(expectedTile);
		// This assumes a level has level + 1 tiles. For example, level 6 has 7 tiles; with 3 still
		// in sortedTiles, removedTiles is 4, step is 2 and scoreSteps[2] is added.
		int removedTiles = gameEngine.level + 1 - gameEngine.currentRound.sortedTiles.size();
		int step = removedTiles - 2;
		int points = 0;
		// Points are given only when step falls in 0..15 and that step is positive. Otherwise
		// points stays 0.
		if (gameEngine.getScoreStep(step) > 0 && step > -1
				&& step < 16) {
			points = GameBoard.scoreSteps[step];
		}
		gameEngine.points += points;
		gameEngine.totalScore += points;
		// A miss costs one life and drops the level by one, stopping at 0, so the next startLevel
		// replays a lower level.
		gameEngine.lives--;

		if (gameEngine.level > 0) {
			gameEngine.level--;
		}
		
		if (Settings2.vibrateEnabled && vibrator != null) {
			vibrator.vibrate(200);
		}
		
		// Every remaining tile is turned face up, input stops and the demo countdown is cancelled
		// before the connectors are drawn.
		revealAll();
		inputEnabled = false;
		cancelCountdown();
		// A connector goes to the expected tile first and then to each remaining tile. Every one
		// is offset by the first card's half size.
		gameEngine.addConnector(expectedTile.left + firstCard.getWidth() / 2,
				expectedTile.top + firstCard.getHeight() / 2, 
				gameEngine.currentRound.lastX,
				gameEngine.currentRound.lastY);
		
		for (Tile logicalTile : gameEngine.currentRound.sortedTiles) {
			gameEngine.addConnector(logicalTile.left + firstCard.getWidth() / 2,
					logicalTile.top + firstCard.getHeight() / 2, 
					gameEngine.currentRound.lastX,
					gameEngine.currentRound.lastY);
		}
		// The touched tile shakes and turns to the wrong-tile style with white text.
		Button wrongTile = (Button) touchedTile.view;
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
		wrongTile.startAnimation(anim);
		wrongTile.setBackgroundResource(R.drawable.wronground_button);
		wrongTile.setTextColor(Color.WHITE);
		if (gameEngine.gameMode == 2 || gameEngine.gameMode == 3) {
			String number = GameBoard.alphabetLabels[touchedTile.order] + "";
			wrongTile.setText(number);
		}
		else {
			String number = touchedTile.order + "";
			wrongTile.setText(number);
		}
		boardView.invalidate();
		playSoundWrong();
		// HelpTask runs 1000 ms later on the timer's thread, so the revealed board stays on screen
		// for a second.
		TimerTask delayTask = new HelpTask(this);
		Timer timer = new Timer();
		timer.schedule(delayTask, 1000);
	}

	public void restoreState(Bundle savedInstanceState) {
		// The scale animation is kept so that showResultDialog can pulse the play button in demo
		// mode.
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
		LayoutInflater inflater = getLayoutInflater();
		RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog, null);
		// The result dialog and the level-clear overlays are added on top of the base layout.
		// addContentView adds them again on each call, so this should run once per activity.
		addContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		View gameClearView = inflater.inflate(R.layout.cleardialog, null);
		if (adsDisabled) {
			gameClearView.findViewById(R.id.adView123).setVisibility(View.GONE);
		}
		addContentView(gameClearView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		if (savedInstanceState != null) {
			// These keys are the ones written by onSaveInstanceState.
			currentScreen = savedInstanceState.getInt("currentScreen");
			stopCount = savedInstanceState.getInt("backOrStopCounter");
			gameEngine = (GameBoard) savedInstanceState.getParcelable("GameEngine");
			GameBoard engine = gameEngine;
			// The unparcelled engine gets its context, resources and stroke size set again before
			// use. One saved before the delayed start made it is built new below.
			if (engine != null) {
				engine.resources = (engine.context = getApplicationContext()).getResources();
				engine.strokeSize = (int) engine.resources.getDimension(R.dimen.connectorStrokeSize);
			}
			SoundManager.getInstance(getApplicationContext());
			loadBannerAds();
		}
		else {
			gameEngine = new GameBoard(getApplicationContext());
		}
		if (gameEngine == null)
			gameEngine = new GameBoard(getApplicationContext());
		if (vibrator == null && Settings2.vibrateEnabled) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
		engineReady = true;
		// A game with no lives left goes straight to the score screen.
		if (gameEngine.lives <= 0) {
			showScreen(savedInstanceState, this, bodyLayout, 2);
		}
	}

	/**
	 * Each call counts the dialog. On success it clears lifeGained and counts a cleared level. On
	 * failure in demo mode the body starts with the correct order. Below that come this level's
	 * totalScore and the running points, as in "Points: 120\nTotal: 560".
	 */
	public void showResultDialog(boolean isSuccess) {
		dialogCount++;
		
		View dialog = findViewById(R.id.successFailureDialog);
		dialog.setVisibility(View.VISIBLE);
		
		TextView diagTextView = (TextView) dialog.findViewById(R.id.textDialog);
		String resultText = "";
		if (isSuccess) {
			diagTextView.setText(getString(R.string.levelCleared));
			if(gameEngine.lifeGained){
				gameEngine.lifeGained = false;
			}
			clearedLevels++;
		} else {
			if (Settings2.demoMode) {
				String correction = getString(R.string.correctionMsg) + correctionText+"\n";
				if (gameEngine.gameMode == 2 || gameEngine.gameMode == 3) {
					resultText = getString(R.string.correctionMsgAlpha) + correctionText+"\n";
				}
				else {
					resultText = correction;
				}
			}
			diagTextView.setText(getString(R.string.levelFailed));
		}
		TextView pointsTxtView = (TextView) dialog.findViewById(R.id.textBody);
		
		resultText = resultText + getString(R.string.pointsGained) + gameEngine.totalScore 
				+"\n" + getString(R.string.totalPoints)
				+ (int)gameEngine.points;
		
		pointsTxtView.setText(resultText);
		ImageButton myButton = (ImageButton) dialog.findViewById(R.id.play);
		if (Settings2.demoMode) {
			myButton.startAnimation(scaleAnimation);
		}
		// HideOnClickListener is given the dialog and the button that closes it.
		View.OnClickListener closeDialogBtnListener = new HideOnClickListener(this, dialog, myButton);
		myButton.setOnClickListener(closeDialogBtnListener);
	}

	/**
	 * The level parameter is a screen code, not a game level. A null container falls back to
	 * bodyLayout. After the screen is chosen, the code is stored in currentScreen.
	 */
	public void showScreen(Bundle savedInstanceState, Activity context, LinearLayout container, int level) {
		
		if (container == null) {
			container = bodyLayout;
		}
		
		if (level == 3) {
			// How-to-use screen
			HowToUseClickListener myLabel = new HowToUseClickListener(context, container);
			LayoutInflater inflater;
			int layoutId;
			// Screens shorter than 800 px get the compact how-to-use layout.
			if (AppUtils.screenHeight < 800) {
				inflater = myLabel.activity.getLayoutInflater();
				layoutId = R.layout.howtouse320;
			}
			else {
				inflater = myLabel.activity.getLayoutInflater();
				layoutId = R.layout.howtouse;
			}
			View gameOptions = inflater.inflate(layoutId, null);
			myLabel.container.removeAllViews();
			myLabel.container.addView(gameOptions);
			
			TextView helpText = (TextView) gameOptions.findViewById(R.id.helpText);
			String header =  AppUtils.formatMessage(myLabel.activity.getString(R.string.howtouse));
			// The game mode is read through the static instance, and each mode from 0 to 3 puts
			// its own rules before the usage text.
			int gameType = GameScreen.instance.gameEngine.gameMode;
			if (gameType == 0) { 
				header =  myLabel.activity.getString(R.string.howtoplayRandom) + header;
			}
			else if (gameType == 1) {
				header =  myLabel.activity.getString(R.string.howtoplaySequence) + header;
			}
			else if (gameType == 2) {
				header =  myLabel.activity.getString(R.string.howtoplayRandomAlpha) + header;
			}
			else if (gameType == 3) {
				header =  myLabel.activity.getString(R.string.howtoplaySequence_alpha) + header;
			}
			helpText.setText(Html.fromHtml(header, new HelpTextHelper(myLabel.activity), null));
			View help = myLabel.activity.findViewById(R.id.startHowToUse);
			help.setOnClickListener(myLabel);
		}
		else if (level == 8) {
			// Game options menu
			GameMenuListener myLabel = new GameMenuListener(context, container, gameEngine);
			LayoutInflater inflater;
			inflater = myLabel.activity.getLayoutInflater();
			View gameOptions = inflater.inflate(R.layout.gameoptions, null);
			myLabel.menuLayout.removeAllViews();
			myLabel.menuLayout.addView(gameOptions);
			
			// The three extra mode buttons appear only once AppUtils.initialized is set.
			if (AppUtils.initialized) {
				gameOptions.findViewById(R.id.newranalpha).setVisibility(View.VISIBLE);
				gameOptions.findViewById(R.id.newseq).setVisibility(View.VISIBLE);
				gameOptions.findViewById(R.id.newseqalpha).setVisibility(View.VISIBLE);
			}

			gameOptions.findViewById(R.id.sequence_number).setOnClickListener(myLabel);
			gameOptions.findViewById(R.id.random_number).setOnClickListener(myLabel);
			gameOptions.findViewById(R.id.alphabets).setOnClickListener(myLabel);
			gameOptions.findViewById(R.id.moreapps).setOnClickListener(myLabel);
			gameOptions.findViewById(R.id.seq_alphabets).setOnClickListener(myLabel);
			
			// Each of the four modes, 0 to 3, shows its own high score in its own view.
			myLabel.showHighScore(gameOptions, 0, R.id.rannumHS);
			myLabel.showHighScore(gameOptions, 1, R.id.seqNumHS);
			myLabel.showHighScore(gameOptions, 3, R.id.seqAlphaHS);
			myLabel.showHighScore(gameOptions, 2, R.id.ranAlphaHS);
		}
		else if (level == 2) {
			// onResume re-shows currentScreen. Without this check, returning to the score screen
			// would submit the score again. Only a change of screen or a restore shows it.
			if (currentScreen != level || savedInstanceState != null) {
				showScoreScreen(savedInstanceState);
			}
		}
		else if (level == 1) {
			showPlayScreen(savedInstanceState);
		}
		else if (level == 4) {
			// Showing home resets the engine, so the next game starts fresh.
			if(gameEngine != null){
				gameEngine.reset();}
			showHomeScreen(currentScreen);
			onScreenShown(5);
		}
		else if (level == 5) {
			showSettings();
		}
		else if (level == 7) {
			showHelpScreen();
		}
		currentScreen = level;
		// Leaving the play screen clears the timer flag and both the back and stop counters.
		if (level != 1) {
			timerStarted = false;
			backPressCount = 0;
			stopCount = 0;
		}
		// Every screen except the splash brings the ad views back after 500 ms through
		// ShowViewsTask.
		if (level != 6) {
			scheduleShowAds(500);
		}
	}

	/**
	 * Both ad views load their own request. Only the banner gets an AdListener, and if ads are
	 * off, the ad strip is hidden instead.
	 */
	public void loadBannerAds() {
		if (!adsDisabled) {
			bannerAd = (AdView) findViewById(R.id.adViewBanner);
			if (bannerAd != null) {
				AdRequest adRequest = buildAdRequest();
				bannerAd.setAdListener(new AdListener(this));
				bannerAd.loadAd(adRequest);
			}
			secondaryAd = (AdView) findViewById(R.id.adView123);
			if (secondaryAd != null) {
				AdRequest adRequest = buildAdRequest();
				secondaryAd.loadAd(adRequest);
			}
		}
		else {
			findViewById(R.id.AdLl).setVisibility(View.GONE);
		}
	}

	/**
	 * Drops the links from views, the engine and the static fields back to this activity, so
	 * onDestroy leaves nothing holding it. The countdown is cancelled along the way.
	 */
	public void release() {
		engineReady = false;
		if (gameContainer != null) {
			gameContainer.removeAllViews();
			gameContainer = null;
		}
		gameEngine = null;
		if (boardView != null) {
			boardView.activity = null;
			boardView.engine = null;
			boardView = null;
		}
		if (vibrator != null) {
			vibrator = null;
		}
		cancelCountdown();
		correctionText = null;
		if (animatedView != null) {
			animatedView = null;
		}
		bodyLayout = null;
		scoreScreen = null;
		adHelper = null;
		instance = null;
		homeScreen = null;
	}

	/**
	 * Clears the arc view's links to this activity and the engine before the reference is dropped.
	 */
	public void releaseBoard() {
		if (boardView != null) {
			boardView.activity = null;
			boardView.engine = null;
		}
		boardView = null;
	}

	/**
	 * Runs only in demo mode. It shows a 3000 ms toast with the remaining tiles in order, using
	 * letters such as "[A, B, C]" in modes 2 and 3 and the list's own text otherwise. It then
	 * starts TileAnimationTask every 1000 ms, after a 1000 ms delay, on countdownTimer. The cancel
	 * first keeps a single countdown running.
	 */
	public void showSuggestion() {
		cancelCountdown();
		if (Settings2.demoMode) {
		correctionText = gameEngine.currentRound.sortedTiles.toString();
		
		if (gameEngine.gameMode == 2 || gameEngine.gameMode == 3) {
			correctionText = "[";
			for (Tile tile : gameEngine.currentRound.sortedTiles) {
				if (!correctionText.equals("[")) {
					correctionText += ", ";
				}
				correctionText += GameBoard.alphabetLabels[tile.order];
			}
			correctionText += "]";
			
		AppUtils.showToast(this, getString(R.string.suggestionMsgAlpha)+ "<br>"+correctionText, 3000, false);
			
		}
		else {
			AppUtils.showToast(this, getString(R.string.suggestionMsg)+ "<br>"+correctionText, 3000, false);
		}
		countdownTimer = new Timer();
		TimerTask autoReveal = new TileAnimationTask(this);
		countdownTimer.schedule(autoReveal, 1000, 1000);
		}
	}

	public void onStartClicked() {
		// With lives left, a level below 16 starts directly. At 16, as with no lives, the score
		// screen follows, and it submits the score.
		if (gameEngine.lives > 0){
			if (gameEngine.level < 16) {
				startLevel();
				return;
			}
		}
		showScreen(null, this, bodyLayout, 2);
	}

	/**
	 * Synchronized on the activity, so calls from timer threads and the UI thread run one at a
	 * time. Any error while cancelling is ignored.
	 */
	public synchronized void cancelCountdown() {
		if (countdownTimer != null) {
			try {
				countdownTimer.cancel();
				countdownTimer = null;
				if (animatedView != null) {
					animatedView.clearAnimation();
					animatedView.setAnimation(null);
				}
			}
			catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Covers the board and starts the round's clock. Help costs a life, so its button is enabled
	 * only while more than one life remains.
	 */
	public void showCards() {
		timerStarted = true;
		long startTime = System.currentTimeMillis();
		gameEngine.currentRound.startTime = startTime;
		
		if (gameEngine.lives <= 1) {
			setButtonEnabled(rootView.findViewById(R.id.help), false);
		}
		else {
			setButtonEnabled(rootView.findViewById(R.id.help), true);
		}
		
		for (Tile logicalTile : gameEngine.currentRound.tiles) {
			if (logicalTile == null) {
				continue;
			}
			Button label = (Button) logicalTile.view;
			if (label != null) {
				// Debug mode leaves the labels showing on the covered tiles.
				if (!Settings2.debugMode) {
					label.setText("");
				}
				label.setBackgroundResource(R.drawable.cover);
			}
		}
		showSuggestion();
		
		if (!quitDialogOpen) {
			inputEnabled = true;
		}
	}
	
	public void playSoundCorrect() {
		SoundManager manager = SoundManager.getInstance(getApplicationContext());
		manager.play(SoundManager.soundCorrect, 0, 0, 0);
	}
	
	public void playSoundWrong() {
		SoundManager manager = SoundManager.getInstance(getApplicationContext());
		manager.play(SoundManager.soundWrong, 0, 0, 0);
	}
	
	public void playSoundSuccess() {
		SoundManager manager = SoundManager.getInstance(getApplicationContext());
		manager.play(SoundManager.soundSuccess, 0, 0, 0);
	}
	
	public void playSoundStart() {
		SoundManager manager = SoundManager.getInstance(getApplicationContext());
		manager.play(SoundManager.soundStart, 0, 0, 2);
	}
	
	/**
	 * Only TextViews, Buttons included, are changed. A disabled one gets white text at half alpha
	 * (127 of 255).
	 */
	public void setButtonEnabled(View btn, boolean enabled) {
		if (btn instanceof TextView) {
			TextView label = (TextView) btn;
			label.setEnabled(enabled);
			int color = Color.WHITE;
			if (!enabled) {
				color = Color.argb(127, 255, 255, 255);
			}
			label.setTextColor(color);
		}
	}
	
	public void setStartText(String text, boolean enabled, int color) {
		((TextView) rootView.findViewById(R.id.starttest)).setText(text);
	}
	
	/**
	 * More than five stops during play abandons the game through yes. Otherwise the play layout is
	 * rebuilt and a level started, but only when neither the quit dialog nor the result dialog is
	 * showing.
	 */
	public void showPlayScreen(Bundle savedInstanceState) {
		if (stopCount > 5) {
			yes(null);
			return; 
		}
		
		View dialog = findViewById(R.id.successFailureDialog);
		
		if (!quitDialogOpen && (dialog == null || dialog.getVisibility() != View.VISIBLE)) {
			
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.activity_main, null, false);
			bodyLayout.removeAllViews();
			bodyLayout.addView(rootView);
	
			handleDialogClose(0);
		}
	}

	/**
	 * The secondary ad is hidden at once, and ShowViewsTask brings the views back after timeMs.
	 */
	public void scheduleShowAds(int timeMs) {
		if (secondaryAd != null) {
			secondaryAd.setVisibility(View.GONE);
		}
		TimerTask timerTask = new ShowViewsTask(this);
		Timer timer = new Timer();
		timer.schedule(timerTask, timeMs);
	}
	
	/**
	 * The interstitial is shown by MenuDismissTask 300 ms later, and only if loadInterstitial
	 * built a holder.
	 */
	public void showInterstitial() {
		if (!adsDisabled && adHelper != null) {
			Timer timer = new Timer();
			TimerTask delayedAd = new MenuDismissTask(this);
			timer.schedule(delayedAd, 300);
		}
	}
	
	/**
	 * 0 starts a level directly. 4 restarts one only when the quit dialog is closed and the result
	 * dialog exists but is hidden. Any other positive value does nothing.
	 */
	public void handleDialogClose(int oldLevel) {
		if (oldLevel > 0) {
			if (oldLevel == 4 && !quitDialogOpen) {
				View resultDialog = findViewById(R.id.successFailureDialog);
				if (resultDialog != null && resultDialog.getVisibility() != View.VISIBLE) {
					startLevel();
				}
			}
		} else {
			startLevel();
		}
	}
	
	/**
	 * Every banner request is built the same way, with five fixed strings added through the
	 * builder.
	 */
	public AdRequest buildAdRequest() {
		AdRequest.Builder requestB = new AdRequest.Builder();
        requestB.a.a("B3EEABB8EE11C2BE770B684D95219ECB");
        requestB.a.a("4D9A11A7041AE97355F24638B27159A6");
        requestB.a.a("25814BA6A2A1610FB6C529258237B69C");
        requestB.a.a("93FD133CF1BCC864F0155DC22B28EB0B");
        requestB.a.a("6E1A0D7DE9623FFD0C2F4D348A6D80A2");
		AdRequest adRequest = requestB.build();
		return adRequest;
	}
	
	/**
	 * Static, so it reads instance and needs onCreate to have run. It replaces any earlier holder
	 * with a new interstitial and starts loading it.
	 */
	public static void loadInterstitial() {
		if (!adsDisabled) {
			adHelper = new ScreenHolder(instance);
			ScreenHolder holder = adHelper;
			holder.activity.getString(R.string.admobAppIdAuto);
			holder.interstitialAd = new InterstitialAd(holder.activity);
			AdRequest adRequest = new AdRequest.Builder().build();
			holder.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			holder.interstitialAd.a_5.a(adRequest.a);
		}
	}
	
	public void onScreenShown(int screen) {
	}
	
	/**
	 * The HomeScreen is built once and reused through its static field until release clears it.
	 */
	public void showHomeScreen(int a) {
		if (homeScreen == null) {
			homeScreen = new HomeScreen(this, bodyLayout, gameHelper);
		}
		homeScreen.setupView(null, a);
	}
	
	/**
	 * Builds the flipper shown under the board. It flips with fade-in and fade-out animations,
	 * FlipperTask runs after 3000 ms, and the start sound plays. stopTimers stops both the
	 * flipping and that timer.
	 */
	public View createTimeupView() {
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View startTestView = inflater.inflate(R.layout.flipper, null, false);
		
		ViewFlipper textLabel = (ViewFlipper) startTestView.findViewById(R.id.viewFlipper);
		
		textLabel.setAutoStart(true);
		 flipperTimer = new Timer();
		if (flipperTimer != null) {
			flipperTimer.schedule(new FlipperTask(this, textLabel), 3000);
		}
		textLabel.startFlipping();
		// Load the in and out animations
		Animation fadeIn = AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
		Animation fadeOut = AnimationUtils.loadAnimation(this,android.R.anim.fade_out);
		textLabel.setInAnimation(fadeIn);
		textLabel.setOutAnimation(fadeOut);
		playSoundStart();
		return startTestView;
	}
	
	/**
	 * Stops everything that runs during a level: the flipper, its timer, the time-up timer and the
	 * demo countdown. The time bar is then hidden. rootView must already be set.
	 */
	public void stopTimers() {
		
		ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		try {
			if (viewFlipper != null && viewFlipper.isFlipping()) {
				viewFlipper.stopFlipping();
			}
			if (flipperTimer != null) {
				flipperTimer.cancel();
			}
		}
		catch (Exception ex) {
		    ex.printStackTrace();
		}
		
		if (timeUpTimer != null) {
			timeUpTimer.cancel();
		}
		cancelCountdown();
		View timeBar = rootView.findViewById(R.id.timeup);
		if (timeBar != null) {
			timeBar.setVisibility(View.INVISIBLE);
			timeBar.clearAnimation();
		}
	}
	
	@Override
	public void onClick(View v) {
		v.clearAnimation();
		// The start label starts the next level whether input is on or not. Any other view reaches
		// here only from a tile button, whose tag holds its Tile.
		if (v.getId() == R.id.starttest) {
			onStartClicked();
		}
		else if (inputEnabled) {
			Tile logicalTile = (Tile) v.getTag();
			onTileSelected(logicalTile);
		}
	}
	
	/**
	 * On the home screen this closes the activity. Elsewhere it may show an interstitial, resets
	 * the engine, releases its tiles and returns to the options menu.
	 */
	public void yes(View v) {
		AppUtils.logAnalyticsEvent(this, "dialog", "yes", null, null);
		if (currentScreen == 4) {
			finish();
		}
		else {
			showInterstitial();
			gameEngine.reset();
			gameEngine.releaseTiles();
			continueGame();
		}
	}
	
	/**
	 * Stops are counted only while the result dialog exists and is hidden.
	 */
	public void countStop() {
		View dialog = findViewById(R.id.successFailureDialog);
		if (dialog == null || dialog.getVisibility() == View.VISIBLE) {
			return;
		}
		stopCount++;
	}
	
	public void backPressDecrement() {
		if (backPressCount > 0) {
			backPressCount--;
		}
	}
	
	/**
	 * Closes the quit dialog and turns input back on. On the play screen a new level starts only
	 * if the tiles were not yet covered and no result dialog is showing. A null view means the
	 * call came from back or onStop, and those calls are not logged.
	 */
	public void no(View v) {
		inputEnabled = true;
		quitDialogOpen = false;
		findViewById(R.id.quitDialog).setVisibility(View.INVISIBLE);
		if (currentScreen == 1) {
			if (v != null) {
				AppUtils.logAnalyticsEvent(this, "dialog", "no", null, null);
			}
			
			View resultSheet = findViewById(R.id.successFailureDialog);
			if (timerStarted) {
				return;
			}
			if (resultSheet != null && resultSheet.getVisibility() != View.VISIBLE) {
				startLevel();
			}
		}
	}
	
	/**
	 * Clears both dialogs and opens the game options menu. The score screen's plus-one button is
	 * removed if that screen exists.
	 */
	public void continueGame() {
		inputEnabled = true;
		quitDialogOpen = false;
		
		View quitDialog = findViewById(R.id.quitDialog);
		if (quitDialog != null) { 
			quitDialog.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.successFailureDialog).setVisibility(View.INVISIBLE);
		
		showScreen(null, this, bodyLayout, 8);
		if (scoreScreen != null) {
			scoreScreen.removePlusOneButton();
		}
	}
	
	/**
	 * For example, on the play screen: press 1 opens the quit dialog, press 2 closes it, press 3
	 * opens it again and press 4 closes it with a toast. Press 5 brings the count to 3, which
	 * stops sound and timers and quits through yes. The score screen follows the same count
	 * without the feedback and rate buttons.
	 */
	@Override
	public void onBackPressed() {
		
		if (currentScreen == 3) {
			instance.showScreen(null, this, bodyLayout, 8);
		}
		else if (currentScreen == 5) {
			instance.showScreen(null, this, bodyLayout, 4);
		}
		else if (currentScreen == 4) {
			finish();
		}
		else if (currentScreen == 1) {
			if (!quitDialogOpen) {
				backPressCount++;
				if (backPressCount > 2) {
					SoundManager manager = SoundManager.getInstance(getApplicationContext());
					manager.stop();
					stopTimers();
					yes(null);
					return;
				}
				AppUtils.logAnalyticsEvent(this, "dialog", "backPressed", null, null);
				quitDialogOpen = true;
				inputEnabled = false;
				View quitDialog = findViewById(R.id.quitDialog);
				View b = quitDialog.findViewById(R.id.feedback);
				b.setVisibility(View.VISIBLE);
				View rateApp = quitDialog.findViewById(R.id.rateApp);
				// A player who has already rated sees the rate button in place of the feedback
				// button.
				boolean ratedApp = AppUtils.isRatedApp(this);
				if (ratedApp) {
					rateApp.setVisibility(View.VISIBLE);
					rateApp.setOnClickListener(new RateClickListener(this));
					b.setVisibility(View.GONE);
				}
				else {
					rateApp.setVisibility(View.GONE);
					b.setVisibility(View.VISIBLE);
				}
				quitDialog.setVisibility(View.VISIBLE);
				// Ads are scheduled again only on the first opening of the dialog.
				if (backPressCount == 1) {
					scheduleShowAds(1000);
				}
				SoundManager manager = SoundManager.getInstance(getApplicationContext());
				manager.stop();
				if (currentScreen == 1) {
					stopTimers();
				}
				return;
			}
			if (!quitDialogOpen) {
				return;
			}
			AppUtils.logAnalyticsEvent(this, "dialog", "noBackPressed", null, null);
			if (backPressCount > 1) {
				AppUtils.showToast(this, getString(R.string.backMsg), 3000, false);
			}
			no(null);
		}
		else if (currentScreen == 2) {
			if (!quitDialogOpen) {
				backPressCount++;
				if (backPressCount > 2) {
					yes(null);
					return;
				}
				AppUtils.logAnalyticsEvent(this, "dialog", "backPressed", null, null);
				quitDialogOpen = true;
				inputEnabled = false;
				View quitDialog = findViewById(R.id.quitDialog);
				quitDialog.setVisibility(View.VISIBLE);
				if (backPressCount == 1) {
					scheduleShowAds(1000);
				}
				return;
			}
			if (!quitDialogOpen) {
				return;
			}
			AppUtils.logAnalyticsEvent(this, "dialog", "noBackPressed", null, null);
			if (backPressCount > 1) {
				AppUtils.showToast(this, getString(R.string.backMsg), 3000, false);
			}
			no(null);
		}
		else {
			instance.showScreen(null, this, null, 4);
		}
	}
	 
 	/**
 	 * Logs the choice and opens a feedback mail filled with the feedback and write-here strings.
 	 */
 	public void feedback(View v) {
 		AppUtils.logAnalyticsEvent(this, "dialog", "feedback", null, null);
 		AppUtils.sendFeedbackEmail(this, getString(R.string.feedback), "", getString(R.string.writehere), "f");
 	}
 	
 	public void shareOnFacebook(View v) {
 		AppUtils.logAnalyticsEvent(this, "option", "shareOnFacebook", null, null);
 		AppUtils.shareToFacebook(this);
 	}
 	
 	public void shareOnTwitter(View v) {
 		AppUtils.logAnalyticsEvent(this, "option", "shareOnTwitter", null, null);
 		AppUtils.shareToTwitter(this);
 	}
 	
 	public void shareOnGooglePlus(View v) {
 		AppUtils.logAnalyticsEvent(this, "option", "shareOnGoogle", null, null);
 		AppUtils.shareToGoogle();
 	}
	
 	public void showSettings() {
 		new SettingsScreen(this, bodyLayout).showSettings(null);
 	}
	
	@Override
	public void onSignInFailed() {
		View signInButton = findViewById(R.id.sign_in_button);
		if (signInButton != null) {
			signInButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Holds the saved bundle for GameScreenRunnable, which receives this task when it runs on the
	 * UI thread.
	 */
	public class RestoreTask extends TimerTask {
		
		public Bundle savedState;
		public GameScreen screen = GameScreen.this;
		
		public RestoreTask(Bundle state) {
			this.savedState = state;
		}
		
		@Override
		public void run() {
			GameScreen.this.runOnUiThread(new GameScreenRunnable(this));
		}
	}
	
	/**
	 * Saves the parcelable engine, the screen code and the stop counter, which restoreState reads
	 * back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelable("GameEngine", gameEngine);
		outState.putInt("currentScreen", currentScreen);
		outState.putInt("backOrStopCounter", stopCount);
	}
	
	@Override
	public void onDestroy() {
		
		// The ad views are destroyed before release drops the rest of the activity's references.
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		if (secondaryAd != null) {
			secondaryAd.destroy();
		}
		release();
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Sound stops and both ad views pause whenever the activity leaves the foreground.
	 */
	@Override
	public void onPause() {
		
		SoundManager manager = SoundManager.getInstance(getApplicationContext());
		manager.stop();
		if(bannerAd!=null){
		bannerAd.pause();
		}
		if(secondaryAd!=null){
		secondaryAd.pause();
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Until the splash has finished, resuming does nothing. After that, the saved screen is
		// shown again, which on the play screen starts a new level.
		if (!GameStartHelper.started) {
			return;
		}
		if (bannerAd != null) {
			bannerAd.resume();
		}
		if (secondaryAd != null) {
			secondaryAd.resume();
		}
		showScreen(null, this, bodyLayout, currentScreen);
	}
	
	@Override
	public void onStop() {
		// Leaving the play screen counts a stop, closes an open quit dialog and undoes the back
		// press that opened it, then stops all level timers.
		if (currentScreen == 1) {
			countStop();
			if (quitDialogOpen) {
				backPressDecrement();
				no(null);
			}
			pauseTimers();
		}
		super.onStop();
	}

	public void pauseTimers() {
		stopTimers();
	}

	/**
	 * The bar starts at the full screen width. ProgressTimerTask ticks every 25 ms after a 5 ms
	 * delay and is given timeout / 25, the count of 25 ms ticks in the limit. For example, a 5000
	 * ms limit gives 200 ticks.
	 */
	public void startTimeBar(int timeout) {
		TextView b = (TextView) rootView.findViewById(R.id.timeup);
		timeBarWidth = AppUtils.screenWidth;
		b.setVisibility(View.VISIBLE);
		b.setLayoutParams(new LinearLayout.LayoutParams(
				(int) timeBarWidth, b.getHeight()));
		new Timer().schedule(new ProgressTimerTask(
						this, 
						(float) timeout
						/ 25, 
						b),
						5, 25);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String logMsg = "onActivityResult("+requestCode +","+resultCode+","+intent;
		Log.d(logTag, logMsg);
	}
	
	/**
	 * Forwards each touch event to onClick and returns false, so the event is not consumed here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onClick(v);
		return false;
	}
}
