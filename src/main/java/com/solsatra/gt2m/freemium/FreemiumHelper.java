package com.solsatra.gt2m.freemium;

import com.solsatra.android.GAND.GloftGT2M.IGPFreemiumActivity;

/**
 * Helper Class for Freemium Methods
 */
public final class FreemiumHelper {
	
	private static int retryCount = 0;
	
	private static boolean dialogShown = false;
	
	/**
	 * Check if Freemium Activity Active
	 */
	public static boolean isFreemiumActive() {
		return IGPFreemiumActivity.active;
	}
	
	/**
	 * Dismiss Freemium Dialog
	 */
	public static void dismissFreemium() {
		// The dialog may be null. The counter and enabled flag are cleared before reset runs.
		if (IGPFreemiumActivity.instance != null)
			IGPFreemiumActivity.instance.dismiss();
		IGPFreemiumActivity.counter = 0;
		IGPFreemiumActivity.enabled = false;
		IGPFreemiumActivity.reset();
	}
}
