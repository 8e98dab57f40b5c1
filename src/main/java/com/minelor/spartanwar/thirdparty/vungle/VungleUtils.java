/*
 * Holds only private static settings: an app ID, a log tag and an initialization flag that starts
 * true.
 */
package com.minelor.spartanwar.thirdparty.vungle;

public class VungleUtils {

    private static final String VUNGLE_ID = "YOUR_VUNGLE_APP_ID";

    private static final String TAG = "VungleUtils";
    
    private static boolean bInitSuc = true;  
}
