package javax.microedition.b;

public final class l
{
  private int groupId;
  public String name;
  public int rank;
  private int slot;

  @Override
  public final boolean equals(Object paramObject)
  {
    if ((paramObject != null) && ((paramObject instanceof l)))
    {
      l localItemKey = (l)paramObject;
      // Names are compared by reference, so equal text in different String objects does not match.
      // A null name never matches, even this object itself.
      if ((localItemKey.groupId == this.groupId) && (localItemKey.slot == this.slot) && (localItemKey.name != null) && (localItemKey.name == this.name))
        return true;
    }
    return false;
  }
}
