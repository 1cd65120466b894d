package ch.aldeno.validation.impl;

import ch.aldeno.util.Tool;
import ch.aldeno.validation.Constraint;

/**
 * Validate a field is not null and not empty.
 */
public class NotEmptyValidator implements Constraint<NotEmpty, Object> {

    @Override
    public void initialize(NotEmpty constraintAnnotation) {
    }

    @Override
    public boolean isValid(Object obj) {
        // Null is rejected here, so Tool.isNotEmpty only sees non-null values.
        return obj != null && Tool.isNotEmpty(obj);
    }

}
