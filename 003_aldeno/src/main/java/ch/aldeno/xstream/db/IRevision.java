/*
 * Read-only contract that exposes an integer revision both as a plain value and as an observable
 * property.
 */
package ch.aldeno.xstream.db;

import javafx.beans.property.ReadOnlyIntegerProperty;

public interface IRevision {
  public int getRevision();

  public ReadOnlyIntegerProperty revisionProperty();
}
