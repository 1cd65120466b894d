package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The count of characters must be less than the minimum or greater than the
 * maximum.
 *
 * see
 * ch.aldeno.validation.impl.NotInsideLengthValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NotInsideLength {

    /**
     * Lower bound of the excluded count of characters.
     *
     * @return the lower bound
     */
    int from() default 0;

    /**
     * Upper bound of the excluded count of characters.
     *
     * @return the upper bound
     */
    int to() default 0;

    // Both bounds lie in the excluded range: from 3 to 5 rejects lengths 3 to 5. With the 0 and 0
    // defaults only the empty string fails.
    String message() default "Invalid count of characters";

    Class<?>[] groups() default {};

    Severity severity() default Severity.Error;

}
