/*
 * Rejects null and any value whose lower-cased toString contains unknown, none, undefined, n/a or
 * missing.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

public class NotUnknownValidator implements Constraint<NotUnknown, Object> {

    @Override
    public void initialize(NotUnknown constraintAnnotation) {
    }

    @Override
    public boolean isValid(Object selection) {
        // Substrings match anywhere, so "Nonetheless" fails because it contains none.
        return selection != null
                && !selection.toString().toLowerCase().contains("unknown")
                && !selection.toString().toLowerCase().contains("none")
                && !selection.toString().toLowerCase().contains("undefined")
                && !selection.toString().toLowerCase().contains("n/a")
                && !selection.toString().toLowerCase().contains("missing");
    }

}
