/*
 * Reads, stores and applies screen brightness on a 0 to 255 scale. The chosen value lives in the
 * private preferences file "brightness" under "brightnessValue", where 0 means nothing is stored.
 * getScreenBrightness prefers that stored value and falls back to the system setting.
 * setBrightness changes only the calling activity's window and saves the value. clearBrightness
 * resets it to 0, so the next read goes back to the system.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.WindowManager;

public class Brightness {

	public static boolean isAutoBrightness(ContentResolver aContentResolver) {  
        boolean automicBrightness = false;  
        try {  
            // Returns false when the mode setting cannot be found.
            automicBrightness = android.provider.Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;  
        } catch (Settings.SettingNotFoundException e) {  
            e.printStackTrace();  
        }  
        return automicBrightness;  
    }     
	  
    public static int getScreenBrightness(Context context){  
    	int value = 0;
    	SharedPreferences preferences =context.getSharedPreferences("brightness", Activity.MODE_PRIVATE);
    	value = preferences.getInt("brightnessValue", 0);
    	// Any positive stored value wins; the system setting is read only while nothing is stored.
    	if(value > 0){
    		return value;
    	}
	    // A context that is not an Activity gets 0 back and nothing is cached.
	    if(context instanceof Activity ){
	    	ContentResolver contentResolver = context.getContentResolver();  
	    	try {  
	    		value = android.provider.Settings.System.getInt(contentResolver,Settings.System.SCREEN_BRIGHTNESS); 
	    		SharedPreferences.Editor editor = preferences.edit();
	    		editor.putInt("brightnessValue", value);
	    		editor.commit();
	    	}catch (Settings.SettingNotFoundException e) {  
			    e.printStackTrace();  
			}
    	    
	    	return value;
		}else{
			return value;
		}
    }     
  
    public static void setBrightness(Context context,int brightness){  
        if(context instanceof Activity ){
        	Activity activity = (Activity) context;
        	int value = brightness;
        	// 0 is raised to 10, so the window is never set to zero brightness; night mode relies
        	// on this by passing 0.
        	if(value == 0){
        		value = 10;
        	}
        	WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        	// Scales to the 0 to 1 range the window expects: 255 gives 1.0, 100 gives about 0.39
        	// and 10 about 0.04.
        	lp.screenBrightness = Float.valueOf(value) * (1f / 255f);
        	SharedPreferences preferences =context.getSharedPreferences("brightness", Activity.MODE_PRIVATE);
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putInt("brightnessValue", value);
    		editor.commit();
			activity.getWindow().setAttributes(lp); 
		}
	}    
      
    public static void stopAutoBrightness(Context context){  
        // Changes the system-wide brightness mode, not just this window.
        android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);  
    }     
  
    public static void startAutoBrightness(Context context){  
        android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);  
    }    
	
    /**
     * 清除之前存储值的文件
     * @param context
     */
    public static void clearBrightness(Context context){
    	SharedPreferences preferences =context.getSharedPreferences("brightness", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("brightnessValue", 0);
		editor.commit();
    }
}
