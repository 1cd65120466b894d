/*
 * Tests the dummy demo beans the way their main methods use them: plain getters and setters,
 * JavaFX properties and the validation of an empty text property.
 */
package dummy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aldeno.validation.Severity;
import ch.aldeno.validation.ValidationHelper;
import ch.aldeno.validation.Violation;

import java.util.Set;

import javafx.beans.property.ReadOnlyProperty;

import org.junit.jupiter.api.Test;

/**
 * The property demos, as their mains use them.
 */
class DummyTest {

    @Test
    void demosShowTheirProperties() {
        // The package's own class named Test is fully qualified because the JUnit annotation Test
        // is also imported.
        dummy.Test test = new dummy.Test();
        test.setTest("Hello World!");
        assertEquals("Hello World!", test.getTest());

        TestProps t = new TestProps();
        t.setVariable(-99);
        // The setter and the property share one value, so -99 is read back through the property.
        assertEquals(-99, t.variableProperty().get());
        assertEquals(10, t.getConstant());

        T1 t1 = new T1();
        // A new T1 leaves this property empty, and validation reports it as an error.
        assertEquals(Set.of(new Violation(Severity.Error, "Text may not be null or empty")),
                ValidationHelper.validate((ReadOnlyProperty<?>) t1.strEmptyProperty()));
    }
}
