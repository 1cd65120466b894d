/*
 * Demo bean with two String properties backed by StringPropertyImpl subclasses, whose setWrapped
 * stores the new value and fires a change carrying the old and new values. Both fields are marked
 * NotEmpty. main creates an instance, passes each property to ValidationHelper.validate, logs both
 * results and exits. strA starts as "aaa" and strEmpty as null, so the two calls check a filled
 * value and an empty one.
 */
package dummy;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.StringPropertyImpl;
import ch.aldeno.validation.ValidationHelper;
import ch.aldeno.validation.impl.NotEmpty;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyProperty;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class T1 implements IPropertySupport {

    /**
     * Runs the JavaFX platform setup when the class is initialized; the boolean is not otherwise
     * read here.
     */
    private static final boolean dummy = Fx.initializePlatform();

    //Properties
    @Getter
    private transient volatile PropertyChangeSupport propertyChangeSupport;

    /**
     * propertyChangeSupport stays null until this is called, since no constructor here calls it.
     */
    public void createPropertyChangeSupport() {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    //---------------------------------
    // Property: "strEmpty"
    //---------------------------------
    public static final String PROP_STR_EMPTY = "strEmpty";
    /**
     * Created before the constructor runs; the inner class reads and writes the strEmpty field
     * directly, so the initial null is visible through get.
     */
    private final transient StringPropertyImpl strEmptyProperty = new StrEmptyPropertyImpl();

    @NotEmpty
    private String strEmpty = null;

    public String getStrEmpty() {
        return strEmptyProperty.get();
    }

    public void setStrEmpty(String strEmpty) {
        strEmptyProperty.set(strEmpty);
    }

    public StringPropertyImpl strEmptyProperty() {
        return strEmptyProperty;
    }

    private class StrEmptyPropertyImpl extends StringPropertyImpl {

        @Override
        public String getName() {
            return T1.PROP_STR_EMPTY;
        }

        @Override
        public String getWrapped() {
            return strEmpty;
        }

        @Override
        public void setWrapped(String value) {
            // The old value is captured before assignment so that the event can report both the
            // previous and the new value.
            String old = strEmpty;
            strEmpty = value;
            fire(PROP_STR_EMPTY, old, strEmpty);
        }

        @Override
        public Object getBean() {
            return T1.this;
        }
    }

    //---------------------------------
    // Property: "strA"
    //---------------------------------
    public static final String PROP_STR_A = "strA";
    private final transient StringPropertyImpl strAProperty = new StrAPropertyImpl();

    @NotEmpty
    private String strA = "aaa";

    public String getStrA() {
        return strAProperty.get();
    }

    public void setStrA(String strA) {
        strAProperty.set(strA);
    }

    public StringPropertyImpl strAProperty() {
        return strAProperty;
    }

    private class StrAPropertyImpl extends StringPropertyImpl {

        @Override
        public String getName() {
            return T1.PROP_STR_A;
        }

        @Override
        public String getWrapped() {
            return strA;
        }

        @Override
        public void setWrapped(String value) {
            // Same order as for strEmpty: keep the old value, store the new one, then fire with
            // both.
            String old = strA;
            strA = value;
            fire(T1.PROP_STR_A, old, strA);
        }

        @Override
        public Object getBean() {
            return T1.this;
        }
    }

    public static void main(String[] args) {

        T1 t = new T1();
        // The raw ReadOnlyProperty cast passes the property to the validator without its String
        // type argument.
        log.info("{}", ValidationHelper.validate((ReadOnlyProperty) t.strAProperty()));
        log.info("{}", ValidationHelper.validate((ReadOnlyProperty) t.strEmptyProperty()));

        // Exits explicitly so that JavaFX threads started by Fx.initializePlatform do not keep the
        // JVM alive.
        System.exit(0);
    }

    @Override
    public String toString() {
        // Reads through the getters, so the values come from each property's get, e.g.
        // "T1(strA=aaa, strEmpty=null)" for a new instance.
        return "T1(strA=" + getStrA() + ", strEmpty=" + getStrEmpty() + ")";
    }
}
