/*
 * Pair of double bounds that start as NaN unless given values, from which delta, absolute
 * distance, largest magnitude and mean are derived. The bounds are read and written through two
 * double property objects whose setters assign the field and fire a change event with the old and
 * new value, while the derived getters and isInRange read the raw fields. min may exceed max;
 * getDelta is then negative while getDistance stays positive.
 */
package ch.aldeno.math;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.DoublePropertyImpTyp;
import ch.aldeno.fx.property.Fx;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.beans.PropertyChangeSupport;

@XStreamAlias("MinMax")
public class MinMax implements IPropertySupport {

	public static final String PROP_MIN = "min";
	
	// makes sure the JavaFX platform is running before any property is used
	private static final boolean dummy = Fx.initializePlatform();
	
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	
	public static final String PROP_MAX = "max";
	
	private final transient DoublePropertyImpTyp maxProperty = new MaxPropertyImpl();
	
	private final transient DoublePropertyImpTyp minProperty = new MinPropertyImpl();

	private double min;
	
	private double max;
	
	public MinMax(){
		min=Double.NaN;
		max=Double.NaN;
	}
	
	public MinMax(double min , double max){
		this.min=min;
		this.max=max;
	}
	
	public double getDelta(){
		return (max - min);
	}
	
	public double getDistance(){
		return Math.abs(max - min);
	}
	
	/**
	 * Largest magnitude of either bound: min -7 and max 3 give 7.
	 */
	public double getRange(){
		return Math.max(Math.abs(max), Math.abs(min));
	}
	
	public double getMean(){
		return (min+max)/2.0;
	}
	
	/**
	 * With the default NaN bounds every comparison is false, so no x counts as in range either
	 * way.
	 */
	public boolean isInRange(double x, boolean includeBorder){
		if(includeBorder)
			return x>=min && x<=max;
		else
			return x>min && x<max;
	}
	
	public double getMin() {
		return minProperty.get();
	}
	
	public void setMin(double value) {
		minProperty.set(value);
	}
	
	public DoublePropertyImpTyp minProperty() {
		return minProperty;
	}
	
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}
	
	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
	
	public double getMax() {
		return maxProperty.get();
	}
	
	public void setMax(double value) {
		maxProperty.set(value);
	}
	
	public DoublePropertyImpTyp maxProperty() {
		return maxProperty;
	}
	
	@Override public String toString() {
		return "MinMax(min="+getMin()+", max="+getMax()+")";
	}
	
	private class MinPropertyImpl extends DoublePropertyImpTyp {
		public String getName() {
			return PROP_MIN;
		}
		
		public double getWrapped() {
			return MinMax.this.min;
		}
		
		public void setWrapped(double value) {
			double old = MinMax.this.min;
			MinMax.this.min = value;
			MinMax.this.fire(PROP_MIN, old, MinMax.this.min);
		}
		
		public Object getBean() {
			return MinMax.this;
		}
	}
	
	private class MaxPropertyImpl extends DoublePropertyImpTyp {
		public String getName() {
			return PROP_MAX;
		}
		
		public double getWrapped() {
			return MinMax.this.max;
		}
		
		public void setWrapped(double value) {
			double old = MinMax.this.max;
			MinMax.this.max = value;
			MinMax.this.fire(PROP_MAX, old, MinMax.this.max);
		}
		
		public Object getBean() {
			return MinMax.this;
		}
	}

}
