/*
 * Shows the settings layout in the container with vibrate and sound toggles bound to Settings2's
 * static values, plus a reset button. Each toggle change saves every setting through
 * Settings2.saveSettings and changes only its own value. Turning vibration on vibrates for 200 ms,
 * and turning sound on releases any current SoundManager and gets a new one. Reset saves sound and
 * vibration as on with brightness -1, then rebuilds the screen so the toggles show the saved
 * values.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import app.model.Settings2;
import app.sound.SoundManager;
import app.dialog.AppUtils;
import co.lorriro.memory.R;

public class SettingsScreen implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

	public LinearLayout container;
	public Activity activity;
	public String screenName="SettingsScreen";
    
	public SettingsScreen(Activity activity,LinearLayout container) {
		this.activity = activity;
		this.container=container;
	}
	
	public void showSettings(Bundle savedState){
		
		// Settings2 is constructed with the activity before the toggles read its static fields.
		new Settings2(activity);
	    
		LayoutInflater inflater=(LayoutInflater) activity.getLayoutInflater();
	    
		View view=inflater.inflate(R.layout.newsettings, null);
	    
		container.removeAllViews();
	    
		container.addView(view);
	    
		ToggleButton vibrate=(ToggleButton)view.findViewById(R.id.vibrate);
		
		vibrate.setChecked(Settings2.vibrateEnabled);
		
		vibrate.setOnCheckedChangeListener(this);

	    ToggleButton soundon=(ToggleButton)view.findViewById(R.id.volume);
	    
	    soundon.setChecked(Settings2.soundEnabled);
	    
	    // Attached after setChecked too, so showing the stored value does not rebuild the sound.
	    soundon.setOnCheckedChangeListener(this);
	    
	    view.findViewById(R.id.reset).setOnClickListener(this);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button,boolean isChecked){
		if(button.getId()==R.id.vibrate){
	    	     	
            Settings2.saveSettings(activity
            		, Settings2.soundEnabled, Settings2.volumeLevel, isChecked, Settings2.debugMode,Settings2.brightness);
            
			if(isChecked){
				
				 Vibrator vibra=(Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	                
				 vibra.vibrate(200);
                
			}
			 
	        AppUtils.logAnalyticsEvent(activity, "menu", "vibrator", isChecked+"", null);
			 
		}else if(button.getId()==R.id.volume){
   		     	
    		Settings2.saveSettings(activity, isChecked, Settings2.volumeLevel, Settings2.vibrateEnabled, Settings2.debugMode,Settings2.brightness);
		     	
    		// Turning sound off only saves the setting; SoundManager is touched only when sound is
    		// turned on.
    		if(isChecked){   
		     	
    			// drop the previous sound instance before creating a new one
    			SoundManager current=SoundManager.instance;
    			
    			if(current!=null){
    				current.release();
    			}
    			
    			SoundManager.getInstance(activity);
		    	
		     }
    		AppUtils.logAnalyticsEvent(activity, "menu", "sound", isChecked+"", null);
     	
     } 
	 
    }
	
    @Override
	public void onClick(View v){
		
		 // Rebuilding afterwards creates fresh toggles whose listeners are attached after
		 // setChecked, so the rebuild itself triggers no further saves.
		 Settings2.saveSettings(activity, true,  Settings2.volumeLevel, true, Settings2.debugMode, -1);
			
		 showSettings(null);
	}
}
