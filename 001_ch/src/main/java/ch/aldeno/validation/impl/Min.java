package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Minimum of allowed elements.
 *
 * see ch.aldeno.validation.impl.MinValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Min {

    /**
     * Minimum of elements to be not empty.
     *
     * @return the allowed minimum
     */
    int min();

    // Like severity(), looked up by name through reflection when the check fails.
    String message() default "Value is too small";

    Severity severity() default Severity.Error;

}
