/*
 * Builds the post-game score screen inside the container: inflates the layout, wires its buttons
 * to this object, picks a level message from the app config and shows the higher of the stored and
 * current scores. On a fresh show, not one restored from saved state, it schedules a
 * LevelFinishTask 200 ms later. Click, touch and menu handlers lead to sharing, leaderboard,
 * achievements, progress and replay actions. The Games calls run only when signInClient.e()
 * returns true; otherwise AppUtils.signInAction is set and signInClient.a() is called. gameEngine
 * is set in showScoreView and read by most handlers.
 */
package app.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Position;
import app.model.Settings2;
import app.util.Utils;
import app.model.StoreLinks;
import app.dialog.AppUtils;
import co.lorriro.memory.GameScreen;
import co.lorriro.memory.ProgressTab;
import co.lorriro.memory.R;

import java.util.Timer;

public class ScoreScreen implements View.OnClickListener,a.b.e.f.M.b_2,View.OnTouchListener{
	
	public LinearLayout container;
	public Activity activity;
	public d.c.c.a.a.c_2 signInClient;
	public GameBoard gameEngine=null;
	/**
	 * True after a restore from saved state, which stops scheduleSubmit from running a second
	 * time.
	 */
	public boolean restored=false;
	public String screenName="ScoreScreen";
	/**
	 * Incremented on each showScoreView call.
	 */
	public int resumeCount=0;
	public LinearLayout plusOneButton;
	
	public ScoreScreen() {
	}
	
	public ScoreScreen(Activity activity,LinearLayout container,d.c.c.a.a.c_2 signInClient) {
		this.container=container;
		this.activity = activity;
		this.signInClient=signInClient;
	}
	
	/**
	 * With savedState, the engine comes back from the "GameEngine" parcel and restored stops a
	 * second score submission; otherwise it is taken from AppUtils.finishedGame. gameEngine must end
	 * up non-null, since it is dereferenced below.
	 */
	public void showScoreView(Bundle savedState) {
       resumeCount++;
       
		if(savedState!=null){
       
           this.gameEngine=savedState.getParcelable("GameEngine"); 
           restored=true;
       
		}else{
       
			restored=false;
       
           GameBoard engine=AppUtils.finishedGame;
       
           // The shared handoff is cleared, so it is used only once; a second fresh call would get
           // null.
           AppUtils.finishedGame=null;
       
           this.gameEngine=engine;
       
        }
       
       LayoutInflater inflater=(LayoutInflater) activity.getLayoutInflater();
       
      View v=(View) inflater.inflate(R.layout.new_activity_score_screen, null);
       
      View view=v.findViewById(R.id.playagain);
       
     // Play-again uses a touch listener rather than a click listener; onTouch forwards every event
     // to onClick.
     view.setOnTouchListener(this);
       
       v.findViewById(R.id.scores).setOnClickListener(this);
       
       v.findViewById(R.id.progress).setOnClickListener(this);
       
       // The achievements row stays visible only in mode 0.
       if (gameEngine.gameMode != 0) {
           v.findViewById(R.id.achLL).setVisibility(View.GONE);
       }
       
       v.findViewById(R.id.achievements).setOnClickListener(this);
       
       v.findViewById(R.id.showMenu).setOnClickListener(this);
      
       
       // The old plus-one container is emptied before the field is pointed at the new layout's
       // one.
       if(plusOneButton!=null)
          plusOneButton.removeAllViews();
             
       plusOneButton=(LinearLayout) v.findViewById(R.id.plus_one_button);
       
       
       container.removeAllViews();
       
       container.addView(v);
       
       
       // These lookups go through the activity, so they find views only because the layout was
       // added to the container above.
       TextView currectScoreView=(TextView)activity.findViewById(R.id.currectScore);
       
       Button playAgainButton=(Button)activity.findViewById(R.id.playagain);
	   
	   // A negative bestLevel marks a failed round, which gets the try-again label.
	   if(gameEngine.bestLevel<0){
       
		   playAgainButton.setText(activity.getString(R.string.tryAgain));
       
	   }else{
		   
		 playAgainButton.setText(activity.getString(R.string.playAgain));
	   }
       
       int currentLevel=gameEngine.bestLevel;

       int currentScore=(int) gameEngine.points;
       
       String itachieved="";
       
       // This default stays for levels above 16. The chain below maps below 0, 0-3, 4-5, 6, 7,
       // 8-9, 10-14 and 15-16 to their messages.
       try{
    	   
       itachieved=AppUtils.getAppConfig(activity).getMsg0To3();
       
       }catch(Exception e){
       
    	   e.printStackTrace();
    		
    		
       }
       
       if(currentLevel<0){
           
    	   itachieved=AppUtils.getAppConfig(activity).msgMinus1;
           
       }else if(currentLevel<=3){
           
    	   itachieved=AppUtils.getAppConfig(activity).getMsg0To3();
           
       }else if(currentLevel<=5){
           
    	   itachieved=AppUtils.getAppConfig(activity).msg4To5;
           
       }else if(currentLevel<=6){
           
    	   itachieved=AppUtils.getAppConfig(activity).msg6;
           
       }else if(currentLevel<=7){
           
    	   itachieved=AppUtils.getAppConfig(activity).msg7;
           
       }else if(currentLevel<=9){
           
    	   itachieved=AppUtils.getAppConfig(activity).msg8To9;
           
       }else if(currentLevel<=14){
           
    	   itachieved=AppUtils.getAppConfig(activity).msg13To14;
           
       }else if(currentLevel<=16){
           
    	   itachieved=AppUtils.getAppConfig(activity).msg15;
           
       }
       
       // Fills the {l} and {s} placeholders: "Level {l}: {s}" with level 5 and score 1200 becomes
       // "Level 5: 1200".
       itachieved=itachieved.replaceAll("\\{l\\}", ""+currentLevel);
       
       itachieved=itachieved.replaceAll("\\{s\\}", ""+currentScore);
       
       currectScoreView.setText(Html.fromHtml(itachieved));
       
       // The stored best for this mode is read from the stats' scaleY and truncated to int.
       int prevScore=(int)Utils.loadStats(activity,gameEngine.gameMode).scaleY;
       
       boolean showRatingAlert=false;
       
       // The shown score is the larger of stored and current. The rating flag is set only when the
       // current score is at least the stored one, is positive, and debug mode is off. Stored 900
       // with 1200 points shows 1200 with the flag set; stored 1500 shows 1500 without it.
       if(prevScore>(int)gameEngine.points){
    	   
    	   currentScore=prevScore;
    	   
       }else{
           
    	   if(Settings2.debugMode){
    		   
    	   }else if((int)gameEngine.points>0){
              
    		   if(true){
    			   showRatingAlert=true;
    		   }
           }
           
           currentScore=(int) gameEngine.points;
       }
       
       
       TextView scoreView=(TextView)activity.findViewById(R.id.score);
       
       scoreView.setText(Html.fromHtml(" <b><i>"+currentScore+"</i></b>"));
       
       // Skipping this on restore keeps a recreated screen from submitting the same game twice.
       if(!restored){
    	   
           scheduleSubmit(this.activity, gameEngine,showRatingAlert);
    	   
       }
       GameScreen.loadInterstitial();
	}
	
