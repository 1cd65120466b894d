/*
 * Accepts a country code whose getIso2 equals the annotation's code exactly, CH by default; the
 * comparison is case-sensitive, and null fails.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.business.CountryCode;
import ch.aldeno.validation.Constraint;

public class ValidCountryCodeValidator implements Constraint<ValidCountryCode, CountryCode> {

    private String reference;

    @Override
    public void initialize(ValidCountryCode constraintAnnotation) {
        reference = constraintAnnotation.code();
    }

    @Override
    public boolean isValid(CountryCode code) {
        return code != null && code.getIso2().equals(reference);
    }

}
