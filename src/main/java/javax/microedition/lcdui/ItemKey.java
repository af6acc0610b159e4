/*
 * Identifies an item by group, slot and name; rank is ignored when comparing.
 */
package javax.microedition.lcdui;

public final class ItemKey
{
  private int groupId;
  public String name;
  public int rank;
  private int slot;

  @Override
  public final boolean equals(Object paramObject)
  {
    if ((paramObject != null) && ((paramObject instanceof ItemKey)))
    {
      ItemKey localItemKey = (ItemKey)paramObject;
      // Names compare by reference: equal text in distinct String objects, or a null name, never
      // matches.
      if ((localItemKey.groupId == this.groupId) && (localItemKey.slot == this.slot) && (localItemKey.name != null) && (localItemKey.name == this.name))
        return true;
    }
    return false;
  }
}
