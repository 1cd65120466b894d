/*
 * Contract for objects whose editable flag can be read, set and observed as a JavaFX property.
 */
package ch.aldeno.xstream.db;

import javafx.beans.property.BooleanProperty;

public interface ICanEdit {
  public boolean isEditable();

  public void setEditable(boolean value);

  public BooleanProperty editableProperty();
}
