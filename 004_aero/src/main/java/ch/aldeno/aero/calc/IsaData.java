/*
 * Computes standard-atmosphere values for a single input altitude: temperature, pressure, density,
 * speed of sound, density and temperature ratios against sea level, and dynamic and kinematic
 * viscosity. Each value lives in a double field wrapped by an inner DoublePropertyImpTyp subclass
 * that reads and writes that field and reports the old and new value under its PROP_ name. The
 * constructor runs update once and then listens only on altitude, so changing altitude is what
 * refreshes the eight outputs. Output setters are public, but whatever they store is replaced at
 * the next altitude-driven update.
 */
package ch.aldeno.aero.calc;

import ch.aldeno.aero.Atmo;
import ch.aldeno.aero.constants.Air;
import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.DoublePropertyImpTyp;
import ch.aldeno.fx.property.Fx;

import java.beans.PropertyChangeSupport;

/**
 * Contains all ISA data and provides the according fields and methods to store.
 */
public class IsaData implements IPropertySupport
{
    // We need to allow calls even Java.FX is not running.
    static private final boolean dummy = Fx.initializePlatform();
    
    /**
     * Null until createPropertyChangeSupport is called; volatile for visibility across threads and
     * transient so Java serialization leaves it out.
     */
    private transient volatile PropertyChangeSupport _propertyChangeSupport;
    
    /**
     * Altitude is the only input name and the rest name outputs; altitude and temperature use the
     * same strings as in CasData, although temperature is an output here.
     */
    public static final String PROP_ALTITUDE = "altitude";
    public static final String PROP_TEMPERATURE = "temperature";
    public static final String PROP_PRESSURE = "pressure";
    public static final String PROP_DENSITY = "density";
    public static final String PROP_SPEED_OF_SOUND = "speedOfSound";
    public static final String PROP_DENSITY_RATIO = "densityRatio";
    public static final String PROP_TEMP_RATIO = "tempRatio";
    public static final String PROP_DYN_VISCOSITY = "dynViscosity";
    public static final String PROP_KIN_VISCOSITY = "kinViscosity";

    // Input properties
    private double altitude = 0;

    // Output properties
    // They are bound and are set while the input is changed
    private double temperature = 0;
    /**
     * Outputs start at zero, temperature included, but the constructor's update overwrites all of
     * them before the object is returned.
     */
    private double pressure = 0;
    private double density = 0;
    private double speedOfSound = 0;
    private double densityRatio = 0;
    private double tempRatio = 0;
    private double dynViscosity = 0;
    private double kinViscosity = 0;



    /**
     * Updates the calculated outputs.
     * <p>
     * The update is started automatically if an input value is changed.
     */
    public void update()
    {
        // Altitude is read once so every value in this pass refers to the same height.
        double H = this.altitude;

        //---------CALCULATIONS---------------------------------------
        double rho = Atmo.density(H);
        // Density and temperature at altitude are held in locals because each is reused: rho for
        // the density ratio and kinematic viscosity, T for the temperature ratio and both
        // viscosities.
        double rho_o = Atmo.getSeaLevelDensity();

        double T = Atmo.temperature(H);
        // The sea-level references are the denominators of the two ratios; for example a density
        // of 0.6 over a sea-level 1.2 gives a density ratio of 0.5.
        double T_o = Atmo.getSeaLevelTemperature();

        //---------OUTPUT---------------------------------------------
        // Set the calculated values to the properties
        this.setTemperature(T);
        // Pressure and speed of sound come straight from altitude rather than from the local T.
        this.setPressure(Atmo.pressure(H));
        this.setDensity(rho);
        this.setSpeedOfSound(Atmo.speedOfSound(H));
        // Plain double division, so a zero sea-level value would give Infinity or NaN instead of
        // an exception.
        this.setDensityRatio(rho / rho_o);
        this.setTempRatio(T / T_o);
        // Dynamic viscosity depends on temperature alone, while kinematic viscosity takes
        // temperature and density together.
        this.setDynViscosity(Air.dynamicViscosity(T));
        // Written last, so when it is set every other output already holds the value of this pass.
        this.setKinViscosity(Air.kinematicViscosity(T, rho));
    }
    
