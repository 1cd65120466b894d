/*
 * Declares one check, isValid, for objects that report their own validity.
 */
package ch.aldeno.util;

public interface IValid {
  public boolean isValid();
}
