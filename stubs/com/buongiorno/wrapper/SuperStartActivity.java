package com.buongiorno.wrapper;

import android.app.Activity;

/**
 * Stand-in for the outside wrapper library's base activity: a plain Activity.
 */
public class SuperStartActivity extends Activity {
}
