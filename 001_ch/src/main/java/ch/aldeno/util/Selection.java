/*
 * Holds one optional value of type T and exposes it both as an FX-style property and as a bound
 * bean property named "selection". Reads and writes go through selectionProperty, whose inner
 * class stores into the selection field and reports each change with the old and new values.
 */
package ch.aldeno.util;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.validation.Severity;
import ch.aldeno.validation.impl.NotNull;

import java.beans.PropertyChangeSupport;

public class Selection<T> implements IPropertySupport {
	public static final String PROP_SELECTION = "selection";

	// ensures the FX platform is initialized once when the class is loaded
	private static final boolean dummy = Fx.initializePlatform();

	/**
	 * Bound property support.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;

	private final transient ObjectPropertyImpl<T> selectionProperty = new SelectionPropertyImpl();

	@NotNull(severity = Severity.Warning)
	private T selection;

	public T getSelection() {
		return selectionProperty.get();
	}

	public void setSelection(T value) {
		selectionProperty.set(value);
	}

	public ObjectPropertyImpl<T> selectionProperty() {
		return selectionProperty;
	}

	/**
	 * Stays null until createPropertyChangeSupport is called.
	 */
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * The constructors assign the field directly, so no change is fired.
	 */
	public Selection() {
		this.selection = null;
	}

	public Selection(T selection) {
		this.selection = selection;
	}

	public boolean isSelected() {
		return selection != null;
	}

	private class SelectionPropertyImpl extends ObjectPropertyImpl<T> {
		@Override
		public String getName() {
			return PROP_SELECTION;
		}

		@Override
		public T getWrapped() {
			return selection;
		}

		@Override
		public void setWrapped(T value) {
			// The old value is captured before the assignment so that fire receives both the old
			// and new values.
			T old = selection;
			selection = value;
			Selection.this.fire(PROP_SELECTION, old, selection);
		}

		@Override
		public Object getBean() {
			return Selection.this;
		}
	}

}
