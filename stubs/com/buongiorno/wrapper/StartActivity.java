package com.buongiorno.wrapper;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the outside wrapper library's activity starter: hands the intent to the activity.
 */
public final class StartActivity {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
