package ch.aldeno.validation;

import java.lang.annotation.Annotation;

/**
 * Constraint interface for the matching validator. The annotation is connected
 * to a validator by convention over configuration. The annotation of class
 * ch.aldeno.validation.impl.NotEmpty is implemented using
 * ch.aldeno.validation.impl.NotEmptyValidator.
 *
 * @param <ANNOTATION> type of the constraint annotation
 * @param <OBJECT> type of the validated object
 */
public interface Constraint<ANNOTATION extends Annotation, OBJECT> {

    /**
     * Initializes the validator in preparation for {@link #isValid(Object)} calls. The constraint annotation for a
     * given constraint declaration is passed.
     *
     * @param constraintAnnotation annotation instance for a given constraint declaration
     */
    void initialize(ANNOTATION constraintAnnotation);

    /**
     * Checks if the specified object is valid.
     *
     * @param object object to validate
     * @return true if the object is valid
     */
    boolean isValid(OBJECT object);

}
