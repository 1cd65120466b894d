/*
 * Contract for objects with a hidden flag that can be read, set and observed.
 */
package ch.aldeno.xstream.db;

import javafx.beans.property.BooleanProperty;

public interface ICanHide {
  public boolean isHidden();

  public void setHidden(boolean value);

  public BooleanProperty hiddenProperty();

  /**
   * Tests the argument, not this object: anything that is not an ICanHide, null included, counts
   * as not hidden.
   */
  default boolean isNotHidden(Object i) {
    return !(i instanceof ICanHide) || !((ICanHide) i).isHidden();
  }

}
