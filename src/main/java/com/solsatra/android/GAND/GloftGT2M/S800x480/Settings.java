/*
 * Holds game-wide options as mutable static fields that any code in the package can read and
 * change. The static block sets every default once, when the class is first initialized, and
 * nothing here saves or restores them. Fields without public are visible only inside this package.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

final class Settings {
  public static boolean setting1;
  public static boolean sound;
  public static boolean music;
  static int language;
  static int detailLevel;
  public static boolean sly;
  public static int oil;
  public static boolean setting8;
  public static boolean setting9;
  public static boolean setting10;
  public static boolean setting11;
  public static int replaySlot;
  public static int throwReplaySlot;
  public static int freeRide;
  public static int allCars;
  public static boolean showFps;
  public static boolean levelTest;
  public static boolean gameTest;
  public static boolean enemyTest;
  public static boolean debugMode;
  public static boolean cheats;
  public static boolean ShowTips;
  public static int touchStroke;
  public static boolean noNitro;
  public static boolean tutorialStatus;
  public static boolean setting26;
  public static boolean demoState;
  public static boolean setting28;
  public static boolean noOpt1;
  public static boolean noOpt2;
  public static boolean fastStart;
  public static boolean setting32;
  public static boolean setting33;
  public static boolean smoothReplay;
  public static boolean allowShaders;
  public static boolean setting36;
  public static boolean allTracks;

  static
  {
    setting1 = false;
    sound = false;
    music = true;
    language = 2;
    detailLevel = 2;
    sly = false;
    oil = 0;
    setting8 = true;
    setting9 = true;
    setting10 = true;
    setting11 = false;
    replaySlot = 0;
    throwReplaySlot = 0;
    // freeRide and allCars are ints, not booleans, and start at 1.
    freeRide = 1;
    allCars = 1;
    showFps = false;
    levelTest = false;
    gameTest = false;
    enemyTest = false;
    // debugMode starts true while cheats and the test flags start false.
    debugMode = true;
    cheats = false;
    ShowTips = false;
    touchStroke = 2;
    noNitro = false;
    tutorialStatus = true;
    setting26 = false;
    demoState = false;
    setting28 = false;
    noOpt1 = false;
    noOpt2 = false;
    fastStart = true;
    setting32 = true;
    setting33 = false;
    smoothReplay = false;
    allowShaders = false;
    setting36 = true;
    allTracks = false;
  }
}
