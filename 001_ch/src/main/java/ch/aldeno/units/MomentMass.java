/*
 * Quantity type for mass times distance, with kilogram-metre as its UNIT.
 */
package ch.aldeno.units;

import javax.measure.quantity.Quantity;
import javax.measure.unit.ProductUnit;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public interface MomentMass extends Quantity {

	public static final Unit<MomentMass> UNIT = new ProductUnit<MomentMass>(SI.KILOGRAM.times(SI.METRE));
}
