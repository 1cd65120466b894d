/*
 * Quantity type for force divided by mass flow. Its UNIT is N/(kg/s), which reduces dimensionally
 * to m/s.
 */
package ch.aldeno.units;

import javax.measure.quantity.Quantity;
import javax.measure.unit.ProductUnit;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public interface ForcePerMassFlowRate extends Quantity {

	public static final Unit<ForcePerMassFlowRate> UNIT = new ProductUnit<ForcePerMassFlowRate>(SI.NEWTON.divide(SI.KILOGRAM.divide(SI.SECOND)));
}
