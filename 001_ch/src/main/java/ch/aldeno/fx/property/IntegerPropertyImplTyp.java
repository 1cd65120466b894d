/*
 * Adapts an int that the subclass stores to the JavaFX IntegerProperty contract and delegates
 * listeners and binding to a PropertyListeners. set() and a bound observable both write through
 * apply(). apply() notifies only when the value read after setWrapped() differs from the one read
 * before.
 */
package ch.aldeno.fx.property;

import javafx.beans.InvalidationListener;
import javafx.beans.property.IntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * A IntegerProperty over a value that the subclass keeps: get() reads getWrapped(), set() writes
 * setWrapped(), which fires the bean's event, and then tells the JavaFX listeners at once.
 */
public abstract class IntegerPropertyImplTyp extends IntegerProperty {

	private final PropertyListeners<Number> listeners = new PropertyListeners<>(this);

	protected abstract int getWrapped();

	protected abstract void setWrapped(int value);

	@Override
	public int get() {
		return getWrapped();
	}

	@Override
	public void set(int value) {
		// Throws while bound, so a bound value is written only by its binding.
		listeners.checkUnbound();
		apply(value);
	}

	private void apply(int value) {
		int old = getWrapped();
		setWrapped(value);
		// The stored value is read back, so listeners get what setWrapped() kept, and an unchanged
		// result fires nothing.
		int now = getWrapped();
		if (old != now) {
			listeners.fireChanged(old, now);
		}
	}

	@Override
	public void bind(ObservableValue<? extends Number> observable) {
		// A null becomes 0, and intValue() truncates a fractional Number, so a bound 2.7 is stored
		// as 2.
		listeners.bind(observable, v -> apply(v == null ? 0 : v.intValue()));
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
	public void addListener(ChangeListener<? super Number> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ChangeListener<? super Number> listener) {
		listeners.remove(listener);
	}
}
