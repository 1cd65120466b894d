/*
 * Derives a set of airspeed and air-data outputs from four inputs: airspeed, altitude, static
 * temperature and a recovery factor. Each value is stored in a plain double field and exposed
 * through an inner DoublePropertyImpTyp subclass. That subclass's getWrapped and setWrapped read
 * and write the field and report the old and new value under the matching PROP_ name. The
 * constructor runs update once and then attaches update as a listener to the four input
 * properties, so a change to an input flows through update into the eight output setters. A value
 * written straight to an output setter stays only until the next input-driven update overwrites
 * it.
 */
package ch.aldeno.aero.calc;

import ch.aldeno.aero.AirspeedHelper;
import ch.aldeno.aero.Atmo;
import ch.aldeno.aero.TemperatureHelper;
import ch.aldeno.aero.constants.Air;
import ch.aldeno.aero.constants.ISA;
import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.DoublePropertyImpTyp;
import ch.aldeno.fx.property.Fx;

import java.beans.PropertyChangeSupport;

/**
 * Contains all airspeed data and provides the according fields and methods to store.
 */
public class CasData implements IPropertySupport
{
    // We need to allow calls even Java.FX is not running.
    static private final boolean dummy = Fx.initializePlatform();
    
    /**
     * Stays null until createPropertyChangeSupport runs; volatile so a support object created on
     * one thread is seen by others, and transient so Java serialization skips it.
     */
    private transient volatile PropertyChangeSupport _propertyChangeSupport;
    
    /**
     * Property names for the four inputs; each is returned by its property's getName and passed to
     * fire together with the old and new value.
     */
    public static final String PROP_AIRSPEED = "airspeed";
    public static final String PROP_ALTITUDE = "altitude";
    public static final String PROP_TEMPERATURE = "temperature";
    public static final String PROP_RECOVERY = "recovery";

    /**
     * Names for the eight derived outputs, used the same way as the input names.
     */
    public static final String PROP_TAS = "tas";
    public static final String PROP_CAS = "cas";
    public static final String PROP_EAS = "eas";
    public static final String PROP_MACH = "mach";
    public static final String PROP_SAT = "sat";
    public static final String PROP_TAT = "tat";
    public static final String PROP_PS = "ps";
    public static final String PROP_QC = "qc";

    // Input properties
    private double airspeed = 0;
    /**
     * Handed to Atmo.pressure in update to obtain the static pressure that every later step
     * depends on.
     */
    private double altitude = 0;
    /**
     * Starts at ISA.To rather than zero, so the first update in the constructor already works with
     * that temperature for the airspeed conversions and the speed of sound.
     */
    private double temperature = ISA.To;
    /**
     * The default of 1.0 is passed unchanged to TemperatureHelper.SAT2TAT along with static
     * temperature and Mach.
     */
    private double recovery = 1.0;

    // Output properties
    // They are bound and are set while the input is changed
    private double tas = 0;
    /**
     * cas and sat are plain copies of the airspeed and temperature inputs, written by update so
     * they appear as outputs alongside the derived values.
     */
    private double cas = 0;
    private double eas = 0;
    private double mach = 0;
    private double sat = 0;
    private double tat = 0;
    private double ps = 0;
    private double qc = 0;

    /**
     * Updates the calculated outputs.
     * <p>
     * The update is started automatically if an input value is changed.
     */
    public void update()
    {
        // Inputs are read from the fields once into locals, so every formula below works with one
        // consistent set of values for the whole pass.
        double CAS = this.airspeed;
        double Hp = this.altitude;
        double SAT = this.temperature;
        double REC = this.recovery;

        //---------CALCULATIONS---------------------------------------

        double PS = Atmo.pressure(Hp);                    // Static air pressure
        // Each step feeds the next: pressure from altitude is needed for TAS, and TAS is needed
        // for EAS and Mach.
        double TAS = AirspeedHelper.CAS2TAS(CAS, PS, SAT);  // True airspeed
        double EAS = AirspeedHelper.TAS2EAS(TAS, PS, SAT);  // Equivalent airspeed
        // Mach is TAS divided by the speed of sound at the static temperature; for example 170
        // over 340 gives 0.5. Double division does not throw, so a zero speed of sound would yield
        // Infinity or NaN.
        double MA = TAS / Air.speedOfSound(SAT);          // Mach number
        // TAT and qc both depend on the Mach number just computed, so they must come after it.
        double TAT = TemperatureHelper.SAT2TAT(SAT, MA, REC); // Total air temperature
        double QC = AirspeedHelper.qc(MA, PS);              // Compressional pressure

        // Set the calculated values to the properties
        setTas(TAS);
        // Outputs are written one at a time, so while these calls run some outputs already hold
        // the new pass and the rest still hold the previous one.
        setCas(CAS);
        setEas(EAS);
        setMach(MA);
        // sat receives the temperature input unchanged; nothing in this class derives temperature
        // from altitude.
        setSat(SAT);
        setTat(TAT);
        setPs(PS);
        setQc(QC);
    }

