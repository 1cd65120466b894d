/*
 * Validates ValidYear fields: the value passes only when it is non-null and equals the current
 * year from the system clock.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

import java.time.LocalDate;

public class ValidYearValidator implements Constraint<ValidYear, Integer> {

    @Override
    public void initialize(ValidYear constraintAnnotation) {
    }

    @Override
    public boolean isValid(final Integer value) {
        // Null is rejected first, so the unboxing for the == comparison cannot throw.
        return value != null && value == LocalDate.now().getYear();
    }
}
