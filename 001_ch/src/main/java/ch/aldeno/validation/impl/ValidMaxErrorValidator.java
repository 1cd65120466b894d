package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

/**
 * Validate that the absolute value does not exceed the maximum error.
 */
public class ValidMaxErrorValidator implements Constraint<ValidMaxError, Double> {

    /**
     * NaN until initialize runs, so every check fails before then.
     */
    private double error = Double.NaN;

    @Override
    public void initialize(ValidMaxError constraintAnnotation) {
        this.error = constraintAnnotation.error();
    }

    @Override
    public boolean isValid(Double error) {
        // Inclusive: with error 0.001, -0.001 passes and 0.002 fails; null and NaN fail.
        return (error != null && Math.abs(error) <= this.error);
    }

}
