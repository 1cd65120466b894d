/*
 * Accepts a non-null string whose length is below from or above to. With from 3 and to 5, lengths
 * 2 and 6 pass while lengths 3 to 5 fail.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

public class NotInsideLengthValidator implements Constraint<NotInsideLength, String> {

    private int from;
    private int to;

    @Override
    public void initialize(NotInsideLength constraintAnnotation) {
        from = constraintAnnotation.from();
        to = constraintAnnotation.to();
    }

    @Override
    public boolean isValid(String str) {
        return str != null && (str.length() < from || str.length() > to);
    }

}
