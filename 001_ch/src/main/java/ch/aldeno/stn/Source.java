/*
 * Source identifies a track by its track number and carries a display name. Both are fixed at
 * construction and exposed through read-only JavaFX properties whose get() reads the final fields,
 * and no code here fires a change event. Equality and hash code depend only on the track number,
 * so two sources with the same number but different pretty names are equal. asTarget wraps the
 * source as the device of a Target.
 */
package ch.aldeno.stn;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.validation.impl.NotEmpty;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyStringPropertyBase;

import lombok.EqualsAndHashCode;

/**
 * @apiNote Source class for Tracks
 */
@EqualsAndHashCode
public class Source implements IPropertySupport {
	
	/**
	 * Declared before NA, TEST, ERROR and ILLEGAL because static initialization runs in textual
	 * order, so Fx.initializePlatform is called before those shared instances create their JavaFX
	 * property objects.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	
	/**
	 * Stays null until createPropertyChangeSupport is called, and getPropertyChangeSupport returns
	 * it as it is.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	
	public static final String PROP_PRETTY_NAME = "prettyName";
	
	@SuppressWarnings("FieldMayBeStatic")
	private final transient ReadOnlyStringPropertyBase prettyNameProperty = new PrettyNamePropertyImpl();
	
	public static final String PROP_TRACK_NUMBER = "trackNumber";
	
	@SuppressWarnings("FieldMayBeStatic")
	private final transient ReadOnlyStringPropertyBase trackNumberProperty = new TrackNumberPropertyImpl();
	
	/**
	 * The one-argument constructor makes the track number double as the pretty name, so NA prints
	 * and compares as "Not Available".
	 */
	public static final Source NA = new Source("Not Available");
	
	public static final Source TEST = new Source("Test");
	
	public static final Source ERROR = new Source("Errors");
	
	public static final Source ILLEGAL = new Source("Illegal");
	
	@EqualsAndHashCode.Include
	@NotEmpty
	private final String trackNumber;
	
	@EqualsAndHashCode.Exclude
	@NotEmpty
	private final String prettyName;
	
	public Source ( final String trackNumber ) {
		this.trackNumber = trackNumber;
		prettyName = trackNumber;
	}
	
	public Source ( final String trackNumber, final String prettyName ) {
		this.trackNumber = trackNumber;
		this.prettyName = prettyName;
	}
	
	/**
	 * Copies NA's track number into both fields, so the instance equals NA and prints "Not
	 * Available"; NA must already be initialized.
	 */
	private Source () {
		//noinspection AccessingNonPublicFieldOfAnotherObject
		trackNumber = NA.trackNumber;
		prettyName = NA.trackNumber;
	}
	
	@Override
	public String toString () {
		return prettyName;
	}
	
	/**
	 * @return Target instance of this source
	 */
	public Target asTarget () {
		return new Target(this);
	}
	
	public Target asTarget ( String sensor ) {
		return new Target(this, sensor);
	}
	
	/**
	 * @return Track Number
	 */
	public String getTrackNumber () {
		return trackNumberProperty.get();
	}
	
	/**
	 * @return Track Number Property
	 */
	public ReadOnlyStringPropertyBase trackNumberProperty () {
		return trackNumberProperty;
	}
	
	@Override
	public PropertyChangeSupport getPropertyChangeSupport () {
		return propertyChangeSupport;
	}
	
	@Override
	@SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
	public void createPropertyChangeSupport () {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
	
	/**
	 * @return Pretty Name
	 */
	public String getPrettyName () {
		return prettyNameProperty.get();
	}
	
	/**
	 * @return Pretty Name Property
	 */
	public ReadOnlyStringPropertyBase prettyNameProperty () {
		return prettyNameProperty;
	}
	
	private class TrackNumberPropertyImpl extends ReadOnlyStringPropertyBase {
		
		@Override
		public String getName () {
			return PROP_TRACK_NUMBER;
		}
		
		@Override
		public Object getBean () {
			return Source.this;
		}
		
		/**
		 * Reads the field on each call: the property objects are built before the constructor body
		 * assigns the fields, so only a lazy read sees the assigned value.
		 */
		@Override
		public String get () {
			return trackNumber;
		}
		
	}
	
	private class PrettyNamePropertyImpl extends ReadOnlyStringPropertyBase {
		
		@Override
		public String getName () {
			return PROP_PRETTY_NAME;
		}
		
		@Override
		public Object getBean () {
			return Source.this;
		}
		
		@Override
		public String get () {
			return prettyName;
		}
		
	}
}
