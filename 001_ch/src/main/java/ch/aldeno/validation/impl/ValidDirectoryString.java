/*
 * Like ValidDirectory but for a String path. ValidDirectoryStringValidator builds a File from it,
 * and a null, missing or non-directory path yields this message and severity.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * String is a valid path for a directory.
 *
 * see ch.aldeno.validation.impl.ValidDirectoryStringValidator
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ValidDirectoryString {

    String message() default "Not a valid directory";

    Severity severity() default Severity.Error;

}
