package ch.aldeno.fx.handlers;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.document.Change;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

/**
 * Marks the bound data dirty on every change of a collected value or list, and counts the changes.
 */
public class DirtyHandler {

  private final Change change = new Change();

  private final List<Runnable> removers = new ArrayList<>();

  /**
   * Keyed by identity: two lists with equal contents are still two bindings.
   */
  private final Map<ObservableList<?>, ListChangeListener<Object>> lists = new IdentityHashMap<>();

  public void addBinding(ObservableList<?> list) {
    lists.computeIfAbsent(list, l -> {
      ListChangeListener<Object> listener = c -> dirty();
      l.addListener(listener);
      return listener;
    });
  }

  public void removeBinding(ObservableList<?> list) {
    ListChangeListener<Object> listener = lists.remove(list);
    if (listener != null) {
      list.removeListener(listener);
    }
  }

  /**
   * The bean is the owner of the value; the value alone is observed.
   */
  public void addBinding(IPropertySupport bean, ObservableValue<?> value) {
    ChangeListener<Object> listener = (o, oldValue, newValue) -> dirty();
    value.addListener(listener);
    removers.add(() -> value.removeListener(listener));
  }

  public void dirty() {
    change.makeDirty();
  }

  public void reset() {
    change.makeClean();
  }

  public boolean isDirty() {
    return change.isDirty();
  }

  public ObservableValue<Number> changeProperty() {
    return change.changeProperty();
  }

  /**
   * Removes every listener and resets the dirty state.
   */
  public void cleanup() {
    removers.forEach(Runnable::run);
    removers.clear();
    lists.forEach((list, listener) -> list.removeListener(listener));
    lists.clear();
    reset();
  }
}
