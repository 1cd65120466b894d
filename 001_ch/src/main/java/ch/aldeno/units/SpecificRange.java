/*
 * Quantity type for distance per mass, based on metres per kilogram. CustomSI adds km/kg and mi/lb
 * of this type.
 */
package ch.aldeno.units;

import javax.measure.quantity.Quantity;
import javax.measure.unit.ProductUnit;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public interface SpecificRange extends Quantity {

	public static final Unit<SpecificRange> UNIT = new ProductUnit<SpecificRange>(SI.METER.divide(SI.KILOGRAM));
}
