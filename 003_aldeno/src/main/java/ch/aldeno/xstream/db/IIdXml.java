/*
 * Adds a dirty flag to the id contract, marking unsaved changes. makeDirty sets the flag to true
 * through setDirty, so any notification in the implementer's setter also runs.
 */
package ch.aldeno.xstream.db;

import ch.aldeno.beans.IPropertySupport;

import javafx.beans.property.BooleanProperty;

public interface IIdXml<T extends IPropertySupport> extends IId<T> {
  public boolean isDirty();

  public void setDirty(boolean dirty);

  BooleanProperty dirtyProperty();

  default void makeDirty() {
    setDirty(true);
  }
}
