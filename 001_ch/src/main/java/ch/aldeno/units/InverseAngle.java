/*
 * Quantity type for reciprocal angles with base unit 1/rad, kept dimensionless like the radian
 * itself.
 */
package ch.aldeno.units;

import javax.measure.quantity.Dimensionless;
import javax.measure.unit.ProductUnit;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public interface InverseAngle extends Dimensionless {

	public static final Unit<InverseAngle> UNIT = new ProductUnit<InverseAngle>(SI.RADIAN.inverse());
}
