/*
 * Measures the screen for the Start activity and stores the size in its windowWidth and
 * windowHeight. It then swaps the two to match the configured orientation. Finally it posts
 * LaunchRunnable to the UI thread to start the activity chosen for that size.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.solsatra.android.wrapper.AppConfig;

import java.lang.reflect.Method;

final class DisplaySizeRunnable implements Runnable {
    final Start activity;

    DisplaySizeRunnable(Start start) {
        this.activity = start;
    }

    public final void run() {
        Display display = ((WindowManager) Start.activeStart.getApplicationContext().getSystemService("window")).getDefaultDisplay();
        // The splash view's own size is used when AppConfig.vibrationEnabled is off, on API 24 and
        // later, or on one listed model. Otherwise the real display size is read through
        // reflection.
        if (!AppConfig.vibrationEnabled || Build.VERSION.SDK_INT >= 24 || Build.MODEL.equals("SM-N915FY")) {
            this.activity.windowWidth = this.activity.splashView.getWidth();
            this.activity.windowHeight = this.activity.splashView.getHeight();
        } else {
            int display_w = AppConfig.bannerWidth;
            int display_h = AppConfig.bannerHeight;
            Point size = new Point();
            try {
                // Any reflection failure, including a missing method or a denied access change,
                // falls back to the splash view size.
                Method getRealSize = Class.forName("android.view.Display").getDeclaredMethod("getRealSize", Point.class);
                if (!getRealSize.isAccessible()) {
                    getRealSize.setAccessible(true);
                }
                getRealSize.invoke(display, size);
            } catch (Exception e) {
                size.set(this.activity.splashView.getWidth(), this.activity.splashView.getHeight());
            }
            this.activity.windowWidth = size.x;
            this.activity.windowHeight = size.y;
        }
        StringBuilder append = new StringBuilder("Orientation:").append(AppConfig.orientation);
        // For example, with "sensorLandscape" a measured 480x800 becomes 800x480, and "portrait"
        // swaps the other way. Any other orientation string leaves the values as measured.
        if ((AppConfig.orientation.compareTo("sensorLandscape") == 0 && this.activity.windowWidth < this.activity.windowHeight) || (AppConfig.orientation.compareTo("portrait") == 0 && this.activity.windowWidth > this.activity.windowHeight)) {
            int savedWidth = this.activity.windowWidth;
            this.activity.windowWidth = this.activity.windowHeight;
            this.activity.windowHeight = savedWidth;
        }
        StringBuilder append2 = new StringBuilder("display_w:").append(this.activity.windowWidth).append(" display_h:").append(this.activity.windowHeight);
        // LaunchRunnable reads the sizes stored above, so they must be final before this post.
        Start.activeStart.runOnUiThread(new LaunchRunnable(this));
    }
}
