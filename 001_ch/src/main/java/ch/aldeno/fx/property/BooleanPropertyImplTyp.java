/*
 * Adapts a boolean that the subclass stores to the JavaFX BooleanProperty contract. Listener
 * bookkeeping and binding go to one PropertyListeners. Every write, from set() or from a bound
 * observable, passes through apply(). apply() reads the value before and after setWrapped() and
 * notifies only when the two differ.
 */
package ch.aldeno.fx.property;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * A BooleanProperty over a value that the subclass keeps: get() reads getWrapped(), set() writes
 * setWrapped(), which fires the bean's event, and then tells the JavaFX listeners at once.
 */
public abstract class BooleanPropertyImplTyp extends BooleanProperty {

	private final PropertyListeners<Boolean> listeners = new PropertyListeners<>(this);

	protected abstract boolean getWrapped();

	protected abstract void setWrapped(boolean value);

	@Override
	public boolean get() {
		return getWrapped();
	}

	@Override
	public void set(boolean value) {
		// Setting while bound throws, so a bound value changes only through the binding.
		listeners.checkUnbound();
		apply(value);
	}

	private void apply(boolean value) {
		boolean old = getWrapped();
		setWrapped(value);
		// Reading the value back, instead of trusting the argument, makes listeners see what was
		// stored, and a write that stores nothing new fires nothing.
		boolean now = getWrapped();
		if (old != now) {
			listeners.fireChanged(old, now);
		}
	}

	@Override
	public void bind(ObservableValue<? extends Boolean> observable) {
		// A null from the observable becomes false, since the primitive cannot hold null.
		listeners.bind(observable, v -> apply(v != null && v));
	}

	@Override
	public void unbind() {
		listeners.unbind();
	}

	@Override
	public boolean isBound() {
		return listeners.isBound();
	}

	@Override
	public void addListener(InvalidationListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(InvalidationListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void addListener(ChangeListener<? super Boolean> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ChangeListener<? super Boolean> listener) {
		listeners.remove(listener);
	}
}
