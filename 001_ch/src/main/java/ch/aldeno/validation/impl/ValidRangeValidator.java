package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

/**
 * Number lies within the range, both ends included.
 */
public class ValidRangeValidator implements Constraint<ValidRange, Number> {

    private double min = Double.NaN;

    private double max = Double.NaN;

    @Override
    public void initialize(ValidRange constraintAnnotation) {
        this.min = constraintAnnotation.min();
        this.max = constraintAnnotation.max();
    }

    @Override
    public boolean isValid(Number value) {
        // null and NaN fail.
        return value != null && value.doubleValue() >= min && value.doubleValue() <= max;
    }

}
