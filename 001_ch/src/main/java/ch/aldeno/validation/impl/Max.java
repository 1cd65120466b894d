package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed maximum of elements.
 *
 * see ch.aldeno.validation.impl.MaxValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Max {

    /**
     * Maximum number of allowed elements.
     *
     * @return the allowed maximum
     */
    int max();

    // ValidationHelper reads message() and severity() by name, so renaming either drops the
    // violation.
    String message() default "Value is too large";

    Severity severity() default Severity.Error;

}
