/*
 * Package-private contract for handling an Android KeyEvent, reporting a boolean outcome.
 */
package javax.microedition.lcdui;

import android.view.KeyEvent;

abstract interface KeyHandler
{
  public abstract boolean handleKeyEvent(KeyEvent paramKeyEvent);
}
