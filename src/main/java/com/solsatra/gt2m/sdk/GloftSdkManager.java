package com.solsatra.gt2m.sdk;

import com.solsatra.android.GAND.GloftGT2M.HestiaConfig;
import com.google.android.gms.proto.d;

/**
 * Gloft SDK Manager
 */
public final class GloftSdkManager extends d {
	
	// singleton instance of GloftSDKManager
	private static GloftSdkManager instance = null;
	
	/**
	 * Delegate created together with the singleton.
	 */
	private static HestiaConfig sdk = null;

	protected GloftSdkManager() {
	}
	
	/**
	 * Tracking Events
	 * 
	 * @param eventJson event passed to the delegate
	 */
	public static void sendTrackingEvent(final String eventJson) {
		// Every static call goes through sdk, so getInstance must run first. Until then these
		// calls throw NullPointerException.
		sdk.sendTrackingEvent(eventJson);
	}
	
	/**
	 * Delegate events handling.
	 * 
	 * @param identifier - event identifier
	 * @param parameters - parameters for the event
	 */
	public static void dispatchEvent(final int identifier, final String[] parameters) {
		sdk.dispatchEvent(identifier, parameters);
	}
	
	/**
	 * Create singleton instance of GloftSDKManager
	 */
	public static GloftSdkManager getInstance(final String appKey, final String store, final String name, final String hidden, final String debug) {
		// Only the first call creates the delegate. Arguments passed to later calls are ignored
		// and the existing instance is returned.
		if (instance == null) {
            instance = new GloftSdkManager();
            sdk = HestiaConfig.create(appKey, store, name, hidden, debug);
        } 
        return instance;
	}
	
	public static void pause() {
		sdk.pause();
	}
	
	public static void resume() {
		sdk.resume();
	}
	
	public static void stop() {
		sdk.stop();
	}
	
	public static int getState() {
		return sdk.getState();
	}
}
