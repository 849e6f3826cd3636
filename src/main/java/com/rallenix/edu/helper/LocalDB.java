/*
 * Wraps one private SharedPreferences file, named LocalDB, that the tests read back directly under
 * that same name. Both setters use apply, which updates memory at once and writes to disk later.
 */
package com.rallenix.edu.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small store on the device, in SharedPreferences: which parts of the app have new
 * data, and a value kept under each part's name.
 */
public class LocalDB {

    private final SharedPreferences preferences;

    public LocalDB(Context context) {
        preferences = context.getSharedPreferences("LocalDB", Context.MODE_PRIVATE);
    }

    /** Records that the named part of the app has new data. */
    public void setNewData(String name) {
        // The flag and the value for one name sit under different keys, such as new_homework and
        // homework, so neither overwrites the other.
        preferences.edit().putBoolean("new_" + name, true).apply();
    }

    public void setString(String name, String value) {
        preferences.edit().putString(name, value).apply();
    }
}
