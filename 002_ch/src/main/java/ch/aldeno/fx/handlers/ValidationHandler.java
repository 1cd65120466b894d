/*
 * Tracks the properties to validate for one binding and validates each one again when it changes.
 * collect maps a data property to its ValidationData and registers one shared listener on it. An
 * invalidation looks up that entry and validates it, and validateAll runs every entry. cleanup
 * resets the icons, removes the listener and empties the map.
 */
package ch.aldeno.fx.handlers;

import ch.aldeno.fx.validation.ValidationState;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.ReadOnlyProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationHandler {

  private static final Logger log = LoggerFactory.getLogger(ValidationHandler.class);

  /**
   * Keyed by the watched property itself, which is the same object the listener receives.
   */
  private final Map<Observable, ValidationData> observables = new HashMap<>();

  /**
   * A single instance, so that removeListener in cleanup matches what collect added.
   */
  private final InvalidationListener listener = e -> validate(e);

  /**
   * collect a data property for validation on a bean property.
   *
   * @param control
   * @param dataProperty
   */
  public void collect(Object bean, Node control, ReadOnlyProperty<? extends Object> dataProperty) {
    // Labels and Buttons are never tracked.
    if (isValidationControl(control)) {
      ValidationData data = new ValidationData(control, bean, dataProperty);
      // Collecting the same property again replaces its entry.
      observables.put(dataProperty, data);
      dataProperty.addListener(listener);
    }
  }

  /**
   * cleanup when done.
   */
  public void cleanup() {
    // Icons are reset while the entries still exist; each reset is queued with runLater.
    clearValidation();
    observables.entrySet().stream().forEach(p -> {
      p.getKey().removeListener(listener);
      p.getValue().getProperty().removeListener(listener);
    });
    observables.clear();
  }

  private void validate(Observable o) {
    // An observable with no entry is ignored.
    ValidationData d = observables.get(o);
    if (d != null) {
      d.validate();
    }
  }

  private void clearValidation() {

    for (ValidationData data : observables.values()) {
      data.updateIcon(ValidationState.NONE, null);
    }
  }

  private boolean isValidationControl(Node control) {
    if (control instanceof Label) return false;
    if (control instanceof Button) return false;
    return true;
  }

  /**
   * validate all fields
   * 
   * @return true if the fields are all ok (except warnings)
   */
  public boolean validateAll() {
    boolean valid = true;
    for (ValidationData data : observables.values()) {
      // Every entry is validated, even after a failure, so all icons get updated; e.g. one warning
      // plus one error gives false, and warnings alone give true.
      if (!data.validate()) valid = false;
    }
    return valid;
  }
}
