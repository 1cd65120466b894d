/*
 * Accepts a non-null number unless Tool.isZero reports it as zero; the zero test itself is left to
 * Tool.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.util.Tool;
import ch.aldeno.validation.Constraint;

public class NotZeroValidator implements Constraint<NotZero, Number> {

    @Override
    public void initialize(NotZero constraintAnnotation) {
    }

    @Override
    public boolean isValid(Number number) {
        return number != null && !Tool.isZero(number);
    }

}
