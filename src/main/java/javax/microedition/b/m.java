package javax.microedition.b;

public abstract interface m
{
  /**
   * Called with the key of the item that changed.
   */
  public abstract void a(l paramItemKey);
}
