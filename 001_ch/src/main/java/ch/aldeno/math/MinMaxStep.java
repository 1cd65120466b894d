package ch.aldeno.math;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.units.UnitValue;
import ch.aldeno.util.fx.ListUtils;

import java.beans.PropertyChangeSupport;

import javafx.beans.binding.ListBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.collections.ObservableList;

import javax.measure.unit.NonSI;
import javax.measure.unit.Unit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * POJO for storage of min, max step triplets as java beans.<br>
 * This can be useful as parameters for sweep functions etc.
 *
 */
public class MinMaxStep implements IPropertySupport
{
  // ---------------------------------------------------------------------------
  // Private static constants
  // ---------------------------------------------------------------------------
  private static final boolean dummy = Fx.initializePlatform();

  private static final Logger log = LoggerFactory.getLogger(MinMaxStep.class);

  // ---------------------------------------------------------------------------
  // Private instance variables
  // ---------------------------------------------------------------------------
  private transient volatile PropertyChangeSupport propertyChangeSupport;
  
  /**
   * The property object reads and writes the plain stpVal field, so getStpVal and the field always
   * agree; the maxVal and minVal properties below follow the same pattern.
   */
  private final transient ObjectPropertyImpl<UnitValue> stpValProperty = new StpValPropertyImpl();
  
  public static final String PROP_STP_VAL = "stpVal";
  
  private class StpValPropertyImpl extends ObjectPropertyImpl<UnitValue> {
  
    @Override
    public String getName() {
      return PROP_STP_VAL;
    }

    @Override
    public UnitValue getWrapped() {
      return stpVal;
    }

    @Override
    public void setWrapped(UnitValue value) {
      // The old value is captured before the field is overwritten so the change event can carry
      // both.
      UnitValue old = MinMaxStep.this.stpVal;
      MinMaxStep.this.stpVal = value;
      MinMaxStep.this.replaced(old, value);
      MinMaxStep.this.fire(PROP_STP_VAL, old, MinMaxStep.this.stpVal);
    }

    @Override
    public Object getBean() {
      return MinMaxStep.this;
    }
    
  }
  private final transient ObjectPropertyImpl<UnitValue> maxValProperty = new MaxValPropertyImpl();
  
  public static final String PROP_MAX_VAL = "maxVal";
  
  private class MaxValPropertyImpl extends ObjectPropertyImpl<UnitValue> {
  
    @Override
    public String getName() {
      return PROP_MAX_VAL;
    }

    @Override
    public UnitValue getWrapped() {
      return maxVal;
    }

    @Override
    public void setWrapped(UnitValue value) {
      UnitValue old = MinMaxStep.this.maxVal;
      MinMaxStep.this.maxVal = value;
      MinMaxStep.this.replaced(old, value);
      MinMaxStep.this.fire(PROP_MAX_VAL, old, MinMaxStep.this.maxVal);
    }

    @Override
    public Object getBean() {
      return MinMaxStep.this;
    }
    
  }
  private final transient ObjectPropertyImpl<UnitValue> minValProperty = new MinValPropertyImpl();
  
  public static final String PROP_MIN_VAL = "minVal";
  
  private class MinValPropertyImpl extends ObjectPropertyImpl<UnitValue> {
  
    @Override
    public String getName() {
      return PROP_MIN_VAL;
    }

    @Override
    public UnitValue getWrapped() {
      return minVal;
    }

    @Override
    public void setWrapped(UnitValue value) {
      UnitValue old = MinMaxStep.this.minVal;
      MinMaxStep.this.minVal = value;
      MinMaxStep.this.replaced(old, value);
      MinMaxStep.this.fire(PROP_MIN_VAL, old, MinMaxStep.this.minVal);
    }

    @Override
    public Object getBean() {
      return MinMaxStep.this;
    }
    
  }
  /**
   * Minimum value
   */
  private UnitValue minVal;
  
  /**
   * Maximum value
   */
  private UnitValue maxVal;
  
  /**
   * Step size
   */
  private UnitValue stpVal;

  /**
   * Delta between max and min values (could become negative)
   */
  private ObjectBinding<UnitValue> deltaValProperty;

  /**
   * List of the sweep step values in the unit of maxVal.
   */
  private ListBinding<UnitValue> stepsProperty;