	public void onShare(View view){
		
		AppUtils.logAnalyticsEvent(activity, "menu", "share", null, null);
		
        AppUtils.shareText(activity, activity.getString(R.string.app_name), StoreLinks.detailsUrl);

    }
	
	public void onShareWithFriends(View view){
		
		AppUtils.logAnalyticsEvent(activity, "menu", "shareWithFriends", null, null);
        
		String message=activity.getString(R.string.scoreShareMsg);
        
		// {s} becomes the truncated points. Modes 1, 3 and 2 have their own names, and any other
		// mode uses the random-numbers name.
		message=message.replaceAll("\\{s\\}", ""+(int)gameEngine.points);
	       
        message=message.replaceAll("\\{app_name\\}",activity.getString(R.string.app_name));
    	
    	String gameMode;
		
		if(gameEngine.gameMode==1){
			
			gameMode=gameEngine.context.getString(R.string.sequenceNumbers);
		
		}else if(gameEngine.gameMode==3){
	    	
			gameMode=gameEngine.context.getString(R.string.sequenceAlphabets);
	    	
	    }else if(gameEngine.gameMode==2){
	    	
	    	gameMode=gameEngine.context.getString(R.string.randomAlpha);
	    	
	    }else{
	    	
	    	gameMode=gameEngine.context.getString(R.string.randomNumbers);
	    	
	    }
		
		message=message.replaceAll("\\{mode\\}", gameMode);
			
		AppUtils.shareText(activity, activity.getString(R.string.app_name), message+"\nhttp://share.example/game");
    }
	
	/**
	 * True only when the config enables the rate dialog, there has been more than one launch, the
	 * mode's stored scaleX is above the config threshold and its kind is above 3.
	 */
	public boolean shouldPromptRating(){
		if(AppUtils.getAppConfig(activity).rateDialogEnabled && AppUtils.getLaunchCount(activity)>1){
	    	
    		Position pos=Utils.loadStats(activity,gameEngine.gameMode);
    		    	
	    	if(pos.scaleX>AppUtils.getAppConfig(activity).rateScoreThreshold && pos.kind>3){
	    		
	    		return true;
	    	}
    	}
	    	
		return false;
	
	}
	
