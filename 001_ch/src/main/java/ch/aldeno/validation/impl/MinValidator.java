/*
 * Accepts an integer of at least the annotation's min; null fails. With min 2, 2 passes and 1
 * fails.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

/**
 * Validate min limit.
 */
public class MinValidator implements Constraint<Min, Integer> {

    private int min = 0;

    @Override
    public void initialize(Min constraintAnnotation) {
        min = constraintAnnotation.min();
    }

    @Override
    public boolean isValid(Integer count) {
        return (count != null && count >= min);
    }

}
