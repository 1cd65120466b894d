/*
 * Holds one fixed pair of a nominal and an actual double and reports how far the actual strays
 * from the nominal, both as a difference and as a fraction of the nominal. Both values are final
 * and are exposed through read-only JavaFX double properties whose get reads the fields directly,
 * so those properties never change and never notify listeners. The no-argument constructor, and so
 * INVALID, holds NaN for both values.
 */
package ch.aldeno.math;

import ch.aldeno.fx.property.Fx;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyDoublePropertyBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * POJO for storage of nominal actual value pairs as java beans.<br>
 *
 */
public class NomActData
{
  // ---------------------------------------------------------------------------
  // Private static constants
  // ---------------------------------------------------------------------------
  private static final boolean dummy = Fx.initializePlatform();

  private static final Logger log = LoggerFactory.getLogger(NomActData.class);

  // ---------------------------------------------------------------------------
  // Private instance variables
  // ---------------------------------------------------------------------------
  private transient volatile PropertyChangeSupport propertyChangeSupport;
  
  private final transient ReadOnlyDoublePropertyBase actualProperty = new ActualPropertyImpl();
  
  public static final String PROP_ACTUAL = "actual";
  
  private class ActualPropertyImpl extends ReadOnlyDoublePropertyBase {
  
    @Override
    public String getName() {
      return PROP_ACTUAL;
    }

    @Override
    public double get() {
      return actual;
    }

    @Override
    public Object getBean() {
      return NomActData.this;
    }
    
  }
  private final transient ReadOnlyDoublePropertyBase nominalProperty = new NominalPropertyImpl();
  
  public static final String PROP_NOMINAL = "nominal";
  
  private class NominalPropertyImpl extends ReadOnlyDoublePropertyBase {
  
    @Override
    public String getName() {
      return PROP_NOMINAL;
    }

    @Override
    public double get() {
      return nominal;
    }

    @Override
    public Object getBean() {
      return NomActData.this;
    }
    
  }

  // ---------------------------------------------------------------------------
  // Public static constants
  // ---------------------------------------------------------------------------
  public static final NomActData INVALID = new NomActData();

  // ---------------------------------------------------------------------------
  // Protected and package protected properties and variables
  // ---------------------------------------------------------------------------
  private final double actual;
  private final double nominal;

  // ---------------------------------------------------------------------------
  // Constructors
  // ---------------------------------------------------------------------------
  public NomActData() {
    // NaN marks an empty pair; isInRange then returns false, since every comparison with NaN is
    // false.
    this.nominal = Double.NaN;
    this.actual = Double.NaN;
  }

  public NomActData(double nominal, double actual) {
    this.nominal = nominal;
    this.actual = actual;
  }

  // ---------------------------------------------------------------------------
  // Public methods
  // ---------------------------------------------------------------------------

  /**
   * @return formatted values for testing and debugging
   */
  @Override
  public String toString() {
    // Relative accuracy is shown as a signed percentage: nominal 100, actual 98 gives (98 - 100) /
    // 100 = -0.02, printed as -2.000%.
    double offset = 100d * relativeAccuracy();
    return String.format("nominal = %.2f, actual = %.2f, delta = %+.3f%%", nominal, actual, offset);
  }

  public boolean isInRange(double maxDeviation) {
    return isInRange(maxDeviation, null);
  }
  
  /**
   * Compares the size of the difference with maxDeviation, inclusive. Example: nominal 100, actual
   * 105, maxDeviation 3 gives 5 > 3, so false, with a warning only when a label is given. A NaN
   * value gives false and logs nothing.
   */
  public boolean isInRange(double maxDeviation, String logLabel) {
    double delta = Math.abs(absoluteAccuracy());
    if (logLabel != null && delta > maxDeviation) {
      log.warn("deviation {} = {} (act={}, nom={})", logLabel, delta, actual, nominal);
    }
    return delta <= maxDeviation;
  }

  public double relativeAccuracy() {
    // A zero nominal makes this infinite, or NaN when actual is zero too.
    return (actual - nominal) / nominal;
  }

  public double absoluteAccuracy() {
    return actual - nominal;
  }

  public boolean isValid() {
    return MathUtils.isValid(nominal, actual);
  }

  public static void main(String... args) {
    System.out.println(new NomActData(100, 98).toString());
    System.out.println(new NomActData(100, 105).toString());
    System.exit(0);
  }

  // ---------------------------------------------------------------------------
  // Observable properties and their methods
  // ---------------------------------------------------------------------------
  public double getActual() {
    return actualProperty.get();
  }

  public ReadOnlyDoublePropertyBase actualProperty() {
    return actualProperty;
  }

  public PropertyChangeSupport getPropertyChangeSupport() {
    return propertyChangeSupport;
  }

  public void createPropertyChangeSupport() {
    propertyChangeSupport = new PropertyChangeSupport(this);
  }

  public double getNominal() {
    return nominalProperty.get();
  }

  public ReadOnlyDoublePropertyBase nominalProperty() {
    return nominalProperty;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NomActData)) {
      return false;
    }
    NomActData other = (NomActData) o;
    if (!other.canEqual(this)) {
      return false;
    }
    // Double.compare counts NaN as equal to NaN and tells 0.0 from -0.0, which matches the
    // bit-based hashCode.
    if (Double.compare(getActual(), other.getActual()) != 0) {
      return false;
    }
    if (Double.compare(getNominal(), other.getNominal()) != 0) {
      return false;
    }
    return true;
  }

  /**
   * equals calls this on the other object, so a subclass overriding it keeps equality symmetric.
   */
  protected boolean canEqual(Object other) {
    return other instanceof NomActData;
  }

  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    long actualBits = Double.doubleToLongBits(getActual());
    // The shift binds tighter than the XOR, so the upper 32 bits are folded onto the lower 32.
    result = result * PRIME + (int) (actualBits >>> 32 ^ actualBits);
    long nominalBits = Double.doubleToLongBits(getNominal());
    result = result * PRIME + (int) (nominalBits >>> 32 ^ nominalBits);
    return result;
  }
}
