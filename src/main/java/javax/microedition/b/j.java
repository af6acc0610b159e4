package javax.microedition.b;

import android.view.KeyEvent;

/**
 * Implemented by objects that take Android key events one at a time.
 */
abstract interface j
{
  public abstract boolean a(KeyEvent paramKeyEvent);
}
