package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The selected object may not be unknown, e.g.
 * null or anything containing the word 'unknown'.
 *
 * see ch.aldeno.validation.impl.NotUnknownValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NotUnknown {

    // The validator also rejects "n/a" and matches each word anywhere in toString(), ignoring
    // case.
    String message() default "Selection may not be null, none, undefined, unknown or missing";

    Severity severity() default Severity.Error;

}
