/*
 * Accepts a non-null string whose length lies within from and to, both included. With the defaults
 * 0 and 0, only the empty string passes.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

public class NotOutsideLengthValidator implements Constraint<NotOutsideLength, String> {

    private int from;
    private int to;

    @Override
    public void initialize(NotOutsideLength constraintAnnotation) {
        from = constraintAnnotation.from();
        to = constraintAnnotation.to();
    }

    @Override
    public boolean isValid(String str) {
        return str != null && str.length() >= from && str.length() <= to;
    }

}
