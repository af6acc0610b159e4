package javax.microedition.graphics;

import android.os.Vibrator;

import com.solsatra.android.wrapper.ActivityHolder;

import javax.microedition.midlet.MIDlet;

public final class Display2
{
  private static Vibrator vibrator;
  public static boolean paused = false;

  static Screen current = null;
  private static Display2 instance = null;

  public static Runnable pendingTask = null;

  public static boolean active = true;
  MIDlet midlet;

  /**
   * There is one shared instance, and each attach replaces the MIDlet it uses.
   */
  public static Display2 attach(MIDlet paramMIDlet)
  {
    if (instance == null)
      instance = new Display2();
    instance.midlet = paramMIDlet;
    return instance;
  }

  public static boolean vibrate(int paramInt)
  {
    if (vibrator == null)
      vibrator = (Vibrator)ActivityHolder.getContext().getSystemService("vibrator");
    vibrator.vibrate(paramInt);
    return true;
  }

  public static Screen getCurrent()
  {
    return current;
  }

  public final void setCurrent(Screen paramScreen)
  {
    Screen localScreen = current;
    // The new screen is stored before the UI-thread task is posted. The options menu is closed
    // only when a screen was already shown.
    current = paramScreen;
    this.midlet.runOnUiThread(new ScreenChangeTask(this));
    if (localScreen != null)
      ((MIDlet)ActivityHolder.getContext()).closeOptionsMenu();
  }
}
