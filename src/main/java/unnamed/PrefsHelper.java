/*
 * Wraps one private SharedPreferences file named after the application's package, so every
 * PrefsHelper in the app reads the same file. It only offers reading.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the "var_" + package name preferences file.
 */
public final class PrefsHelper {
    public SharedPreferences sharedPreferences;
    public Context context;
    public Context appContext;

    public PrefsHelper(Context context) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        // Mode 0 is MODE_PRIVATE. The file is opened through the given context, and its name comes
        // from the application context's package name.
        this.sharedPreferences = context.getSharedPreferences("var_" + appContext.getPackageName(), 0);
    }

    /**
     * Gives "" for a key that was never written.
     */
    public final String getVar(String key) {
        return sharedPreferences.getString(key, "");
    }
}
