/*
 * Tests field annotations checked by ValidationHelper, which finds fields by the property name
 * given. Each violation carries a severity and a message, and the default severity is Error. A
 * child property can also be traced to the annotated field of the bean that holds it. Violations
 * are compared as sets of Violation values.
 */
package ch.aldeno.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.validation.impl.NotNull;
import ch.aldeno.validation.impl.ValidFile;
import ch.aldeno.validation.impl.ValidMaxError;
import ch.aldeno.validation.impl.ValidRange;

import java.io.File;
import java.util.List;
import java.util.Set;

import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Annotations on fields are checked by their validators, found by name.
 */
class ValidationTest {

    /**
     * The field names are the names passed to validateProperty. The starting values make ratio and
     * name invalid, and error valid.
     */
    static class Bean {
        /**
         * Lowers this check to a warning. The other annotations keep the default Error severity.
         */
        @ValidFile(severity = Severity.Warning)
        File file;

        /**
         * 3 lies outside 1..2, and its violation uses the given message "out".
         */
        @ValidRange(min = 1, max = 2, message = "out")
        double ratio = 3;

        @ValidMaxError(error = 0.1)
        Double error = 0.05;

        @NotNull
        String name;
    }

    @Test
    void eachAnnotationIsChecked(@TempDir File dir) throws Exception {
        Bean bean = new Bean();
        bean.file = new File(dir, "none.txt");
        // The path names no existing file, so it gets the warning.
        assertEquals(Set.of(new Violation(Severity.Warning, "Not a valid file")), ValidationHelper.validateProperty(bean, "file"));
        // createTempFile really creates the file, which then validates.
        bean.file = File.createTempFile("valid", ".txt", dir);
        assertTrue(ValidationHelper.validateProperty(bean, "file").isEmpty());

        assertEquals(Set.of(new Violation(Severity.Error, "out")), ValidationHelper.validateProperty(bean, "ratio"));
        // The maximum itself is accepted.
        bean.ratio = 2;
        assertTrue(ValidationHelper.validateProperty(bean, "ratio").isEmpty());

        assertTrue(ValidationHelper.validateProperty(bean, "error").isEmpty());
        // -0.2 fails although it is below 0.1, so the sign does not let a larger deviation pass.
        bean.error = -0.2;
        assertEquals(1, ValidationHelper.validateProperty(bean, "error").size());
        // An unset String is null, which NotNull reports.
        assertEquals(1, ValidationHelper.validateProperty(bean, "name").size());
    }

    @Test
    void aMissingFieldGivesNoViolation() {
        // An unknown field name gives an empty set and no exception.
        assertTrue(ValidationHelper.validateProperty(new Bean(), "nothing").isEmpty());
    }

    /**
     * Exposes its inner value as the child property, so a violation on that value can be traced
     * back to this object.
     */
    public static class Wrapped implements IValidation {
        final SimpleDoubleProperty value = new SimpleDoubleProperty(this, "value", 5);

        @Override
        public Property<?> getChildProperty() {
            return value;
        }
    }

    /** Holds a Wrapped through a property; the annotation sits on the holder's field. */
    public static class Holder {
        /**
         * This field is never assigned, so it stays null although the property below holds a
         * Wrapped.
         */
        @NotNull
        private Wrapped wrapped;

        /**
         * The property names this holder as bean and "wrapped" as name, matching the annotated
         * field.
         */
        private final SimpleObjectProperty<Wrapped> wrappedProperty = new SimpleObjectProperty<>(this, "wrapped", new Wrapped());

        public ReadOnlyObjectProperty<Wrapped> wrappedProperty() {
            return wrappedProperty;
        }
    }

    @Test
    void aListOfBeansIsSearchedBeanByBean() {
        Holder holder = new Holder();
        ReadOnlyProperty<?> child = holder.wrappedProperty().get().value;
        // The plain Object gives nothing. The holder's null field gives the NotNull message with
        // Error severity.
        assertEquals(Set.of(new Violation(Severity.Error, "Object may not be null")),
                ValidationHelper.validate(List.of(new Object(), holder), child));
    }
}
