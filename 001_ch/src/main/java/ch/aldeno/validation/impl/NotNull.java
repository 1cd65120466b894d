package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation with objects may not be null, Collection can be empty.
 *
 * see ch.aldeno.validation.impl.NotNullValidator
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NotNull {

    // Only null fails; empty strings and collections pass, unlike NotEmpty.
    String message() default "Object may not be null";

    Severity severity() default Severity.Error;

}
