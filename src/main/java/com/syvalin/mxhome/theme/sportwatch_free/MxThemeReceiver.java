/*
 * Writes theme preferences when a broadcast arrives. The default-setting action copies three key,
 * value and type triples from string resources into the world-readable file named after the
 * package plus ".settings", the file MxThemeSettings edits. Any other action stores one key and
 * typed value taken from the intent's extras into a private file named by
 * ACTION_THEMESETTING_FOR_MXHOMET. getPreferenceType turns the type names into the TYPE_ constants
 * that choose how each value is stored.
 */
package com.syvalin.mxhome.theme.sportwatch_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class MxThemeReceiver extends BroadcastReceiver {
	
	static final String LOG_TAG = "MxHomeThemesportwatch";
	public static String ACTION_DEFAULTSETTING = "com.syvalin.mxhome.theme.sportwatch_free.action.defaultsetting";
	/**
	 * Null until the first default-setting broadcast sets it.
	 */
	public static String MXHOME_THEME_PREFERENCE ;
	public static String ACTION_THEMESETTING_FOR_MXHOMET = "com.syvalin.mxhome.t.action.themesetting";
	
	// #### Preference Type
	public final static int TYPE_BOOLEAN = 1;
	public final static int TYPE_INT = 2;
	public final static int TYPE_STRING = 3;
	
	private static boolean logImportantFlag = true;
	
	@Override 
	public void onReceive(Context context, Intent intent) { 
		
		Log.i(LOG_TAG, "[watch][onReceive] action : "+intent.getAction());
		if(intent.getAction().equals(ACTION_DEFAULTSETTING)) {
			
			MXHOME_THEME_PREFERENCE = context.getPackageName()+".settings";
			SharedPreferences preference = context.getSharedPreferences(MXHOME_THEME_PREFERENCE, Context.MODE_WORLD_READABLE);
			Log.i(LOG_TAG," start process Setup Theme DeafaultSetting ");
			// key, value and type resources are laid out consecutively per setting
			for(int i=0 ; i < 3 ; i++){
				// With the ids in R, i = 1 resolves to key_mx_check_sensor, val_mx_check_sensor
				// and type_mx_check_sensor, and i = 2 to the coverpage_position trio.
				String key = context.getString(R.string.key_mx_list_widgetmode + i);
				String value = context.getString(R.string.val_mx_list_widgetmode+i);

				switch(getPreferenceType(context.getString(R.string.type_mx_list_widgetmode+i))){
				case TYPE_BOOLEAN:
					// Boolean.parseBoolean gives true only for "true" in any case; any other text
					// is stored as false.
					preference.edit().putBoolean(context.getString(R.string.key_mx_list_widgetmode+i),Boolean.parseBoolean(context.getString(R.string.val_mx_list_widgetmode+i))).commit();
					break;
				case TYPE_INT:
					// An int-typed value must be a decimal string, since it is parsed here.
					preference.edit().putInt(context.getString(R.string.key_mx_list_widgetmode+i),Integer.parseInt(context.getString(R.string.val_mx_list_widgetmode+i))).commit();
					break;
				case TYPE_STRING:
					preference.edit().putString(context.getString(R.string.key_mx_list_widgetmode+i),context.getString(R.string.val_mx_list_widgetmode+i)).commit();
					break;
				default:
						break;
				}
				
				// Every pair is logged at error level while logImportantFlag is true.
				if(logImportantFlag)Log.e(LOG_TAG,"("+i+") key : "+key+" value : "+value);
				
			}
			Log.i(LOG_TAG," end process Setup Theme DeafaultSetting ");
		}else{
			String key = intent.getStringExtra("key");
			// This is a different file and mode from the ".settings" file written by the
			// default-setting branch.
			SharedPreferences preference = context.getSharedPreferences(ACTION_THEMESETTING_FOR_MXHOMET, Context.MODE_PRIVATE);
			String type = intent.getStringExtra("type");
			switch(getPreferenceType(type)){
				case TYPE_BOOLEAN:
					// A missing value extra stores false, 0 or null depending on the type.
					boolean booleanvalue = intent.getBooleanExtra("value",false);
					Log.i(LOG_TAG,"[sportwatch_free] key : "+key+" type : "+type+" value : "+booleanvalue);		
					preference.edit().putBoolean(key, booleanvalue).commit();
					break;
				case TYPE_INT:
					int intvalue = intent.getIntExtra("value",0);
					Log.i(LOG_TAG,"[sportwatch_free] key : "+key+" type : "+type+" value : "+intvalue);
					preference.edit().putInt(key, intvalue).commit();
					break;
				case TYPE_STRING:
					String stringvalue = intent.getStringExtra("value");
					Log.i(LOG_TAG,"[sportwatch_free] key : "+key+" type : "+type+" value : "+stringvalue);
					preference.edit().putString(key, stringvalue).commit();
					break;
				default:
					break;
			}
		}
	} 
	
	/**
	 * Matching is exact and case-sensitive; any other name, such as "Int", maps to TYPE_BOOLEAN.
	 */
	private int getPreferenceType(String type){
		int ret = TYPE_BOOLEAN;
		if(type.equals("boolean")){
			ret = TYPE_BOOLEAN;
		}else if(type.equals("int")){
			ret = TYPE_INT;
		}else if(type.equals("String")){
			ret = TYPE_STRING;
		}
		
		return ret;
	}
}
