// Stand-in for the Cocos2d-x engine's helper: the game's saved settings.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {

    public static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static SharedPreferences prefs;

    /**
     * Only opens the preferences, unlike the engine's fuller init.
     */
    static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static float getFloatForKey(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }
}
