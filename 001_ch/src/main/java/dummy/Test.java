/*
 * Minimal single-property demo: setTest passes the value to a StringPropertyImpl subclass, whose
 * setWrapped replaces the field and fires a change with the old and new values. getTest reads the
 * value back through the same property. main sets a greeting, prints it and exits.
 */
package dummy;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.StringPropertyImpl;

import java.beans.PropertyChangeSupport;


import lombok.Getter;

public class Test implements IPropertySupport {

    /**
     * Runs the JavaFX platform setup during class initialization, before main creates an instance.
     */
    private static final boolean dummy = Fx.initializePlatform();

    //Properties
    @Getter
    private transient volatile PropertyChangeSupport propertyChangeSupport;

    public void createPropertyChangeSupport() {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    //---------------------------------
    // Property: "test"
    //---------------------------------
    public static final String PROP_TEST = "test";

    /**
     * Built by a field initializer before the constructor; it reads the test field on demand, so
     * the initial "dummy" is returned until setTest is called.
     */
    private final transient StringPropertyImpl testProperty = new TestPropertyImpl();
    private String test = "dummy";

    public String getTest() {
        return testProperty.get();
    }

    public void setTest(String test) {
        testProperty.set(test);
    }

    public StringPropertyImpl testProperty() {
        return testProperty;
    }

    private class TestPropertyImpl extends StringPropertyImpl {

        @Override
        public String getName() {
            return Test.PROP_TEST;
        }

        @Override
        public String getWrapped() {
            return test;
        }

        @Override
        public void setWrapped(String value) {
            // The old value is captured before the field is overwritten so that the event carries
            // both values.
            String old = test;
            test = value;
            fire(Test.PROP_TEST, old, test);
        }

        @Override
        public Object getBean() {
            return Test.this;
        }
    }

    public static void main(String[] args) {

        Test test = new Test();
        // Goes through the property, so the change event fires; the next line then prints "Hello
        // World!".
        test.setTest("Hello World!");
        System.out.println(test.getTest());

        // JavaFX threads started through Fx.initializePlatform keep the JVM running, so the exit
        // is explicit.
        System.exit(0);
    }
}
