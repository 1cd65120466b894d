package ch.aldeno.fx.handlers;

import ch.aldeno.fx.table.FxTable;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

/**
 * Collects the bindings, table lists and listeners of a panel, so that cleanup undoes them all.
 */
public class BindingHandler {

  private final List<Runnable> undo = new ArrayList<>();

  /**
   * The control property is bound to the data one way or both ways, or not at all if data is null.
   */
  public void collectBinding(Property<?> controlProperty, ObservableValue<?> data) {
    undo.add(() -> {
      if (controlProperty.isBound()) {
        controlProperty.unbind();
      }
      if (data != null) {
        Bindings.unbindBidirectional(controlProperty, data);
      }
    });
  }

  public void collectList(FxTable<?> table, ObservableList<?> list) {
    undo.add(table::unbind);
  }

  public <T> void collectListener(ObservableValue<T> value, ChangeListener<? super T> listener) {
    undo.add(() -> value.removeListener(listener));
  }

  public void cleanup() {
    undo.forEach(Runnable::run);
    undo.clear();
  }
}
