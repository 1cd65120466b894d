package ch.aldeno.validation.impl;

import ch.aldeno.validation.Severity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Each flag allows one sign class; zero=false with negative=false accepts only positive values.
 * Null is never valid.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ValidUnitValue {

    /**
     * UnitValue may be zero.
     *
     * @return true if zero is allowed
     */
    boolean zero() default true;

    /**
     * UnitValue may be positive.
     *
     * @return true if positive values are allowed
     */
    boolean positive() default true;

    /**
     * UnitValue may be negative.
     *
     * @return true if negative values are allowed
     */
    boolean negative() default true;

    String message() default "Invalid value.";

    Severity severity() default Severity.Error;

}
