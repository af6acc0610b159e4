/*
 * Keeps one shared Display and the static current screen, and switches screens by posting a
 * ScreenChangeTask to the MIDlet's UI thread. The vibrator service is fetched on first use and
 * then reused.
 */
package javax.microedition.lcdui;

import android.os.Vibrator;

import com.solsatra.android.wrapper.ActivityHolder;

import javax.microedition.midlet.MIDlet;

public final class Display
{
  private static Vibrator vibrator;
  public static boolean aGA = false;

  static Displayable current = null;
  private static Display instance = null;

  /**
   * Canvas.onDraw runs this after each drawn frame; when it is null, nothing runs.
   */
  public static Runnable afterDrawTask = null;

  public static boolean active = true;
  MIDlet midlet;

  /**
   * There is one shared instance, and each attach replaces the MIDlet it uses.
   */
  public static Display getDisplay(MIDlet midlet)
  {
    if (instance == null)
      instance = new Display();
    instance.midlet = midlet;
    return instance;
  }

  public static boolean vibrate(int duration)
  {
    // ActivityHolder's context must exist on the first call.
    if (vibrator == null)
      vibrator = (Vibrator)ActivityHolder.getContext().getSystemService("vibrator");
    // The duration is passed on in milliseconds, and the method returns true whatever happens.
    vibrator.vibrate(duration);
    return true;
  }

  public static Displayable getCurrent()
  {
    return current;
  }

  public final void setCurrent(Displayable next)
  {
    Displayable previous = current;
    // The new screen is stored before the UI-thread task is posted. The options menu is closed
    // only when a screen was already shown.
    current = next;
    this.midlet.runOnUiThread(new ScreenChangeTask(this));
    if (previous != null)
      ((MIDlet)ActivityHolder.getContext()).closeOptionsMenu();
  }
}
