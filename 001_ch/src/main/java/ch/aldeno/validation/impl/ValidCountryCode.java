package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Country code must match the reference ISO2 code.
 *
 * see ch.aldeno.validation.impl.ValidCountryCodeValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ValidCountryCode {

    /**
     * Reference country code.
     *
     * @return the ISO2 reference code
     */
    String code() default "CH";

    // The ISO2 code must equal code() exactly, case included, so "ch" does not match the default
    // "CH".
    String message() default "Country code may be invalid";

    Severity severity() default Severity.Error;

}