  /**
   * All three values start in the same unit. The listener below is attached only to this initial
   * minVal object; a UnitValue set later through setMinVal does not carry it.
   */
  @SuppressWarnings("rawtypes")
  public MinMaxStep(double minVal, double maxVal, double stpVal, Unit unit) {
    this.minVal = new UnitValue(minVal, unit);
    this.maxVal = new UnitValue(maxVal, unit);
    this.stpVal = new UnitValue(stpVal, unit);
    // keep max and step in the unit of min
    this.minVal.unitProperty().addListener((observable, oldUnit, newUnit) -> {
      this.maxVal.setUnit(newUnit);
      this.stpVal.setUnit(newUnit);
    });
  }

  /**
   * The three values are used as given, not copied, so outside changes to them show up here. Max
   * and step keep their own unit until the unit of min changes.
   */
  public MinMaxStep(UnitValue minVal, UnitValue maxVal, UnitValue stpVal) {
    this.minVal = minVal;
    this.maxVal = maxVal;
    this.stpVal = stpVal;
    // keep max and step in the unit of min
    this.minVal.unitProperty().addListener((observable, oldUnit, newUnit) -> {
      this.maxVal.setUnit(newUnit);
      this.stpVal.setUnit(newUnit);
    });
  }

  // Fx style Binding class for deltaVal
  private class DeltaBinding extends ObjectBinding<UnitValue> {
    /**
     * Dependencies are bound to the UnitValue instances current when the binding is first created;
     * follow moves them to a value that replaces one of those.
     */
    public DeltaBinding() {
      bind(minVal.baseValueProperty(), minVal.unitProperty(), maxVal.baseValueProperty(),
        maxVal.unitProperty());
    }

    void follow(UnitValue old, UnitValue now) {
      unbind(old.baseValueProperty(), old.unitProperty());
      bind(now.baseValueProperty(), now.unitProperty());
      invalidate();
    }

    @Override
    protected UnitValue computeValue() {
      // Max is read in the unit of min, converted only when its own unit differs, and the result
      // is labelled with that unit. Example: min 10, max 360 gives 350; max below min gives a
      // negative delta.
      Unit<?> unit = minVal.getUnit();
      double max = unit.equals(maxVal.getUnit()) ? maxVal.getUnitValue() : maxVal.toUnit(unit);
      return new UnitValue(max - minVal.getUnitValue(), unit);
    }
  }

  /**
   * Delta between maxVal and minVal (in the unit of minVal)
   *
   * @return the delta binding
   */
  public ObjectBinding<UnitValue> deltaValProperty() {
    // Created on first request, so callers that never ask pay for no binding.
    if (deltaValProperty == null) {
      deltaValProperty = new DeltaBinding();
    }
    return deltaValProperty;
  }

  // Fx style Binding class for steps
  @SuppressWarnings("restriction")
  private class StepsBinding extends ListBinding<UnitValue> {
    public StepsBinding() {
      bind(minVal.baseValueProperty(), minVal.unitProperty(), maxVal.baseValueProperty(),
        maxVal.unitProperty(), stpVal.baseValueProperty(), stpVal.unitProperty());
    }

    void follow(UnitValue old, UnitValue now) {
      unbind(old.baseValueProperty(), old.unitProperty());
      bind(now.baseValueProperty(), now.unitProperty());
      invalidate();
    }

    // we return a list of unit values in order to keep the unit information
    @Override
    protected ObservableList<UnitValue> computeValue() {
      Unit<?> unit = maxVal.getUnit();
      // Min and step are read in the unit of max, so all three agree; a value already in that unit
      // is read as it stands, since a round trip through the base unit adds rounding.
      double min = unit.equals(minVal.getUnit()) ? minVal.getUnitValue() : minVal.toUnit(unit);
      double stp = unit.equals(stpVal.getUnit()) ? stpVal.getUnitValue() : stpVal.toUnit(unit);

      // The quotient is truncated, so max is included only when it lies a whole number of steps
      // from min. Example: 10 to 360 step 12 gives 29 + 1 = 30 values ending at 358; 0 to 360 step
      // 36 gives 11 values ending at 360. A negative delta of less than one step still yields one
      // value. A zero step with a nonzero delta gives an infinite quotient; the cast clamps it to
      // Integer.MAX_VALUE and the + 1 overflows to a negative count.
      int steps = (int) ((maxVal.getUnitValue() - min) / stp) + 1;
      ObservableList<UnitValue> list = ListUtils.list(steps);
      for (int i = 0; i < steps; i++) {
        // Each value is computed from min and the index rather than by repeated addition, so
        // rounding errors do not accumulate along the sweep.
        UnitValue unitValue = new UnitValue(min + i * stp, unit);
        list.add(unitValue);
      }
      return list;
    }
  }

