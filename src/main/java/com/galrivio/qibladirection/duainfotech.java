/*
 * Holds the app's settings as static fields shared by every screen, filled from the private
 * "settings_pref" preferences. loadData re-reads every key with its default. It also refreshes the
 * shared preferences and editor handles that other code writes through, while the constructor sets
 * only those two handles.
 */
package com.galrivio.qibladirection;

import android.content.Context;
import android.content.SharedPreferences;

public class duainfotech {
    /**************** Global ********************************************/
    public static  double longitude,latitude;
    public static boolean isLocation,isWarning,isAdvertismenet,isAngle,isRateUs,ispurchage,showAdvetisment,showWarning,showLocation,isGpschange;
    public static int locationTag=0,warningTag=0,advertismentTag=0,angleTag=0,totalPurchaseCount,totalRateCount;
    public static int themeCode;
    public static String cityName,countryName;
    /********************* Shared Preference ********************************/
    public static final String PREF_NAME = "settings_pref";
    public static SharedPreferences qiblaDirection;
    public static SharedPreferences.Editor qiblaDirectionEditor;
    static int PRIVATE_MODE=Context.MODE_PRIVATE;
    /**
     * Kept only by the constructor; loadData takes its own context and never uses this field.
     */
    Context context;
    public duainfotech(Context context) {

        this.context = context;
        qiblaDirection = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        qiblaDirectionEditor = qiblaDirection.edit();
    }

    public static void loadData(Context context){
        qiblaDirection = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // edit() returns a new Editor, so each call replaces the shared one. Changes put on the
        // old editor and not yet committed can no longer be reached through it.
        qiblaDirectionEditor = qiblaDirection.edit();
        cityName= qiblaDirection.getString("cityName", " ");
        countryName= qiblaDirection.getString("countryName", " ");

        // Coordinates are stored as strings and parsed here. A stored value that is not a number
        // makes parseDouble throw NumberFormatException, which stops the load partway.
        latitude= Double.parseDouble(qiblaDirection.getString("latitude", "21.7216385"));
        longitude= Double.parseDouble(qiblaDirection.getString("longitude","71.9579"));
        isGpschange = qiblaDirection.getBoolean("isGpschange",false);
        showLocation = qiblaDirection.getBoolean("showLocation",true);
        showWarning = qiblaDirection.getBoolean("showWarning",true);
        showAdvetisment = qiblaDirection.getBoolean("showAdvetisment",true);
        isLocation = qiblaDirection.getBoolean("isLocation", true);
        isWarning = qiblaDirection.getBoolean("isWarning", true);
        isAdvertismenet = qiblaDirection.getBoolean("isAdvertismenet", true);
        isAngle = qiblaDirection.getBoolean("isAngle", true);
        // Written true by the billing consume listener in SettingsActivity. It is false on a fresh
        // install, so ads load.
        ispurchage = qiblaDirection.getBoolean("ispurchage",false);
        isRateUs = qiblaDirection.getBoolean("israteus",false);
        themeCode = qiblaDirection.getInt("themeCode",1);
        locationTag = qiblaDirection.getInt("locationTag", 1);
        warningTag = qiblaDirection.getInt("warningTag", 1);
        advertismentTag = qiblaDirection.getInt("advertismentTag", 1);
        angleTag = qiblaDirection.getInt("angleTag", 1);
        totalPurchaseCount= qiblaDirection.getInt("totalPurchaseCount",0);
        totalRateCount= qiblaDirection.getInt("totalRateCount",0);
    }
}
