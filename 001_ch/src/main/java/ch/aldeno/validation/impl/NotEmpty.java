/*
 * Field annotation whose check, NotEmptyValidator, fails on null or on what Tool.isNotEmpty
 * rejects; on failure its message and severity, Error by default, become the reported Violation.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Element will not be empty or null.
 *
 * see
 * ch.aldeno.validation.impl.NotEmptyValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NotEmpty {

    String message() default "Text may not be null or empty";

    Severity severity() default Severity.Error;

}
