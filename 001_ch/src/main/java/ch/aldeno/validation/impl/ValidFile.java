/*
 * Field annotation for a valid file, bound by name to a class ValidFileValidator in this package;
 * its message and severity, Error by default, form the Violation.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Object is a valid file.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ValidFile {

    String message() default "Not a valid file";

    Severity severity() default Severity.Error;

}
