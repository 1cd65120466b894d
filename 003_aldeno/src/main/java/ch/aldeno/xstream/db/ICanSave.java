/*
 * Contract for objects that write their whole list in one call that may throw any exception.
 */
package ch.aldeno.xstream.db;

public interface ICanSave {
  void saveList() throws Exception;
}
