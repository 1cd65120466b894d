/*
 * Accepts any non-null currency other than XXX, the ISO 4217 code for no currency.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

import java.util.Currency;

/**
 * Use XXX as reference for invalid currency.
 */
public class ValidCurrencyValidator implements Constraint<ValidCurrency, Currency> {

    /**
     * Created once when the class loads and compared with equals on each call.
     */
    private static Currency NNN = Currency.getInstance("XXX");

    @Override
    public void initialize(ValidCurrency constraintAnnotation) {
    }

    @Override
    public boolean isValid(Currency currency) {
        return currency != null && !currency.equals(NNN);
    }

}
