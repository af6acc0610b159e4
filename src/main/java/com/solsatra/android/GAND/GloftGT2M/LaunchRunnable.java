/*
 * Runs on the UI thread after DisplaySizeRunnable has stored the window size. It sets
 * MultiScreenHelper's static defaults and builds a helper for this package. It then launches the
 * activity matching the measured width and height and finishes the Start activity.
 */
package com.solsatra.android.GAND.GloftGT2M;

import com.solsatra.android.wrapper.MultiScreenHelper;

import javax.microedition.midlet.MIDlet;

final class LaunchRunnable implements Runnable {
    private DisplaySizeRunnable owner;

    LaunchRunnable(DisplaySizeRunnable action) {
        this.owner = action;
    }

    public final void run() {
        boolean stateFlag = MIDlet.pickActivityByResolution;
        boolean launchFlag = MIDlet.aIt;
        MultiScreenHelper.deviceWidth = 800;
        MultiScreenHelper.deviceHeight = 480;
        MultiScreenHelper.activitySuffix = "GloftGT2M";
        MultiScreenHelper.autoScale = true;
        // The helper is built only for its side effects. "".split(",") yields a one-element array
        // holding an empty string, not an empty array.
        new MultiScreenHelper(Start.activeStart, 0.01F, "".split(","), "".split(","), "com.solsatra.android.GAND.GloftGT2M");
        MultiScreenHelper.launchMatchingActivity(this.owner.activity.getPackageManager(), this.owner.activity.windowWidth, this.owner.activity.windowHeight);
        boolean launchFlagAfter = MIDlet.aIt;
        // Finished only after the launch call, so Start leaves the back stack once the matched
        // activity is started.
        this.owner.activity.finish();
    }
}