	public void showMenu(View view){
        
		 a.b.e.f.M popup=new a.b.e.f.M(activity,view);
	     
		 MenuInflater inflater=popup.a();
	     
		 Menu menu=popup.b;
	     
		 popup.d=this;
	     
		 inflater.inflate(R.menu.scorescreenmenu,menu);
	     
		 popup.b();
     
     }
	/**
	 * Keeps running averages in the "progress" preferences. With 3 stored games, avgScore 100 and
	 * thisscore 200: total 500, count 4, new average 125; the level average is updated the same
	 * way. The method returns the cumulative total, not the average.
	 */
	public float updateAverages(int thislevel,int thisscore){
    	
    	SharedPreferences preferences=activity.getSharedPreferences("progress", Context.MODE_PRIVATE);
    	
    	int totalnoOfGames=preferences.getInt("totalNoOfGame", 0);
    	
    	// With no stored count, the file is cleared first, so this game starts the averages.
    	if(totalnoOfGames==0){
    		
    		SharedPreferences.Editor editor=preferences.edit().clear();
    		
    		editor.commit();
    		
    	}
    	
    	float avgLevel=preferences.getFloat("avgLevel", 0);
    	
    	float avgScore=preferences.getFloat("avgScore", 0);
    	    
    	float totalScore=(avgScore*totalnoOfGames)+thisscore;
    	    
    	totalnoOfGames=totalnoOfGames+1;
    	    
    	avgScore=totalScore/totalnoOfGames;
    	
    	float totalLevel=avgLevel*(totalnoOfGames-1);    	
    	
    	avgLevel=(totalLevel+thislevel)/totalnoOfGames;

    	
    	// Once the total reaches 200000, the whole file is cleared and nothing is stored, so
    	// counting starts over.
    	if(totalScore>=200000){
    		
    		SharedPreferences.Editor editor=preferences.edit().clear();
    		
    		editor.commit();
    		
    		return totalScore;
    		
    	}
    	
    	SharedPreferences.Editor editor=activity.getSharedPreferences("progress", Context.MODE_PRIVATE).edit();
        editor.putInt("totalNoOfGame", totalnoOfGames);
              
        editor.putFloat("avgScore", avgScore);
        editor.putFloat("avgLevel", avgLevel);
        editor.commit();
    	
    	return totalScore;
    }

	
    public void scheduleSubmit(Activity activity,GameBoard engine,boolean showRatingAlert){
		
		// The task runs 200 ms later on a new Timer thread, not on the UI thread.
		new Timer().schedule(new LevelFinishTask(this, showRatingAlert,activity,engine), 200);
   }

	
	
  /**
   * The rank shows as "#rank". The dialog cannot be closed by touching outside it; close and
   * leaderboard get their own listeners, and shareScore goes through onClick.
   */
  public void showSubmitDialog(Activity context,d.c.c.a.a.c_2 signinClient,String message,int rank){
    	
        LayoutInflater inflater=(LayoutInflater) context.getLayoutInflater();
        
        LinearLayout submitDialogLayout=(LinearLayout)inflater.inflate(R.layout.submitdialog, null);
        
	    TextView scoreLabel=(TextView)submitDialogLayout.findViewById(R.id.score);
	    
	    submitDialogLayout.findViewById(R.id.shareScore).setOnClickListener(this);
	    
	    scoreLabel.setText(Html.fromHtml("#"+rank));
	    
        Dialog dialog=AppUtils.createFullscreenDialog(context, true);
           
        dialog.setContentView(submitDialogLayout);
           
        dialog.setCanceledOnTouchOutside(false);
           
        submitDialogLayout.findViewById(R.id.close).setOnClickListener(new CloseDialogListener(this, dialog));

        submitDialogLayout.findViewById(R.id.leaderboard).setOnClickListener(new ForwardClickListener(this));
                     
        dialog.show();
   }
    
  public void showAchievements(View view){

	   AppUtils.logAnalyticsEvent(activity, "menu", "achievements", null, null);
	   
       // Uses request code 0 here and 1 in showScores. When signed out, signInAction is set to 1
       // here and to 2 there before the call in the else branch.
       if (signInClient.e()) {
                      
    	   activity.startActivityForResult(d.c.b.a.h.Games.Achievements.getAchievementsIntent(signInClient.getApiClient()), 0);
       
       } else {
           
    	   AppUtils.signInAction=1;
    	   
    	   signInClient.a();
       
       }
  }
  
