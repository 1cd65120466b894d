/*
 * Adapts a String that the subclass stores to the JavaFX StringProperty contract and hands
 * listeners and binding to a PropertyListeners. Writes from set() or from a bound observable go
 * through apply(). apply() notifies only when the value read after setWrapped() is not equal to
 * the one read before.
 */
package ch.aldeno.fx.property;

import java.util.Objects;

import javafx.beans.InvalidationListener;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * A StringProperty over a value that the subclass keeps: get() reads getWrapped(), set() writes
 * setWrapped(), which fires the bean's event, and then tells the JavaFX listeners at once.
 */
public abstract class StringPropertyImpl extends StringProperty {

	private final PropertyListeners<String> listeners = new PropertyListeners<>(this);

	protected abstract String getWrapped();

	protected abstract void setWrapped(String value);

	@Override
	public String get() {
		return getWrapped();
	}

	@Override
	public void set(String value) {
		// Setting while bound throws, so a bound value changes only through the binding.
		listeners.checkUnbound();
		apply(value);
	}

	private void apply(String value) {
		String old = getWrapped();
		// The value is read back after the write, so listeners get the stored text, not the
		// argument.
		setWrapped(value);
		String now = getWrapped();
		// Compares with equals() and accepts null, so writing "a" over an equal "a", or null over
		// null, fires nothing.
		if (!Objects.equals(old, now)) {
			listeners.fireChanged(old, now);
		}
	}

	@Override
	public void bind(ObservableValue<? extends String> observable) {
		// The observable's value, null included, is passed on unchanged.
		listeners.bind(observable, v -> apply(v));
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
	public void addListener(ChangeListener<? super String> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ChangeListener<? super String> listener) {
		listeners.remove(listener);
	}
}
