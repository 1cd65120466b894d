/*
 * Adapts an object value that the subclass stores to the JavaFX ObjectProperty contract and
 * delegates listeners and binding to a PropertyListeners. Writes from set() or from a bound
 * observable go through apply(). apply() compares the values before and after setWrapped() and
 * notifies only when they differ.
 */
package ch.aldeno.fx.property;

import java.util.Objects;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * An ObjectProperty over a value that the subclass keeps: get() reads getWrapped(), set() writes
 * setWrapped(), which fires the bean's event, and then tells the JavaFX listeners at once.
 */
public abstract class ObjectPropertyImpl<T> extends ObjectProperty<T> {

	private final PropertyListeners<T> listeners = new PropertyListeners<>(this);

	protected abstract T getWrapped();

	protected abstract void setWrapped(T value);

	@Override
	public T get() {
		return getWrapped();
	}

	@Override
	public void set(T value) {
		// Throws while bound, so only the binding writes a bound value.
		listeners.checkUnbound();
		apply(value);
	}

	private void apply(T value) {
		T old = getWrapped();
		setWrapped(value);
		T now = getWrapped();
		// Objects.equals compares with equals(), so an equal but distinct instance fires nothing,
		// and null to null counts as no change.
		if (!Objects.equals(old, now)) {
			listeners.fireChanged(old, now);
		}
	}

	@Override
	public void bind(ObservableValue<? extends T> observable) {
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
	public void addListener(ChangeListener<? super T> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ChangeListener<? super T> listener) {
		listeners.remove(listener);
	}
}
