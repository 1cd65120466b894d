package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The count of characters must be between the minimum and the maximum, both
 * included.
 *
 * see
 * ch.aldeno.validation.impl.NotOutsideLengthValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NotOutsideLength {

    /**
     * Minimum number of valid characters.
     *
     * @return the minimum
     */
    int from() default 0;

    /**
     * Maximum number of valid characters.
     *
     * @return the maximum
     */
    int to() default 0;

    // Both bounds are inclusive; with the 0 and 0 defaults only the empty string passes, so to()
    // must be above 0 to accept any text.
    String message() default "Invalid count of characters";

    Severity severity() default Severity.Error;

}