  /**
   * Moves the delta and steps bindings from a replaced value to the one that replaces it.
   */
  private void replaced(UnitValue old, UnitValue now) {
    if (deltaValProperty != null) {
      ((DeltaBinding) deltaValProperty).follow(old, now);
    }
    if (stepsProperty != null) {
      ((StepsBinding) stepsProperty).follow(old, now);
    }
  }

  public ListBinding<UnitValue> stepsProperty() {
    // Same lazy creation and dependencies as deltaValProperty.
    if (stepsProperty == null) {
      stepsProperty = new StepsBinding();
    }
    return stepsProperty;
  }

  /**
   * Shows a sweep that stops short of max and one that ends exactly on max.
   */
  public static void main(String... args) {
    MinMaxStep m = new MinMaxStep(10, 360, 12, NonSI.DEGREE_ANGLE);

    log.info("{}", m);
    log.info("{}", m.deltaValProperty().get());
    log.info("{}", m.stepsProperty().get());
    m = new MinMaxStep(0, 360, 36, NonSI.DEGREE_ANGLE);
    log.info("{}", m);
    log.info("{}", m.deltaValProperty().get());
    log.info("{}", m.stepsProperty().get());
    System.exit(0);
  }

  // ---------------------------------------------------------------------------
  // Observable properties and their methods
  // ---------------------------------------------------------------------------
  public UnitValue getMinVal() {
    return minValProperty.get();
  }

  public void setMinVal(UnitValue value) {
    minValProperty.set(value);
  }

  public ObjectPropertyImpl<UnitValue> minValProperty() {
    return minValProperty;
  }

  /**
   * Returns null until createPropertyChangeSupport has been called.
   */
  public PropertyChangeSupport getPropertyChangeSupport() {
    return propertyChangeSupport;
  }

  /**
   * Replaces any existing support, dropping listeners registered on it; the volatile field makes
   * the new instance visible to other threads.
   */
  public void createPropertyChangeSupport() {
    propertyChangeSupport = new PropertyChangeSupport(this);
  }

  public UnitValue getMaxVal() {
    return maxValProperty.get();
  }

  public void setMaxVal(UnitValue value) {
    maxValProperty.set(value);
  }

  public ObjectPropertyImpl<UnitValue> maxValProperty() {
    return maxValProperty;
  }

  public UnitValue getStpVal() {
    return stpValProperty.get();
  }

  public void setStpVal(UnitValue value) {
    stpValProperty.set(value);
  }

  public ObjectPropertyImpl<UnitValue> stpValProperty() {
    return stpValProperty;
  }

  @Override
  public String toString() {
    return "MinMaxStep(minVal=" + getMinVal() + ", maxVal=" + getMaxVal() + ", stpVal=" + getStpVal() + ")";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MinMaxStep)) {
      return false;
    }
    MinMaxStep other = (MinMaxStep) o;
    if (!other.canEqual(this)) {
      return false;
    }
    Object thisMinVal = getMinVal();
    Object otherMinVal = other.getMinVal();
    // Two null values count as equal.
    if (thisMinVal == null ? otherMinVal != null : !thisMinVal.equals(otherMinVal)) {
      return false;
    }
    Object thisMaxVal = getMaxVal();
    Object otherMaxVal = other.getMaxVal();
    if (thisMaxVal == null ? otherMaxVal != null : !thisMaxVal.equals(otherMaxVal)) {
      return false;
    }
    Object thisStpVal = getStpVal();
    Object otherStpVal = other.getStpVal();
    if (thisStpVal == null ? otherStpVal != null : !thisStpVal.equals(otherStpVal)) {
      return false;
    }
    return true;
  }

  /**
   * Lets a subclass refuse equality with plain MinMaxStep instances; equals checks it on the other
   * object.
   */
  protected boolean canEqual(Object other) {
    return other instanceof MinMaxStep;
  }

  @Override
  public int hashCode() {
    // Hashes the same values equals compares, with 43 for null, so equal objects hash alike. The
    // hash follows the current values and changes when a setter replaces one.
    final int PRIME = 59;
    int result = 1;
    Object minValue = getMinVal();
    result = result * PRIME + (minValue == null ? 43 : minValue.hashCode());
    Object maxValue = getMaxVal();
    result = result * PRIME + (maxValue == null ? 43 : maxValue.hashCode());
    Object stpValue = getStpVal();
    result = result * PRIME + (stpValue == null ? 43 : stpValue.hashCode());
    return result;
  }
}
