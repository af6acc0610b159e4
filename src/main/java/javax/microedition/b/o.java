package javax.microedition.b;

import android.os.Vibrator;

import com.solsatra.android.wrapper.ActivityHolder;

import javax.microedition.midlet.MIDlet;

public final class o
{
  private static Vibrator vibrator;
  public static boolean aGA = false;

  static q current = null;
  private static o instance = null;

  public static Runnable aGD = null;

  public static boolean active = true;
  MIDlet midlet;

  /**
   * There is one shared instance, and each attach replaces the MIDlet it uses.
   */
  public static o b(MIDlet paramMIDlet)
  {
    if (instance == null)
      instance = new o();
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

  public static q getCurrent()
  {
    return current;
  }

  public final void setCurrent(q paramScreen)
  {
    q localScreen = current;
    // The new screen is stored before the UI-thread task is posted. The options menu is closed
    // only when a screen was already shown.
    current = paramScreen;
    this.midlet.runOnUiThread(new ScreenChangeTask(this));
    if (localScreen != null)
      ((MIDlet)ActivityHolder.getContext()).closeOptionsMenu();
  }
}
