package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Objects must be within specified range.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ValidRange {

    /**
     * Minimum of allowed range.
     *
     * @return the minimum
     */
    double min() default 0;

    /**
     * Maximum of allowed range.
     *
     * @return the maximum
     */
    double max() default 1.0;

    // Read by name through reflection, like severity(), when the field's check fails.
    String message() default "Out of valid range";

    Severity severity() default Severity.Error;

}
