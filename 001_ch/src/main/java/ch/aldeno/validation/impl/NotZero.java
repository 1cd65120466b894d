package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Objects may not be null or zero, but negative numbers are accepted.
 *
 * see ch.aldeno.validation.impl.NotZeroValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NotZero {

    // Null also fails; negative and positive numbers pass, and the zero test is left to
    // Tool.isZero.
    String message() default "Number may not be zero";

    Severity severity() default Severity.Error;

}
