/*
 * Field annotation checked by ValidCurrencyValidator, which rejects null and the ISO 4217 code
 * XXX; on failure the message and severity, Error by default, form the Violation.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Currency must be valid, e.g. EUR, CAD, ...
 *
 * see ch.aldeno.validation.impl.ValidCurrencyValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ValidCurrency {

    String message() default "Currency may be invalid";

    Severity severity() default Severity.Error;

}
