/*
 * Runs the program as a user would under Robolectric and records what happens. After launching the
 * first activity, it advances simulated time and real time together in 50 ms slices. Between
 * slices it feeds inputs, takes screenshots and follows the activities the program starts. The
 * stack list is the shared state: startActivity pushes onto it, follow removes finished entries
 * and resumes the one below, and feed and shot act on its top. Every host step goes through
 * attempt, so an exception from the program is logged with a shortened trace and the run goes on;
 * only a run that created no activity fails.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import example.publisher.eve.TrackingServer;
import java.io.*;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the program the way a user does (Robolectric is the host), follows the activities it
 * starts, feeds the given touches and keys, and writes target/play/NN.png every second and 100 ms
 * after each input goes down, plus target/play/play.log. Left out of the normal test run; run it with mvn -B test -Dtest=PlayRun
 * [-Dplay.seconds=8] [-Dplay.touches=x,y;x,y] [-Dplay.keys=4;82] [-Dplay.activity=cls -Dplay.extras=k=v;k2=v2]
 * [-Dplay.tracking=true: the tracking server's stand-in on 127.0.0.1, with what it got in the log]
 */
@RunWith(GameTestRunner.class) // a RobolectricTestRunner that also loads javax.microedition.* in the sandbox
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi") // an 800x480 px landscape screen
public class PlayRun {
  /**
   * The slice for both the looper's simulated clock and the real sleep. The marks run() checks (0,
   * 100 and 150 ms into a second) are multiples of 50, which is why the loop hits them.
   */
  static final long STEP_MS = 50;
  static final File OUT = new File("target/play");

  /**
   * Like Runnable, but allowed to throw checked exceptions, so attempt can wrap any lifecycle
   * call.
   */
  interface Step { void run() throws Exception; }

  PrintWriter log;
  Application app;
  final List<ActivityController<? extends Activity>> stack = new ArrayList<>(); // last = current
  /**
   * Counts for the closing log line; created also decides whether the test passes.
   */
  int created, shots, errors;

  @Test
  public void play() throws Exception {
    OUT.mkdirs();
    log = new PrintWriter(new FileWriter(new File(OUT, "play.log")), true);
    // Exceptions on the program's own threads go to the log and are counted, instead of being
    // lost.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> error("thread " + t.getName(), e));
    app = RuntimeEnvironment.getApplication();
    org.robolectric.shadows.ShadowViewConfiguration.setHasPermanentMenuKey(false); // a phone of today
    ShadowMediaPlayer.setMediaInfoProvider(source -> { // the device's media framework: every sound a 100 ms clip
      ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(100, 0);
      clip.scheduleEventAtOffset(1, (player, shadow) -> log("a sound starts playing"));
      return clip;
    });
    log("application: " + app.getClass().getName() + ", package " + app.getPackageName());
    // Boolean.getBoolean is true only when the play.tracking property equals "true", ignoring
    // case.
    TrackingServer tracking = Boolean.getBoolean("play.tracking") ? new TrackingServer() : null;
    // Points HestiaConfig at the local tracking server, so the requests it gets can be logged at
    // the end.
    if (tracking != null) HestiaConfig.configUrl = tracking.url() + "/config/";
    try {
      startActivity(firstIntent());
      run();
    } finally { // a run that completes passes; what the program threw is in the log
      if (tracking != null) { log("tracking server got " + tracking.requests() + ", packages " + tracking.packages()); tracking.stop(); }
      log("done: " + created + " activities created, " + shots + " screenshots, " + errors + " exceptions");
      log.close();
    }
    // Checked after the finally block, so the log is always written and closed first.
    assertTrue("no activity was created", created > 0);
  }

  /** The launcher intent of the manifest, or -Dplay.activity with -Dplay.extras. */
  Intent firstIntent() {
    String name = System.getProperty("play.activity", "");
    Intent intent = new Intent();
    if (name.isEmpty()) {
      // Resolves the launcher activity from the manifest. If nothing resolves, the class named
      // Start in the package is used.
      intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
      name = info != null ? info.activityInfo.name : app.getPackageName() + ".Start";
      log("launcher activity: " + name + (info == null ? " (not resolved, taken by name)" : ""));
    }
    // The component is set in both cases, so startActivity finds the class by name.
    intent.setClassName(app.getPackageName(), name);
    for (String kv : split(System.getProperty("play.extras", ""))) {
      int eq = kv.indexOf('=');
      // Entries without '=' or with an empty key are skipped. Only the first '=' splits, so a
      // value may contain more.
      if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
    }
    return intent;
  }

