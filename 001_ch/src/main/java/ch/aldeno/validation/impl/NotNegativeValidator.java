/*
 * Accepts any non-null number whose double value is at least zero, so -0.5 fails and 0 passes.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

public class NotNegativeValidator implements Constraint<NotNegative, Number> {

    @Override
    public void initialize(NotNegative constraintAnnotation) {
    }

    @Override
    public boolean isValid(Number number) {
        return number != null && number.doubleValue() >= 0;
    }

}
