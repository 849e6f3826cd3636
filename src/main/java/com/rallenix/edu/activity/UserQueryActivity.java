/*
 * An Activity with no code of its own; the tests expect studentMessaging notifications to open it.
 */
package com.rallenix.edu.activity;

import android.app.Activity;

public class UserQueryActivity extends Activity {
}
