/*
 * Target pairs a Source device with an optional sensor string, as built by Source.asTarget. Both
 * values are final and exposed through read-only JavaFX properties whose get() returns the fields.
 * Equality and hash code use device and sensor, and device equality in turn compares only track
 * numbers.
 */
package ch.aldeno.stn;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.util.Tool;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.beans.property.ReadOnlyStringPropertyBase;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * @apiNote Target specification
 */
@EqualsAndHashCode
public class Target implements IPropertySupport {
	
	/**
	 * Runs Fx.initializePlatform once when the class is initialized, before any instance builds
	 * its JavaFX property objects.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	
	public static final String PROP_DEVICE = "device";
	
	@SuppressWarnings("FieldMayBeStatic")
	private final transient ReadOnlyObjectPropertyBase<Source> deviceProperty = new DevicePropertyImpl();
	
	@Getter
	@EqualsAndHashCode.Include
	private final Source device;
	
	public static final String PROP_SENSOR = "sensor";
	
	@SuppressWarnings("FieldMayBeStatic")
	private final transient ReadOnlyStringPropertyBase sensorProperty = new SensorPropertyImpl();
	
	@Getter
	@EqualsAndHashCode.Include
	private final String sensor;
	
	public Target ( final Source source, final String sensor ) {
		this.device = source;
		this.sensor = sensor;
	}
	
	/**
	 * @param source Target source
	 */
	public Target ( final Source source ) {
		this.device = source;
		// A target built without a sensor prints as its device alone and equals another sensorless
		// target of an equal device.
		sensor = null;
	}
	
	@Override
	public String toString () {
		// When Tool.isNotEmpty accepts the sensor, device and sensor are joined by a colon, so a
		// device with pretty name "Radar" and sensor "A" gives "Radar:A"; otherwise only the
		// device's toString, its pretty name, is returned.
		if ( Tool.isNotEmpty(sensor) )
			return device + ":" + sensor;
		return device.toString();
	}
	
	/**
	 * @return Device
	 */
	public Source getDevice () {
		// Goes through the property, which returns the final field, so this and
		// deviceProperty().get() give the same device.
		return deviceProperty.get();
	}
	
	/**
	 * @return Device Property
	 */
	public ReadOnlyObjectPropertyBase<Source> deviceProperty () {
		return deviceProperty;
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
	 * @return Sensor
	 */
	public String getSensor () {
		return sensorProperty.get();
	}
	
	/**
	 * @return Sensor Property
	 */
	public ReadOnlyStringPropertyBase sensorProperty () {
		return sensorProperty;
	}
	
	private class DevicePropertyImpl extends ReadOnlyObjectPropertyBase<Source> {
		
		@Override
		public String getName () {
			return PROP_DEVICE;
		}
		
		@Override
		public Object getBean () {
			return Target.this;
		}
		
		@Override
		public Source get () {
			return device;
		}
		
	}
	
	private class SensorPropertyImpl extends ReadOnlyStringPropertyBase {
		
		@Override
		public String getName () {
			return PROP_SENSOR;
		}
		
		@Override
		public Object getBean () {
			return Target.this;
		}
		
		@Override
		public String get () {
			return sensor;
		}
		
	}
}
