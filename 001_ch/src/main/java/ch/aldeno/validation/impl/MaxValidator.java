/*
 * Accepts an integer no greater than the annotation's max; null fails. With max 5, 5 passes and 6
 * fails.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

public class MaxValidator implements Constraint<Max, Integer> {

    private int max = 0;

    @Override
    public void initialize(Max constraintAnnotation) {
        max = constraintAnnotation.max();
    }

    @Override
    public boolean isValid(Integer count) {
        return (count != null && count <= max);
    }

}
