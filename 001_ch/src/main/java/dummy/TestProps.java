/*
 * Demo contrasting a read-only int property over a final field with a writable one. In the
 * writable property, setWrapped updates the field and fires a change with the old and new values.
 * main sets the writable value to -99, prints each property once by direct field access and once
 * through its accessor, then prints the getter values and toString. testClass is a private sample
 * built on an anonymous Runnable that main does not call.
 */
package dummy;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.IntegerPropertyImplTyp;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyIntegerPropertyBase;

import lombok.Getter;

public class TestProps implements IPropertySupport {

    private static final boolean dummy = Fx.initializePlatform();

    //Properties
    @Getter
    private transient volatile PropertyChangeSupport propertyChangeSupport;

    public void createPropertyChangeSupport() {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    //---------------------------------
    // Property: "constant"
    //---------------------------------
    public static final String PROP_CONSTANT = "constant";
    private final transient ReadOnlyIntegerPropertyBase constantProperty = new ConstantPropertyImpl();
    /**
     * Final and initialized to 10, so the read-only property's get always returns 10.
     */
    private final int constant = 10;

    public int getConstant() {
        return constantProperty.get();
    }

    public ReadOnlyIntegerPropertyBase constantProperty() {
        return constantProperty;
    }

    private class ConstantPropertyImpl extends ReadOnlyIntegerPropertyBase {

        @Override
        public String getName() {
            return TestProps.PROP_CONSTANT;
        }

        @Override
        public int get() {
            return constant;
        }

        @Override
        public Object getBean() {
            return TestProps.this;
        }
    }

    //---------------------------------
    // Property: "variable"
    //---------------------------------
    public static final String PROP_VARIABLE = "variable";
    private final transient IntegerPropertyImplTyp variableProperty = new VariablePropertyImpl();
    /**
     * Starts at -10; main replaces it with -99 before anything is printed.
     */
    private int variable = -10;

    public int getVariable() {
        return variableProperty.get();
    }

    public void setVariable(int variable) {
        variableProperty.set(variable);
    }

    public IntegerPropertyImplTyp variableProperty() {
        return variableProperty;
    }

    private class VariablePropertyImpl extends IntegerPropertyImplTyp {

        @Override
        public String getName() {
            return TestProps.PROP_VARIABLE;
        }

        @Override
        public int getWrapped() {
            return variable;
        }

        @Override
        public void setWrapped(int value) {
            // The old value is captured first, so setting -99 reports a change from -10 to -99.
            int old = variable;
            variable = value;
            fire(TestProps.PROP_VARIABLE, old, variable);
        }

        @Override
        public Object getBean() {
            return TestProps.this;
        }
    }

    @Override
    public String toString() {
        return "TestProps(variable=" + getVariable() + ", constant=" + getConstant() + ")";
    }

    private void testClass() {

        // The anonymous class is run directly with run(), not on a new thread, so "Hello" prints
        // on the calling thread.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                System.out.println("Hello");
            }
        };

        r.run();
    }

    public static void main(String... args) {

        TestProps t = new TestProps();
        t.setVariable(-99);

        //property
        System.out.println(t.variableProperty);
        // The field and the accessor return the same object, so this line and the one above print
        // the same text.
        System.out.println(t.variableProperty());

        System.out.println(t.constantProperty);
        System.out.println(t.constantProperty());

        //get
        System.out.println(t.getVariable());
        // Prints 10; the line above prints -99 after the earlier set.
        System.out.println(t.getConstant());

        // Prints "TestProps(variable=-99, constant=10)", built through the getters.
        System.out.println(t);

        // JavaFX threads started through Fx.initializePlatform keep the JVM running, so the exit
        // is explicit.
        System.exit(0);
    }
}
