package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

/**
 * Validate a field is not null. It can be empty.
 */
public class NotNullValidator implements Constraint<NotNull, Object> {

    @Override
    public void initialize(NotNull constraintAnnotation) {
    }

    @Override
    public boolean isValid(Object obj) {
        // Any non-null value passes, whatever its type or content.
        return obj != null;
    }

}