  /** Idles the main looper in small steps: inputs, screenshots and started activities in between. */
  void run() throws Exception {
    List<String> inputs = new ArrayList<>();
    for (String t : split(System.getProperty("play.touches", ""))) inputs.add("touch " + t);
    for (String k : split(System.getProperty("play.keys", ""))) inputs.add("key " + k);
    // Inputs start at 3 s, one each second, followed by a spare second: two inputs need at least
    // 3000 + 2000 + 1000 = 6000 ms.
    long last = inputs.isEmpty() ? 0 : 3000 + inputs.size() * 1000L + 1000; // room for every input
    // The run lasts play.seconds (8 by default) or as long as the inputs need, whichever is
    // longer.
    long end = Math.max(Long.getLong("play.seconds", 8) * 1000, last);
    log("running " + end / 1000 + " s, inputs: " + inputs);
    for (long t = 0; t <= end; t += STEP_MS) {
      long in = t - 3000; // input n: DOWN at 3 s + n s, UP 150 ms later
      // A shot is taken every whole second and 100 ms after each DOWN. Input 1 has in = 1000 at t
      // = 4000, so its shot is at t = 4100.
      if (t % 1000 == 0 || in >= 0 && in / 1000 < inputs.size() && in % 1000 == 100) shot();
      // Only offsets 0 (DOWN) and 150 (UP) of each input's second feed it. The index check stops
      // later seconds from reading past the list.
      if (in >= 0 && in / 1000 < inputs.size() && (in % 1000 == 0 || in % 1000 == 150)) {
        feed(inputs.get((int) (in / 1000)), in % 1000 == 0);
      }
      // Runs everything the main looper has due within these 50 simulated ms.
      attempt("main looper", () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS)));
      Thread.sleep(STEP_MS); // real time for the program's own threads
      // Done after both clocks have advanced, so an activity started in this slice is set up
      // before the next slice's input.
      follow();
    }
  }

  /** Starts the activities the program asked for; destroys the ones that finished. */
  void follow() {
    // Drains every pending start. An activity set up here may start another, which the same loop
    // then picks up.
    for (Intent next; (next = nextStarted()) != null; ) {
      log("started intent: " + next + " extras " + next.getExtras());
      startActivity(next);
    }
    // Services are only logged and drained, never created.
    for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) log("service asked for (not run): " + s);
    // Walks from the top down, so removing an entry does not shift the entries still to be
    // visited.
    for (int i = stack.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> c = stack.get(i);
      if (!c.get().isFinishing()) continue;
      log("activity finished: " + c.get().getClass().getName());
      stack.remove(i);
      attempt("destroying " + c.get().getClass().getName(), () -> c.pause().stop().destroy());
      // After a removal, i equals the size only when the removed entry was the top. Only then, if
      // anything remains, is the new top brought back through restart, resume and focus.
      if (i == stack.size() && !stack.isEmpty()) {
        log("back to " + current().getClass().getName());
        attempt("resuming " + current().getClass().getName(), () -> top().restart().resume().windowFocusChanged(true));
      }
    }
  }

  Intent nextStarted() {
    Intent i = shadowOf(app).getNextStartedActivity(); // the app and activities share Robolectric's list
    // Falls back to the current activity's shadow only when the application's list is empty.
    return i == null && current() != null ? shadowOf(current()).getNextStartedActivity() : i;
  }

  void startActivity(Intent intent) {
    // An explicit component comes first; otherwise the package manager resolves the intent.
    String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
    if (name == null) {
      ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
      name = info != null ? info.activityInfo.name : null;
    }
    Class<? extends Activity> cls;
    try {
      // A null name or a class that is not an Activity makes forName or asSubclass throw, and the
      // intent is then only logged.
      cls = Class.forName(name).asSubclass(Activity.class);
    } catch (Throwable e) {
      log("not followed (" + e + "): " + intent);
      return;
    }
    ActivityController<? extends Activity> previous = top();
    // The previous top loses focus and stops, like an activity that has been covered. One that has
    // already finished is left for follow() to destroy.
    if (previous != null && !previous.get().isFinishing()) {
      attempt("pausing " + previous.get().getClass().getName(), () -> previous.windowFocusChanged(false).pause().stop());
    }
    log("activity start: " + name + ", extras " + intent.getExtras());
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
    // Pushed before setup, so an activity that throws during setup still counts and becomes
    // current.
    stack.add(c);
    created++;
    String n = name;
    // Focus goes only to an activity still running after setup. One that finished during setup is
    // removed by the next follow().
    attempt("setting up " + name, () -> { c.setup(); if (!c.get().isFinishing()) c.windowFocusChanged(true); log("activity created: " + n); });
  }

  /** Feeds "touch x,y" to the decor view or "key code" to the activity, DOWN or UP. */
  void feed(String input, boolean down) {
    Activity a = current();
    // With no activity yet, the input is dropped, but its slot in the schedule still passes.
    if (a == null) return;
    // A limit of 2 keeps everything after the first space as the argument: "touch 400,240" gives
    // "touch" and "400,240".
    String[] p = input.split(" ", 2);
    long now = SystemClock.uptimeMillis();
    log(p[0] + (down ? " DOWN " : " UP ") + p[1] + " -> " + a.getClass().getName());
    attempt("feeding " + input, () -> {
      if (p[0].equals("touch")) {
        String[] xy = p[1].split(",");
        MotionEvent e = MotionEvent.obtain(now, now, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
            Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()), 0);
        // Sent to the decor view, so the touch passes through the whole view tree at those window
        // pixel coordinates.
        a.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
      } else {
        // The key code is the number given, with a repeat count of 0.
        a.dispatchKeyEvent(new KeyEvent(now, now, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, Integer.parseInt(p[1].trim()), 0));
      }
    });
  }

  /** Draws the current activity's decor view into target/play/NN.png. */
  void shot() {
    Activity a = current();
    if (a == null) return;
    // Two-digit names keep the files in order. shots counts only files written, so a failed
    // screenshot reuses its number.
    File file = new File(OUT, String.format("%02d.png", shots));
    attempt("screenshot " + file, () -> {
      View v = a.getWindow().getDecorView();
      // A window that was never laid out is measured and laid out to the display size, because
      // createBitmap throws for a width or height of 0.
      if (v.getWidth() == 0 || v.getHeight() == 0) {
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
      }
      Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(b);
      // Painted black first, so transparent areas come out black in the PNG.
      c.drawColor(Color.BLACK);
      v.draw(c);
      try (FileOutputStream o = new FileOutputStream(file)) {
        // PNG is lossless, so the quality argument has no effect.
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
      }
      shots++;
      log("screenshot " + file + " (" + b.getWidth() + "x" + b.getHeight() + ", " + a.getClass().getName() + ")");
    });
  }

  ActivityController<? extends Activity> top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

  /**
   * Both this and top() return null on an empty stack, which feed and shot treat as nothing to do.
   */
  Activity current() { return stack.isEmpty() ? null : top().get(); }

  static List<String> split(String s) {
    List<String> out = new ArrayList<>();
    // Parts are trimmed and empty parts dropped, so "" gives an empty list and "a;;b " gives [a,
    // b].
    for (String part : s.split(";")) if (!part.trim().isEmpty()) out.add(part.trim());
    return out;
  }

  /** Runs a step of the host; what the program throws is logged and the run goes on. */
  void attempt(String where, Step step) {
    try {
      step.run();
    } catch (Throwable e) {
      error(where, e);
    }
  }

  /**
   * synchronized because the uncaught-exception handler calls it from the program's threads while
   * the main test thread also logs.
   */
  synchronized void error(String where, Throwable e) {
    errors++;
    StringWriter w = new StringWriter();
    e.printStackTrace(new PrintWriter(w));
    StringBuilder trace = new StringBuilder();
    for (String line : w.toString().split("\n")) { // leave out the frames of JUnit and the runner
      // Drops frames of JUnit, Robolectric's internal package, java.base's jdk packages and
      // java.util.concurrent.
      if (!line.matches("\\s*at (org\\.junit|org\\.robolectric\\.internal|java\\.base/(jdk|java\\.util\\.concurrent)).*")) trace.append(line).append('\n');
    }
    // After 30 errors only the one-line text of each exception is logged, which keeps a flood of
    // repeats short.
    log("exception in " + where + ": " + (errors > 30 ? e.toString() : trace.toString().trim()));
  }

  synchronized void log(String s) {
    // Also printed to standard out so the run can be watched live. The file writer was made with
    // autoflush, so each println reaches the file at once.
    System.out.println("[play] " + s);
    log.println(s);
  }
}