    //---------PROPERTIES-------------------------------------------------------

    @Override
    public PropertyChangeSupport getPropertyChangeSupport()
    {
        // Returns null before createPropertyChangeSupport has run.
        return _propertyChangeSupport;
    }

    @Override
    public void createPropertyChangeSupport()
    {
        // Each call installs a fresh support object and drops the earlier one along with its
        // listeners.
        _propertyChangeSupport = new PropertyChangeSupport(this);
        
    }
    public double getAltitude() { return altitudeProperty.get(); }
    /**
     * The one input setter; the altitude listener added in the constructor turns this into a full
     * recalculation.
     */
    public void setAltitude(double value) { altitudeProperty.set(value); }
    public DoublePropertyImpTyp altitudeProperty() { return altitudeProperty; }
    /**
     * Initialized with the other property fields before the constructor body, so update and
     * addListener find it non-null.
     */
    private final transient DoublePropertyImpTyp altitudeProperty = new AltitudePropertyImpl();
    /**
     * Inner class so its accessors can reach the outer altitude field; every property class below
     * repeats this shape with its own field and name.
     */
    private class AltitudePropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_ALTITUDE; }
        @Override public double getWrapped() { return altitude; }
        @Override public void setWrapped(double value)
        {
            // The old value is kept so fire receives the value before and after the assignment.
            double old = altitude;
            altitude = value;
            fire(PROP_ALTITUDE, old, altitude);
        }

        /**
         * The owning IsaData instance is reported as the bean.
         */
        @Override public Object getBean() { return IsaData.this; }
    }

    public double getTemperature() { return temperatureProperty.get(); }
    /**
     * Temperature is an output here, set from Atmo.temperature in update; writing it directly
     * triggers no recalculation.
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

        @Override public Object getBean() { return IsaData.this; }
    }

    public double getPressure() { return pressureProperty.get(); }
    public void setPressure(double value) { pressureProperty.set(value); }
    public DoublePropertyImpTyp pressureProperty() { return pressureProperty; }
    private final transient DoublePropertyImpTyp pressureProperty = new PressurePropertyImpl();
    private class PressurePropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_PRESSURE; }
        @Override public double getWrapped() { return pressure; }
        @Override public void setWrapped(double value)
        {
            double old = pressure;
            pressure = value;
            fire(PROP_PRESSURE, old, pressure);
        }

        @Override public Object getBean() { return IsaData.this; }
    }

    public double getDensity() { return densityProperty.get(); }
    /**
     * Holds Atmo.density at the current altitude.
     */
    public void setDensity(double value) { densityProperty.set(value); }
    public DoublePropertyImpTyp densityProperty() { return densityProperty; }
    private final transient DoublePropertyImpTyp densityProperty = new DensityPropertyImpl();
    private class DensityPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_DENSITY; }
        @Override public double getWrapped() { return density; }
        @Override public void setWrapped(double value)
        {
            double old = density;
            density = value;
            fire(PROP_DENSITY, old, density);
        }

        @Override public Object getBean() { return IsaData.this; }
    }

    public double getSpeedOfSound() { return speedOfSoundProperty.get(); }
    public void setSpeedOfSound(double value) { speedOfSoundProperty.set(value); }
    public DoublePropertyImpTyp speedOfSoundProperty() { return speedOfSoundProperty; }
    private final transient DoublePropertyImpTyp speedOfSoundProperty = new SpeedOfSoundPropertyImpl();
    private class SpeedOfSoundPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_SPEED_OF_SOUND; }
        @Override public double getWrapped() { return speedOfSound; }
        @Override public void setWrapped(double value)
        {
            double old = speedOfSound;
            speedOfSound = value;
            fire(PROP_SPEED_OF_SOUND, old, speedOfSound);
        }

        @Override public Object getBean() { return IsaData.this; }
    }

    public double getDensityRatio() { return densityRatioProperty.get(); }
    /**
     * Dimensionless ratio set from rho divided by rho_o in update.
     */
    public void setDensityRatio(double value) { densityRatioProperty.set(value); }
    public DoublePropertyImpTyp densityRatioProperty() { return densityRatioProperty; }
    private final transient DoublePropertyImpTyp densityRatioProperty = new DensityRatioPropertyImpl();
    private class DensityRatioPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_DENSITY_RATIO; }
        @Override public double getWrapped() { return densityRatio; }
        @Override public void setWrapped(double value)
        {
            double old = densityRatio;
            densityRatio = value;
            fire(PROP_DENSITY_RATIO, old, densityRatio);
        }

        @Override public Object getBean() { return IsaData.this; }
    }

    public double getTempRatio() { return tempRatioProperty.get(); }
    /**
     * Temperature at altitude divided by sea-level temperature, as computed in update.
     */
    public void setTempRatio(double value) { tempRatioProperty.set(value); }
    public DoublePropertyImpTyp tempRatioProperty() { return tempRatioProperty; }
    private final transient DoublePropertyImpTyp tempRatioProperty = new TempRatioPropertyImpl();
    private class TempRatioPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_TEMP_RATIO; }
        @Override public double getWrapped() { return tempRatio; }
        @Override public void setWrapped(double value)
        {
            double old = tempRatio;
            tempRatio = value;
            fire(PROP_TEMP_RATIO, old, tempRatio);
        }

        @Override public Object getBean() { return IsaData.this; }
    }

    public double getDynViscosity() { return dynViscosityProperty.get(); }
    public void setDynViscosity(double value) { dynViscosityProperty.set(value); }
    public DoublePropertyImpTyp dynViscosityProperty() { return dynViscosityProperty; }
    private final transient DoublePropertyImpTyp dynViscosityProperty = new DynViscosityPropertyImpl();
    private class DynViscosityPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_DYN_VISCOSITY; }
        @Override public double getWrapped() { return dynViscosity; }
        @Override public void setWrapped(double value)
        {
            double old = dynViscosity;
            dynViscosity = value;
            fire(PROP_DYN_VISCOSITY, old, dynViscosity);
        }

        @Override public Object getBean() { return IsaData.this; }
    }

    public double getKinViscosity() { return kinViscosityProperty.get(); }
    /**
     * Set from Air.kinematicViscosity with T and rho, so it follows changes in either temperature
     * or density.
     */
    public void setKinViscosity(double value) { kinViscosityProperty.set(value); }
    public DoublePropertyImpTyp kinViscosityProperty() { return kinViscosityProperty; }
    private final transient DoublePropertyImpTyp kinViscosityProperty = new KinViscosityPropertyImpl();
    private class KinViscosityPropertyImpl extends DoublePropertyImpTyp
    {
        @Override public String getName() { return PROP_KIN_VISCOSITY; }
        @Override public double getWrapped() { return kinViscosity; }
        @Override public void setWrapped(double value)
        {
            double old = kinViscosity;
            kinViscosity = value;
            fire(PROP_KIN_VISCOSITY, old, kinViscosity);
        }

        @Override public Object getBean() { return IsaData.this; }
    }
    
    //---------UPDATER----------------------------------------------------------

    /**
     * Creates the data container and the listener(s) to update the data automatically.
     */
    public IsaData()
    {
        // Runs before the listener is attached, so the outputs are filled from the default
        // altitude of 0 without any listener call.
        update();

        // Only altitude is watched; the listener ignores the event and reruns the full update.
        altitudeProperty.addListener(e -> update());
    }
}
