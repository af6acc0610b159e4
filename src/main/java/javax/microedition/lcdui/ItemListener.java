/*
 * Callback notified with the key of an item whose state changed.
 */
package javax.microedition.lcdui;

public abstract interface ItemListener
{
  public abstract void itemStateChanged(ItemKey paramItemKey);
}
