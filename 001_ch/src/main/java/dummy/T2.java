/*
 * Subclass demo that declares its own propertyChangeSupport field and Lombok getter, hiding T1's
 * private field, and adds a third String property strB. Because the override of
 * createPropertyChangeSupport assigns only T2's field, T1's own field stays null for T2 instances.
 * main prints a T1 and a T2 to compare their toString output.
 */
package dummy;

import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.StringPropertyImpl;

import java.beans.PropertyChangeSupport;

import lombok.Getter;

public class T2 extends T1 {

    /**
     * T1's static initializer has already run before this one, so Fx.initializePlatform is called
     * a second time here.
     */
    private static final boolean dummy = Fx.initializePlatform();

    //Properties
    @Getter
    private transient volatile PropertyChangeSupport propertyChangeSupport;

    @Override
    public void createPropertyChangeSupport() {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    //---------------------------------
    // Property: "strB"
    //---------------------------------
    public static final String PROP_STR_B = "strB";
    private final transient StringPropertyImpl strBProperty = new StrBPropertyImpl();
    private String strB = "bbb";

    public String getStrB() {
        return strBProperty.get();
    }

    public void setStrB(String strB) {
        strBProperty.set(strB);
    }

    public StringPropertyImpl strBProperty() {
        return strBProperty;
    }

    private class StrBPropertyImpl extends StringPropertyImpl {

        @Override
        public String getName() {
            return T2.PROP_STR_B;
        }

        @Override
        public String getWrapped() {
            return strB;
        }

        @Override
        public void setWrapped(String value) {
            // Keep the old value, store the new one, then fire with both, the same as in T1's
            // properties.
            String old = strB;
            strB = value;
            fire(T2.PROP_STR_B, old, strB);
        }

        @Override
        public Object getBean() {
            return T2.this;
        }
    }

    @Override
    public String toString() {
        // Reads strB directly rather than through getStrB, then appends T1's text, e.g.
        // "T2{strB=bbb} / T1(strA=aaa, strEmpty=null)".
        return "T2{strB=" + strB + "} / " + super.toString();
    }

    public static void main(String[] args) {

        System.out.println(new T1());
        System.out.println(new T2());

        System.exit(0);
    }
}
