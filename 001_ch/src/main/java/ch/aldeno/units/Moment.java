/*
 * Quantity type for torque, whose UNIT wraps the newton-metre as a ProductUnit.
 */
package ch.aldeno.units;

import javax.measure.quantity.Quantity;
import javax.measure.unit.ProductUnit;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public interface Moment extends Quantity {

	public static final Unit<Moment> UNIT = new ProductUnit<Moment>(SI.NEWTON.times(SI.METER));
}
