package javax.microedition.graphics;

public abstract interface ItemListener
{
  /**
   * Called with the key of the item that changed.
   */
  public abstract void onItemChanged(ItemKey paramItemKey);
}
