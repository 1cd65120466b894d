package ch.aldeno.xstream.db;

import ch.aldeno.beans.IPropertySupport;

import javafx.beans.property.ReadOnlyStringProperty;

/**
 * ID-Object. Must contain a field id
 * 
 * @param <T> template class
 */
public interface IId<T extends IPropertySupport> extends IPropertySupport, Comparable<T> {
  /**
   * Returns the ID
   * 
   * @return id
   */
  String getId();

  /**
   * Read-only view; callers cannot change the id through it.
   */
  ReadOnlyStringProperty idProperty();
}
