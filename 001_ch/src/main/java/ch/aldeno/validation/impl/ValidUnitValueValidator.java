/*
 * Checks the sign of a unit value against three flags from ValidUnitValue, which allow zero,
 * positive or negative values; null always fails.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.units.UnitHelper;
import ch.aldeno.units.UnitValue;
import ch.aldeno.validation.Constraint;

public class ValidUnitValueValidator implements Constraint<ValidUnitValue, UnitValue> {

    private boolean zero;
    private boolean negative;
    private boolean positive;

    @Override
    public void initialize(ValidUnitValue constraintAnnotation) {
        zero = constraintAnnotation.zero();
        positive = constraintAnnotation.positive();
        negative = constraintAnnotation.negative();
    }

    @Override
    public boolean isValid(UnitValue unit) {
        if (unit != null) {
            double value = unit.getBaseValue();
            // The base value is passed through UnitHelper.convTo with the value's own unit before
            // the sign tests.
            value = UnitHelper.convTo(unit.getUnit(), value);
            // Each forbidden sign returns false. With positive set to false, 2.5 fails while -1
            // and 0 pass.
            if (!zero && value == 0.0) {
                return false;
            }
            if (!positive && value > 0.0) {
                return false;
            }
            if (!negative && value < 0.0) {
                return false;
            }
            return true;
        }
        return false;
    }

}
