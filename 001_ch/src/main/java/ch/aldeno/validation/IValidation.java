/*
 * Exposes the wrapped child property that ValidationHelper matches by identity.
 */
package ch.aldeno.validation;

import javafx.beans.property.Property;

public interface IValidation {

    public abstract Property<?> getChildProperty();

}
