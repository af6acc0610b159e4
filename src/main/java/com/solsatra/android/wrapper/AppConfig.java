/*
 * Holds application-wide settings as public static fields that any class can read or assign
 * directly, with no loading logic of its own. The static block gives a subset of the fields
 * explicit defaults, and "sensorLandscape" for orientation is the only non-empty one. Other fields
 * keep Java's defaults, false or 0, apart from hideStatusBar, which is set false at its
 * declaration. Strings left out of the block, such as appName, appVersion, publisherId, gameCode,
 * brandCode, operatorCode and platformVersion, stay null until something assigns them.
 */
package com.solsatra.android.wrapper;

public final class AppConfig
{
    public static boolean adsEnabled;
    public static String appName;
    public static String appVersion;
    public static int bannerHeight;
    public static boolean bannerEnabled;
    public static int bannerWidth;
    public static boolean cheatEnabled;
    public static String channelId;
    public static boolean debugMode;
    public static boolean debugOverlay;
    public static boolean fullscreen;
    public static int frameRate;
    public static String gameId;
    public static boolean hideStatusBar = false;
    public static boolean interstitialEnabled;
    public static boolean keepScreenOn;
    public static boolean landscapeOnly;
    public static boolean legalEnabled;
    public static boolean musicEnabled;
    public static boolean needCheckNetwork;
    public static boolean notificationsEnabled;
    public static boolean offlineMode;
    public static boolean analyticsEnabled;
    public static String publisherId;
    public static boolean rateDialogEnabled;
    public static int retryCount;
    public static int screenMode;
    public static String orientation;
    public static String serverUrl;
    public static boolean soundEnabled;
    public static boolean splashEnabled;
    public static String storeName;
    public static boolean trialMode;
    public static boolean vibrationEnabled;
    public static boolean wakeLockEnabled;
    public static boolean useCustomServer;
    public static boolean useSecondaryServer;
    public static boolean useOperatorBilling;
    public static boolean useCarrierBilling;
    public static boolean brandingEnabled;
    public static boolean logEnabled;
    public static String gameCode;
    public static String brandCode;
    public static String operatorCode;
    public static String platformVersion;
    
    static {
        // Runs once when the class is first used, so these values are in place before any outside
        // read of a field.
        AppConfig.screenMode = 0;
        AppConfig.keepScreenOn = false;
        // orientation is stored as a string name, not as a numeric constant.
        AppConfig.orientation = "sensorLandscape";
        AppConfig.fullscreen = false;
        AppConfig.wakeLockEnabled = false;
        AppConfig.frameRate = 0;
        AppConfig.soundEnabled = false;
        AppConfig.vibrationEnabled = false;
        AppConfig.legalEnabled = false;
        AppConfig.rateDialogEnabled = false;
        AppConfig.serverUrl = "";
        AppConfig.gameId = "";
        AppConfig.musicEnabled = false;
        AppConfig.debugOverlay = false;
        AppConfig.cheatEnabled = false;
        AppConfig.needCheckNetwork = false;
        AppConfig.offlineMode = false;
        AppConfig.retryCount = 0;
        AppConfig.landscapeOnly = false;
        AppConfig.storeName = "";
        AppConfig.channelId = "";
        AppConfig.interstitialEnabled = false;
        AppConfig.bannerEnabled = false;
        AppConfig.bannerWidth = 0;
        AppConfig.bannerHeight = 0;
    }
}
