/*
 * Integer counter with an upper bound, whose count and max fields are read and written through two
 * integer property objects that fire a change event with the old and new value on each write.
 * reset and increment go through setCount, so they notify listeners too, while the range checks
 * read the fields directly. max defaults to Integer.MAX_VALUE, so a counter built without a bound
 * is in range for any non-negative count.
 */
package ch.aldeno.math;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.IntegerPropertyImplTyp;

import java.beans.PropertyChangeSupport;

public class Counter implements IPropertySupport {	

	public static final String PROP_MAX = "max";
	
	// makes sure the JavaFX platform is running before any property is used
	private static final boolean dummy = Fx.initializePlatform();
	
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	
	public static final String PROP_COUNT = "count";
	
	private final transient IntegerPropertyImplTyp countProperty = new CountPropertyImpl();
	
	private final transient IntegerPropertyImplTyp maxProperty = new MaxPropertyImpl();

	private int max = Integer.MAX_VALUE;
	
	private int count = 0;
	
	public Counter(){		
	}
	
	public Counter(final int max){
		this.max = max;
	}	
	
	public void reset(){setCount(0);}
	/**
	 * Adds one to the raw field; at Integer.MAX_VALUE the int addition wraps to Integer.MIN_VALUE,
	 * which isBelow then reports.
	 */
	public void increment(){setCount(count+1);}	
	
	/**
	 * count lies in the half-open range from 0 up to max: with max 3, counts 0, 1 and 2 are in
	 * range, 3 is above and -1 is below.
	 */
	public boolean isInRange(){ return count>=0 && count<max;}
	public boolean isAbove() {return count>=max;}	
	public boolean isBelow() {return count<0;}	
	
	@Override
	public String toString() {
		return "Counter " + count + " of " + max;
	}
	
	public int getMax() {
		return maxProperty.get();
	}
	
	public void setMax(int value) {
		maxProperty.set(value);
	}
	
	public IntegerPropertyImplTyp maxProperty() {
		return maxProperty;
	}
	
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}
	
	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
	
	public int getCount() {
		return countProperty.get();
	}
	
	public void setCount(int value) {
		countProperty.set(value);
	}
	
	public IntegerPropertyImplTyp countProperty() {
		return countProperty;
	}
	
	private class MaxPropertyImpl extends IntegerPropertyImplTyp {
		public String getName() {
			return PROP_MAX;
		}
		
		public int getWrapped() {
			return Counter.this.max;
		}
		
		public void setWrapped(int value) {
			int old = Counter.this.max;
			Counter.this.max = value;
			Counter.this.fire(PROP_MAX, old, Counter.this.max);
		}
		
		public Object getBean() {
			return Counter.this;
		}
	}
	
	private class CountPropertyImpl extends IntegerPropertyImplTyp {
		public String getName() {
			return PROP_COUNT;
		}
		
		public int getWrapped() {
			return Counter.this.count;
		}
		
		/**
		 * The field is assigned before firing, so listeners already see the new count in the
		 * field.
		 */
		public void setWrapped(int value) {
			int old = Counter.this.count;
			Counter.this.count = value;
			Counter.this.fire(PROP_COUNT, old, Counter.this.count);
		}
		
		public Object getBean() {
			return Counter.this;
		}
	}
}
