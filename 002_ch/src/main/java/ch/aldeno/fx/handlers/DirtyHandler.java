package ch.aldeno.fx.handlers;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.document.Change;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanExpression;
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

  private final List<ObservableList<?>> lists = new ArrayList<>();

  private final List<ListChangeListener<Object>> listListeners = new ArrayList<>();

  public void addBinding(ObservableList<?> list) {
    ListChangeListener<Object> listener = c -> dirty();
    list.addListener(listener);
    lists.add(list);
    listListeners.add(listener);
  }

  public void removeBinding(ObservableList<?> list) {
    int i = lists.indexOf(list);
    if (i >= 0) {
      list.removeListener(listListeners.remove(i));
      lists.remove(i);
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

  public BooleanExpression dirtyProperty() {
    return change.dirtyProperty();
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
    while (!lists.isEmpty()) {
      removeBinding(lists.get(0));
    }
    reset();
  }
}
