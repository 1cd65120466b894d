/*
 * Field annotation for File values, checked by ValidDirectoryValidator, which accepts only an
 * existing directory; its message and severity, Error by default, describe the Violation.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Object is an existing directory.
 *
 * see ch.aldeno.validation.impl.ValidDirectoryValidator
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ValidDirectory {

    String message() default "Not a valid directory";

    Severity severity() default Severity.Error;

}
