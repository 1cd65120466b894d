package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The absolute value of a double error may not exceed the given maximum.
 *
 * see ch.aldeno.validation.impl.ValidMaxErrorValidator
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ValidMaxError {

    /**
     * Maximum allowed absolute error.
     *
     * @return the maximum error
     */
    double error() default 0.001;

    // The limit applies to the absolute value and is inclusive: with the default 0.001, -0.001
    // passes and 0.0011 fails.
    String message() default "Error too large";

    Severity severity() default Severity.Error;

}
