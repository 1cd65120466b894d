package ch.aldeno.fx.handlers;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.Property;

/**
 * Keeps the initial values of the bound properties, so that cancel can restore them.
 */
public class CancelHandler {

  private final List<Property<Object>> properties = new ArrayList<>();

  private final List<Object> initials = new ArrayList<>();

  @SuppressWarnings("unchecked")
  public void collectInitial(Property<?> property) {
    properties.add((Property<Object>) property);
    initials.add(property.getValue());
  }

  public void onOk() {
    properties.clear();
    initials.clear();
  }

  /**
   * Restores in reverse order, so a property collected twice gets its first value back.
   */
  public void onCancel() {
    for (int i = properties.size() - 1; i >= 0; i--) {
      Property<Object> p = properties.get(i);
      if (!p.isBound()) {
        p.setValue(initials.get(i));
      }
    }
    onOk();
  }
}
