package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Numbers must not be negative (less than 0) but at least 0.
 *
 * see ch.aldeno.validation.impl.NotNegativeValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NotNegative {

    // Zero counts as valid; the value's doubleValue() is compared with 0, so NaN is rejected.
    String message() default "Number may not be negativ";

    Severity severity() default Severity.Error;

}
