/*
 * An Activity with no code of its own; the tests expect liveClass notifications to open it.
 */
package com.rallenix.edu.activity;

import android.app.Activity;

public class UserLiveClassActivity extends Activity {
}
