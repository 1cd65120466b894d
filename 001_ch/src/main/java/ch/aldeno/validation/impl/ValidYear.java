/*
 * Field annotation, kept at runtime, marking a value that must equal the current calendar year; it
 * carries a default message and a severity used for reporting.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface ValidYear {

    String message() default "Das ausgewählte Geschäftsjahr entspricht nicht dem aktuellen Jahr";
     
    Severity severity() default Severity.Error;
}