  public void submitScore(View view,boolean externalRecorded,int score){
     
	  AppUtils.logAnalyticsEvent(activity, "dialog", "submitScore", externalRecorded+"", null);
	  
	  // Nothing is submitted unless signInClient.e() returns true; externalRecorded is only
	  // logged.
	  if(signInClient.e()){
	    	
		  d.c.b.a.h.Games.Leaderboards.submitScore(signInClient.getApiClient(),gameEngine.getLeaderboardTitle(activity),score);
		  
	  }
	  
  }
  
  public void showScores(View view){ 
	         
	AppUtils.logAnalyticsEvent(activity, "menu", "scores", null, null);
	   
	if (signInClient.e()) {
	            
		activity.startActivityForResult(d.c.b.a.h.Games.Leaderboards.getLeaderboardIntent(signInClient.getApiClient(),gameEngine.getLeaderboardTitle(activity)), 1);
		
	} else {
		
		AppUtils.signInAction=2;
		
		signInClient.a();
		
	}
  }
  
  /**
   * Resets the engine and replaces this screen with screen 1 in the same container.
   */
  public void playAgain(View view){
	  
	  view.setAnimation(null);
	  
      AppUtils.logAnalyticsEvent(activity, "menu", "playAgain", null, null);
      
      gameEngine.reset();
      
      GameScreen.instance.showScreen(null, activity, container,1);
      
      if(plusOneButton!=null){
    	  
    	  plusOneButton.removeAllViews();
    	  
      }
  
  }
  
  public void openProgress(View view){
      
	  AppUtils.logAnalyticsEvent(activity, "menu", "progress", null, null);
	  
	  Intent barChartActivity=new Intent();
      
      barChartActivity.setClass(activity.getApplicationContext(), ProgressTab.class);
      
      activity.startActivity(barChartActivity);
  
  }
  
  public void feedback(View view){
  
	    AppUtils.sendFeedbackEmail(activity, activity.getString(R.string.feedback),"",activity.getString(R.string.writehere),"f");
   
  }
 
  public void removePlusOneButton() {
      try{
     
        if(plusOneButton!=null){
     
            plusOneButton.removeAllViews();
     
            plusOneButton=null;
      }
      
      }catch(Exception e){
            e.printStackTrace();
        }
  }

  public void no(View v){
       
        // INVISIBLE is what onClick tests for, so once the dialog is hidden, clicks work again.
        activity.findViewById(R.id.quitDialog).setVisibility(View.INVISIBLE);
       
    }
   
  
  @Override
  public void onClick(View view) {
	  
	  // All clicks are ignored when quitDialog is missing or visible.
	  View dialog=activity.findViewById(R.id.quitDialog);
      
      if(dialog!=null && dialog.getVisibility()!=View.VISIBLE){
      	
    	  if(view.getId()==R.id.shareScore){
      		
      		onShareWithFriends(null);
      	}else if(view.getId()==R.id.playagain){
  			
  			// Disabling the button stops its touch listener from getting further events of the
  			// same gesture, so playAgain runs only once.
  			view.setEnabled(false);
  			
  			playAgain(view);
  			
  		}else if(view.getId()==R.id.scores){
  			showScores(view);
  			
  		}else if(view.getId()==R.id.progress){
  			openProgress(view);
  		}else if(view.getId()==R.id.achievements){
  			showAchievements(view);

  		}else if(view.getId()==R.id.showMenu){
  			showMenu(view);
  			
  		}else if(view.getId()==R.id.rateit){
  			
 			AppUtils.showRateDialogWithText(activity,screenName, 1);
  			
 		}
      
      }

      
    
	
	
  }

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		if (item.getItemId() == R.id.rateit) {

			AppUtils.showRateDialogWithText(activity,screenName, 1);

		} else if (item.getItemId() == R.id.achievements) {
			
			showAchievements(null);
			
		} else if (item.getItemId() == R.id.challengeYourFriends) {

			onShareWithFriends(null);

		} else if (item.getItemId() == R.id.likeOnFacebook) {

			AppUtils.logAnalyticsEvent(activity, "menu", "likeUsonFacebook", null, null);
			
			AppUtils.openFacebookPage(activity);

		} else if (item.getItemId() == R.id.shareOnFacebook) {

			AppUtils.logAnalyticsEvent(activity, "menu", "shareOnFacebook", null, null);
			
			AppUtils.shareToFacebook(activity);


		} else if (item.getItemId() == R.id.shareOnTwitter) {

			AppUtils.logAnalyticsEvent(activity, "menu", "shareOnTwitter", null, null);

			AppUtils.shareToTwitter((Activity) activity);

		} else if (item.getItemId() == R.id.share) {

			onShare(null);
			
		}else if (item.getItemId() == R.id.feedback) {
			
			AppUtils.logAnalyticsEvent(activity, "menu", "feedback", null, null);
			
			feedback(null);
			
		}  
		
		// Returns false for every item, handled or not.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onClick(v);
		return false;
	}
 
 
}
