/*
 * Holds the listeners of one wrapped property and its single one-way binding, for the property
 * classes of this package to delegate to. The owner is the property itself and is the source of
 * every notification. A binding is an invalidation listener on the observable that pushes its
 * value through a setter supplied by the property. isBound() and checkUnbound() both test whether
 * an observable is held.
 */
package ch.aldeno.fx.property;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * The listeners and the binding of one wrapped property.
 */
final class PropertyListeners<T> {

	private final ObservableValue<T> owner;
	/**
	 * Copy-on-write lists let a listener add or remove listeners while being notified, since each
	 * loop runs over a snapshot.
	 */
	private final List<InvalidationListener> invalidationListeners = new CopyOnWriteArrayList<>();
	private final List<ChangeListener<? super T>> changeListeners = new CopyOnWriteArrayList<>();
	private ObservableValue<? extends T> observable;
	/**
	 * Kept so that unbind() removes the very listener that bind() added.
	 */
	private InvalidationListener bindingListener;

	PropertyListeners(ObservableValue<T> owner) {
		this.owner = owner;
	}

	void add(InvalidationListener listener) {
		invalidationListeners.add(listener);
	}

	void remove(InvalidationListener listener) {
		invalidationListeners.remove(listener);
	}

	void add(ChangeListener<? super T> listener) {
		changeListeners.add(listener);
	}

	void remove(ChangeListener<? super T> listener) {
		changeListeners.remove(listener);
	}

	void fireChanged(T oldValue, T newValue) {
		// Invalidation listeners are told first, then change listeners with the old and new value.
		for (InvalidationListener l : invalidationListeners) {
			l.invalidated(owner);
		}
		for (ChangeListener<? super T> l : changeListeners) {
			l.changed(owner, oldValue, newValue);
		}
	}

	/**
	 * Binds to newObservable: its value is set now and on each of its changes.
	 */
	void bind(ObservableValue<? extends T> newObservable, Consumer<T> setter) {
		if (newObservable == null) {
			throw new NullPointerException("Cannot bind to null");
		}
		// Binding again to the same observable does nothing and does not push its value again.
		if (newObservable != observable) {
			unbind();
			observable = newObservable;
			// Reading getValue() on each invalidation revalidates a lazy observable, so it keeps
			// reporting later changes.
			bindingListener = o -> setter.accept(newObservable.getValue());
			newObservable.addListener(bindingListener);
			// Pushes the current value at once rather than waiting for the first change.
			setter.accept(newObservable.getValue());
		}
	}

	void unbind() {
		if (observable != null) {
			observable.removeListener(bindingListener);
			observable = null;
			bindingListener = null;
		}
	}

	boolean isBound() {
		return observable != null;
	}

	void checkUnbound() {
		if (observable != null) {
			throw new RuntimeException("A bound value cannot be set.");
		}
	}
}
