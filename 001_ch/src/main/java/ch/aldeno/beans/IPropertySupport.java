package ch.aldeno.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A bean that fires property change events through a PropertyChangeSupport it owns. The support
 * stays null until createPropertyChangeSupport() is called, and events fired before are dropped.
 */
public interface IPropertySupport {

	PropertyChangeSupport getPropertyChangeSupport();

	void createPropertyChangeSupport();

	default void fire(String name, Object oldValue, Object newValue) {
		PropertyChangeSupport support = getPropertyChangeSupport();
		if (support != null) {
			support.firePropertyChange(name, oldValue, newValue);
		}
	}

	default void addPropertyChangeListener(PropertyChangeListener listener) {
		if (getPropertyChangeSupport() == null) {
			createPropertyChangeSupport();
		}
		getPropertyChangeSupport().addPropertyChangeListener(listener);
	}
}
