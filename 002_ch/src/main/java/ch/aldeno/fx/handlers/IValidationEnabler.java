/*
 * Lets an ancestor node switch off validation of the controls beneath it.
 */
package ch.aldeno.fx.handlers;

public interface IValidationEnabler {
  
  public boolean isValidationEnabled();

}
