/*
 * Adapts a double that the subclass stores to the JavaFX DoubleProperty contract and hands
 * listeners and binding to a PropertyListeners. Both set() and a bound observable write through
 * apply(). apply() compares the stored value before and after setWrapped() and notifies only on a
 * difference.
 */
package ch.aldeno.fx.property;

import javafx.beans.InvalidationListener;
import javafx.beans.property.DoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * A DoubleProperty over a value that the subclass keeps: get() reads getWrapped(), set() writes
 * setWrapped(), which fires the bean's event, and then tells the JavaFX listeners at once.
 */
public abstract class DoublePropertyImpTyp extends DoubleProperty {

	private final PropertyListeners<Number> listeners = new PropertyListeners<>(this);

	protected abstract double getWrapped();

	protected abstract void setWrapped(double value);

	@Override
	public double get() {
		return getWrapped();
	}

	@Override
	public void set(double value) {
		// Throws while bound, so only the binding writes a bound value.
		listeners.checkUnbound();
		apply(value);
	}

	private void apply(double value) {
		double old = getWrapped();
		setWrapped(value);
		double now = getWrapped();
		// Double.compare counts NaN as equal to NaN and 0.0 as unlike -0.0. So setting NaN over
		// NaN fires nothing, while going from 0.0 to -0.0 fires, which old != now would get the
		// other way round.
		if (Double.compare(old, now) != 0) {
			listeners.fireChanged(old, now);
		}
	}

	@Override
	public void bind(ObservableValue<? extends Number> observable) {
		// A null Number from the observable is stored as 0.0.
		listeners.bind(observable, v -> apply(v == null ? 0.0 : v.doubleValue()));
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
