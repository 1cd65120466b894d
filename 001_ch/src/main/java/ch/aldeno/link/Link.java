/*
 * Holds a reference to one element of a shared selection list by storing only that element's id
 * and resolving it back to the element on demand. get scans the list from getInstance() for a
 * matching id and falls back to the list's unknown element, while set and the element-taking
 * constructor store the element's id, using the unknown element's id for null. Every id write goes
 * through idProperty, which updates the field and calls fire with the old and new id. property()
 * exposes the resolved element as an ObjectProperty built on get and set, and equality and hashing
 * depend only on the id.
 */
package ch.aldeno.link;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.fx.property.StringPropertyImpl;
import ch.aldeno.validation.impl.NotNull;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.beans.PropertyChangeSupport;
import java.util.Iterator;

import javafx.beans.property.ObjectProperty;

@XStreamAlias("Link")
public abstract class Link <C extends IChoice<S>,S extends ISelection> implements IPropertySupport {	
	
	public static final String PROP_ID = "id";
	
	// makes sure the JavaFX platform is running before any property is used
	private static final boolean dummy = Fx.initializePlatform();
	
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	
	private final transient StringPropertyImpl idProperty = new IdPropertyImpl();
	
	@NotNull
	private String id;	
	
	private final transient ObjectProperty<S> property = new ObjectPropertyImpl<S>(){
		@Override protected void setWrapped(S source) {
			Link.this.set(source);
		}
		@Override protected S getWrapped() {
			return Link.this.get();
		}
		@Override public String getName() {
			return PROP_ID;
		}
		@Override public Object getBean() {
			return Link.this;
		}
	};
	
	protected abstract C getInstance();	
	/**
	 * getInstance() runs here during superclass construction, so a subclass implementation must
	 * not rely on its own instance fields, which are not yet assigned.
	 */
	public Link(){
		id = getInstance().getUnknown().getId();	
	}
	
	public Link(final String id){
		this.id=id;
	}
	 
	public Link (final S s){		
		id = s==null? getInstance().getUnknown().getId() : s.getId(); 
	}
	
	public S get() {
		// Holds the list's monitor during the scan so code that also locks the list cannot change
		// it mid-iteration; a null or unmatched id yields the unknown element.
		synchronized (getInstance().getList()) {
			Iterator<S> iterator = getInstance().getList().iterator();
			while (iterator.hasNext()) {
				S e = iterator.next();
				if (e.getId().equals(id)) {
					return e;
				}
			}
		}
		return getInstance().getUnknown();
	}
	
	public void set (final S s){
		this.setId(s==null?getInstance().getUnknown().getId():s.getId());
	}
	
	public ObjectProperty<S> property(){
		return property;
	}	
	
	@Override
	public String toString() {
		return get().toString();
	}
	
	public String getId() {
		return idProperty.get();
	}
	
	public void setId(String value) {
		idProperty.set(value);
	}
	
	public StringPropertyImpl idProperty() {
		return idProperty;
	}
	
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}
	
	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof Link)) {
			return false;
		}
		Link<?, ?> other = (Link<?, ?>) o;
		// A subclass can override canEqual to refuse equality with plain Link instances, keeping
		// equals symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		Object thisId = getId();
		Object otherId = other.getId();
		if (thisId == null ? otherId != null : !thisId.equals(otherId)) {
			return false;
		}
		return true;
	}
	
	protected boolean canEqual(Object other) {
		return other instanceof Link;
	}
	
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		Object thisId = getId();
		// A null id hashes to 59 + 43 = 102.
		result = result * PRIME + (thisId == null ? 43 : thisId.hashCode());
		return result;
	}
	
	private class IdPropertyImpl extends StringPropertyImpl {
		@Override
		public String getName() {
			return PROP_ID;
		}
		
		public String getWrapped() {
			return Link.this.id;
		}
		
		public void setWrapped(String value) {
			String old = Link.this.id;
			Link.this.id = value;
			Link.this.fire(PROP_ID, old, Link.this.id);
		}
		
		@Override
		public Object getBean() {
			return Link.this;
		}
	}
}