    //---------PROPERTIES-------------------------------------------------------

    public double getAirspeed() { return airspeedProperty.get(); }
    /**
     * Writes via airspeedProperty rather than the field, so the property's change handling and the
     * listener added in the constructor both see the new value.
     */
    public void setAirspeed(double value) { airspeedProperty.set(value); }
    public DoublePropertyImpTyp airspeedProperty() { return airspeedProperty; }
    /**
     * Declared after the double fields and initialized before the constructor body runs, because
     * Java runs field initializers in textual order ahead of the body; update in the constructor
     * therefore finds every property object already in place.
     */
    private final transient DoublePropertyImpTyp airspeedProperty = new AirspeedPropertyImpl();
    /**
     * Non-static inner class so getWrapped and setWrapped can reach the outer airspeed field; each
     * property class below follows the same pattern with its own field and name.
     */
    private class AirspeedPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_AIRSPEED; }
        @Override public double getWrapped() { return airspeed; }
        @Override public void setWrapped(double value)
        {
            // The previous value is captured before the assignment so fire can report both the old
            // and the new value.
            double old = airspeed;
            airspeed = value;
            fire(PROP_AIRSPEED, old, airspeed);
        }

        /**
         * Reports the owning CasData instance as the bean behind this property.
         */
        @Override public Object getBean() { return CasData.this; }
    }

    /**
     * Returns null until createPropertyChangeSupport has been called.
     */
    @Override
    public PropertyChangeSupport getPropertyChangeSupport()
    {
        return _propertyChangeSupport;
    }

    /**
     * Replaces any earlier support object, so listeners registered on a previous one are no longer
     * reached through the getter.
     */
    @Override
    public void createPropertyChangeSupport()
    {
        _propertyChangeSupport = new PropertyChangeSupport(this);
        
    }
    public double getAltitude() { return altitudeProperty.get(); }
    /**
     * Altitude is an input: the constructor listens on this property, so setting it reruns update.
     */
    public void setAltitude(double value) { altitudeProperty.set(value); }
    public DoublePropertyImpTyp altitudeProperty() { return altitudeProperty; }
    private final transient DoublePropertyImpTyp altitudeProperty = new AltitudePropertyImpl();
    private class AltitudePropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_ALTITUDE; }
        @Override public double getWrapped() { return altitude; }
        @Override public void setWrapped(double value)
        {
            double old = altitude;
            altitude = value;
            fire(PROP_ALTITUDE, old, altitude);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getTemperature() { return temperatureProperty.get(); }
    /**
     * Sets the input temperature, which update copies to sat and uses for TAS, EAS, Mach and TAT.
     */
    public void setTemperature(double value) { temperatureProperty.set(value); }
    public DoublePropertyImpTyp temperatureProperty() { return temperatureProperty; }
    private final transient DoublePropertyImpTyp temperatureProperty = new TemperaturePropertyImpl();
    private class TemperaturePropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_TEMPERATURE; }
        @Override public double getWrapped() { return temperature; }
        @Override public void setWrapped(double value)
        {
            double old = temperature;
            temperature = value;
            fire(PROP_TEMPERATURE, old, temperature);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getRecovery() { return recoveryProperty.get(); }
    /**
     * Recovery only affects tat; every other output is computed without it.
     */
    public void setRecovery(double value) { recoveryProperty.set(value); }
    public DoublePropertyImpTyp recoveryProperty() { return recoveryProperty; }
    private final transient DoublePropertyImpTyp recoveryProperty = new RecoveryPropertyImpl();
    private class RecoveryPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_RECOVERY; }
        @Override public double getWrapped() { return recovery; }
        @Override public void setWrapped(double value)
        {
            double old = recovery;
            recovery = value;
            fire(PROP_RECOVERY, old, recovery);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getTas() { return tasProperty.get(); }
    /**
     * Output setter, public like the input setters; no update listener is attached to output
     * properties, so a value written here triggers no recalculation and is replaced by the next
     * update.
     */
    public void setTas(double value) { tasProperty.set(value); }
    public DoublePropertyImpTyp tasProperty() { return tasProperty; }
    private final transient DoublePropertyImpTyp tasProperty = new TasPropertyImpl();
    private class TasPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_TAS; }
        @Override public double getWrapped() { return tas; }
        @Override public void setWrapped(double value)
        {
            double old = tas;
            tas = value;
            fire(PROP_TAS, old, tas);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getCas() { return casProperty.get(); }
    /**
     * Output copy of airspeed; setCas does not change the airspeed input.
     */
    public void setCas(double value) { casProperty.set(value); }
    public DoublePropertyImpTyp casProperty() { return casProperty; }
    private final transient DoublePropertyImpTyp casProperty = new CasPropertyImpl();
    private class CasPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_CAS; }
        @Override public double getWrapped() { return cas; }
        @Override public void setWrapped(double value)
        {
            double old = cas;
            cas = value;
            fire(PROP_CAS, old, cas);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getEas() { return easProperty.get(); }
    public void setEas(double value) { easProperty.set(value); }
    public DoublePropertyImpTyp easProperty() { return easProperty; }
    private final transient DoublePropertyImpTyp easProperty = new EasPropertyImpl();
    private class EasPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_EAS; }
        @Override public double getWrapped() { return eas; }
        @Override public void setWrapped(double value)
        {
            double old = eas;
            eas = value;
            fire(PROP_EAS, old, eas);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getMach() { return machProperty.get(); }
    /**
     * Mach is stored as the ratio of TAS to speed of sound, so it has no unit.
     */
    public void setMach(double value) { machProperty.set(value); }
    public DoublePropertyImpTyp machProperty() { return machProperty; }
    private final transient DoublePropertyImpTyp machProperty = new MachPropertyImpl();
    private class MachPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_MACH; }
        @Override public double getWrapped() { return mach; }
        @Override public void setWrapped(double value)
        {
            double old = mach;
            mach = value;
            fire(PROP_MACH, old, mach);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getSat() { return satProperty.get(); }
    public void setSat(double value) { satProperty.set(value); }
    public DoublePropertyImpTyp satProperty() { return satProperty; }
    private final transient DoublePropertyImpTyp satProperty = new SatPropertyImpl();
    private class SatPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_SAT; }
        @Override public double getWrapped() { return sat; }
        @Override public void setWrapped(double value)
        {
            double old = sat;
            sat = value;
            fire(PROP_SAT, old, sat);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getTat() { return tatProperty.get(); }
    public void setTat(double value) { tatProperty.set(value); }
    public DoublePropertyImpTyp tatProperty() { return tatProperty; }
    private final transient DoublePropertyImpTyp tatProperty = new TatPropertyImpl();
    private class TatPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_TAT; }
        @Override public double getWrapped() { return tat; }
        @Override public void setWrapped(double value)
        {
            double old = tat;
            tat = value;
            fire(PROP_TAT, old, tat);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getPs() { return psProperty.get(); }
    /**
     * Holds the Atmo.pressure result computed from altitude in update.
     */
    public void setPs(double value) { psProperty.set(value); }
    public DoublePropertyImpTyp psProperty() { return psProperty; }
    private final transient DoublePropertyImpTyp psProperty = new PsPropertyImpl();
    private class PsPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_PS; }
        @Override public double getWrapped() { return ps; }
        @Override public void setWrapped(double value)
        {
            double old = ps;
            ps = value;
            fire(PROP_PS, old, ps);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    public double getQc() { return qcProperty.get(); }
    /**
     * By the time update calls setQc, every other output already holds the value of the same pass.
     */
    public void setQc(double value) { qcProperty.set(value); }
    public DoublePropertyImpTyp qcProperty() { return qcProperty; }
    private final transient DoublePropertyImpTyp qcProperty = new QcPropertyImpl();
    private class QcPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_QC; }
        @Override public double getWrapped() { return qc; }
        @Override public void setWrapped(double value)
        {
            double old = qc;
            qc = value;
            fire(PROP_QC, old, qc);
        }

        @Override public Object getBean() { return CasData.this; }
    }

    //---------UPDATER----------------------------------------------------------

    /**
     * Creates the data container and the listener(s) to update the data automatically.
     */
    public CasData()
    {
        // update runs before any listener is attached, so the outputs start consistent with the
        // default inputs and no update listener exists yet to react to this first pass.
        update(); // Init the data on startup

        // Recalculate whenever an input property changes
        this.airspeedProperty.addListener(e -> update());
        // Only the four inputs get listeners; each listener ignores its event argument and
        // recomputes every output.
        this.altitudeProperty.addListener(e -> update());
        this.temperatureProperty.addListener(e -> update());
        this.recoveryProperty.addListener(e -> update());
    }
}
