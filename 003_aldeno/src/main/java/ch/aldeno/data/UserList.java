/*
 * Holds an observable list of users and exposes it through a read-only list property whose get
 * returns that same list. Callers can change the contents but cannot replace the list. The
 * property's empty and size views are created and bound to the list on first request.
 */
package ch.aldeno.data;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.util.fx.ListUtils;

import java.beans.PropertyChangeSupport;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyListPropertyBase;
import javafx.collections.ObservableList;

public class UserList implements IPropertySupport {

	public static final String PROP_USERS = "users";
	private static final boolean dummy = Fx.initializePlatform();
	private transient volatile PropertyChangeSupport propertyChangeSupport;

	private final transient ReadOnlyListPropertyBase<User> usersProperty = new UsersPropertyImpl();

	private final ObservableList<User> users = ListUtils.list();

	
	public ObservableList<User> getUsers() {
	   return usersProperty.get();
	}

	
	public ReadOnlyListPropertyBase<User> usersProperty() {
	   return usersProperty;
	}

	@Override
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	@Override
	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	private class UsersPropertyImpl extends ReadOnlyListPropertyBase<User> {

		@Override
		public String getName() {
			return PROP_USERS;
		}

		@Override
		public ObservableList<User> get() {
			// Returns the live list, not a copy, so changes made through getUsers land in the
			// stored list.
			return users;
		}

		@Override
		public Object getBean() {
			return UserList.this;
		}

		private ReadOnlyBooleanWrapper empty;

		private ReadOnlyIntegerWrapper size;

		/**
		 * Created on first use, since this property is built before the list.
		 */
		@Override
		public ReadOnlyBooleanProperty emptyProperty() {
			if (empty == null) {
				empty = new ReadOnlyBooleanWrapper(this, "empty");
				// The binding tracks the list from now on; adding a first user flips empty from
				// true to false.
				empty.bind(Bindings.isEmpty(users));
			}
			return empty.getReadOnlyProperty();
		}

		@Override
		public ReadOnlyIntegerProperty sizeProperty() {
			if (size == null) {
				size = new ReadOnlyIntegerWrapper(this, "size");
				// Follows the list's length; after this first call, two additions raise size by 2.
				size.bind(Bindings.size(users));
			}
			return size.getReadOnlyProperty();
		}

	}

}
