/*
 * Runs the air-data chain forward from true airspeed. From airspeed, altitude, static temperature
 * and a recovery factor, it derives static pressure, CAS, EAS, Mach, total temperature and impact
 * pressure, which are the quantities ProbeData takes as inputs. Each value is a private double
 * field wrapped by a DoublePropertyImpTyp inner class that names it with a PROP_ key and forwards
 * the old and new values to fire. The constructor runs update once and then listens to the four
 * inputs, so any input change rewrites all eight outputs through their setters.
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

public class TasData implements IPropertySupport {

	/**
	 * Held so that Fx.initializePlatform() runs during class initialization, before any property
	 * object of an instance exists.
	 */
	private static final boolean dummy = Fx.initializePlatform();

	/**
	 * Null until createPropertyChangeSupport is called. It is volatile for visibility across
	 * threads and transient so that serialization skips it.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	
	public static final String PROP_AIRSPEED = "airspeed";

	public static final String PROP_ALTITUDE = "altitude";

	public static final String PROP_TEMPERATURE = "temperature";

	public static final String PROP_RECOVERY = "recovery";

	private final transient DoublePropertyImpTyp qcProperty = new QcPropertyImpl();
	
	public static final String PROP_TAS = "tas";

	public static final String PROP_PS = "ps";

	private final transient DoublePropertyImpTyp psProperty = new PsPropertyImpl();
	
	public static final String PROP_CAS = "cas";

	public static final String PROP_TAT = "tat";

	public static final String PROP_EAS = "eas";

	private final transient DoublePropertyImpTyp tatProperty = new TatPropertyImpl();
	
	public static final String PROP_MACH = "mach";

	public static final String PROP_SAT = "sat";

	private final transient DoublePropertyImpTyp satProperty = new SatPropertyImpl();
	
	public static final String PROP_QC = "qc";

	private final transient DoublePropertyImpTyp machProperty = new MachPropertyImpl();
	


	private final transient DoublePropertyImpTyp easProperty = new EasPropertyImpl();
	


	private final transient DoublePropertyImpTyp casProperty = new CasPropertyImpl();


	private final transient DoublePropertyImpTyp tasProperty = new TasPropertyImpl();


	private final transient DoublePropertyImpTyp recoveryProperty = new RecoveryPropertyImpl();


	private final transient DoublePropertyImpTyp temperatureProperty = new TemperaturePropertyImpl();


	private final transient DoublePropertyImpTyp altitudeProperty = new AltitudePropertyImpl();


	private final transient DoublePropertyImpTyp airspeedProperty = new AirspeedPropertyImpl();



	/**
	 * Input defaults are zero airspeed at altitude zero, with temperature ISA.To and a recovery
	 * factor of 1.0.
	 */
	private double airspeed = 0.0;

	private double altitude = 0.0;

	private double temperature = ISA.To;

	private double recovery = 1.0;

	/**
	 * tas mirrors the airspeed input. It and the other outputs are replaced by the constructor's
	 * update before the constructor returns.
	 */
	private double tas = 0.0;

	private double cas = 0.0;

	private double eas = 0.0;

	private double mach = 0.0;

	private double sat = 0.0;

	private double tat = 0.0;

	private double ps = 0.0;

	private double qc = 0.0;

	/**
	 * update runs before the listeners are attached, so the outputs match the default inputs at
	 * once. Listeners go only on the four inputs, so the output setters inside update never
	 * trigger another update.
	 */
	public TasData() {
		update();
		airspeedProperty.addListener((o) -> {update();});
		altitudeProperty.addListener((o) -> {update();});
		temperatureProperty.addListener((o) -> {update();});
		recoveryProperty.addListener((o) -> {update();});
	}

	/**
	 * Recomputes all outputs from one snapshot of the inputs. Static pressure must come first
	 * because CAS, EAS and QC need it, and Mach must precede TAT and QC.
	 */
	public void update(){
		final double TAS = airspeed;
		final double Hp = altitude;
		final double SAT = temperature;
		final double REC = recovery;
		// The altitude input is treated as pressure altitude and converted to static pressure
		// through Atmo. No exception is caught here, unlike the altitude conversions in ProbeData.
		final double PS = Atmo.pressure(Hp);
		final double CAS = AirspeedHelper.TAS2CAS(TAS, PS, SAT);
		final double EAS = AirspeedHelper.TAS2EAS(TAS, PS, SAT);
		// Mach is TAS divided by the speed of sound at SAT; for example, 170 over 340 gives 0.5.
		// Because this is double division, a zero speed of sound gives Infinity, or NaN when TAS
		// is also zero, and that result carries into TAT and QC.
		final double MA = TAS / Air.speedOfSound(SAT);
		// Builds total temperature from SAT, Mach and the recovery factor, running the opposite
		// direction to the TAT2SAT step in ProbeData.
		final double TAT = TemperatureHelper.SAT2TAT(SAT, MA, REC);
		// Impact pressure comes from Mach and static pressure, so it depends on temperature only
		// through Mach.
		final double QC = AirspeedHelper.qc(MA, PS);
		// TAS is written back unchanged from the airspeed input so that it appears among the
		// outputs alongside CAS and EAS.
		setTas(TAS);
		setCas(CAS);
		setEas(EAS);
		setMach(MA);
		setSat(SAT);
		setTat(TAT);
		setPs(PS);
		setQc(QC);
	}

	/**
	 * Each inner property class reads and writes its outer field directly, and getBean returns the
	 * owning TasData. The same pattern repeats for every value that follows.
	 */
	private class AirspeedPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_AIRSPEED;
		}

		@Override
		public double getWrapped() {
			return airspeed;
		}

		@Override
		public void setWrapped(double value) {
			// The previous value is captured before assignment so that fire receives both the old
			// and the new value.
			double old = airspeed;
			airspeed = value;
			fire(PROP_AIRSPEED, old, airspeed);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getAirspeed() {
		return airspeedProperty.get();
	}

	/**
	 * Goes through the property object, not the field, so it takes the same path as code that
	 * works on airspeedProperty() directly.
	 */
	public void setAirspeed(double value) {
		airspeedProperty.set(value);
	}

	public DoublePropertyImpTyp airspeedProperty() {
		return airspeedProperty;
	}

	/**
	 * Returns null until createPropertyChangeSupport has been called.
	 */
	public PropertyChangeSupport getPropertyChangeSupport() {
		return this.propertyChangeSupport;
	}

	/**
	 * Replaces any earlier support object, so listeners registered on the previous one are no
	 * longer held here.
	 */
	public void createPropertyChangeSupport() {
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}

	private class AltitudePropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_ALTITUDE;
		}

		@Override
		public double getWrapped() {
			return altitude;
		}

		@Override
		public void setWrapped(double value) {
			double old = altitude;
			altitude = value;
			fire(PROP_ALTITUDE, old, altitude);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getAltitude() {
		return altitudeProperty.get();
	}

	public void setAltitude(double value) {
		altitudeProperty.set(value);
	}

	public DoublePropertyImpTyp altitudeProperty() {
		return altitudeProperty;
	}

	private class TemperaturePropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_TEMPERATURE;
		}

		@Override
		public double getWrapped() {
			return temperature;
		}

		@Override
		public void setWrapped(double value) {
			double old = temperature;
			temperature = value;
			fire(PROP_TEMPERATURE, old, temperature);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getTemperature() {
		return temperatureProperty.get();
	}

	public void setTemperature(double value) {
		temperatureProperty.set(value);
	}

	public DoublePropertyImpTyp temperatureProperty() {
		return temperatureProperty;
	}

	private class RecoveryPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_RECOVERY;
		}

		@Override
		public double getWrapped() {
			return recovery;
		}

		@Override
		public void setWrapped(double value) {
			double old = recovery;
			recovery = value;
			fire(PROP_RECOVERY, old, recovery);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getRecovery() {
		return recoveryProperty.get();
	}

	public void setRecovery(double value) {
		recoveryProperty.set(value);
	}

	public DoublePropertyImpTyp recoveryProperty() {
		return recoveryProperty;
	}

	private class TasPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_TAS;
		}

		@Override
		public double getWrapped() {
			return tas;
		}

		@Override
		public void setWrapped(double value) {
			double old = tas;
			tas = value;
			fire(PROP_TAS, old, tas);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getTas() {
		return tasProperty.get();
	}

	/**
	 * Public so that update can publish TAS, but a caller's value here is replaced at the next
	 * input change.
	 */
	public void setTas(double value) {
		tasProperty.set(value);
	}

	public DoublePropertyImpTyp tasProperty() {
		return tasProperty;
	}

	private class CasPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_CAS;
		}

		@Override
		public double getWrapped() {
			return cas;
		}

		@Override
		public void setWrapped(double value) {
			double old = cas;
			cas = value;
			fire(PROP_CAS, old, cas);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getCas() {
		return casProperty.get();
	}

	public void setCas(double value) {
		casProperty.set(value);
	}

	public DoublePropertyImpTyp casProperty() {
		return casProperty;
	}

	private class EasPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_EAS;
		}

		@Override
		public double getWrapped() {
			return eas;
		}

		@Override
		public void setWrapped(double value) {
			double old = eas;
			eas = value;
			fire(PROP_EAS, old, eas);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getEas() {
		return easProperty.get();
	}

	public void setEas(double value) {
		easProperty.set(value);
	}

	public DoublePropertyImpTyp easProperty() {
		return easProperty;
	}

	private class MachPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_MACH;
		}

		@Override
		public double getWrapped() {
			return mach;
		}

		@Override
		public void setWrapped(double value) {
			double old = mach;
			mach = value;
			fire(PROP_MACH, old, mach);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getMach() {
		return machProperty.get();
	}

	public void setMach(double value) {
		machProperty.set(value);
	}

	public DoublePropertyImpTyp machProperty() {
		return machProperty;
	}

	private class SatPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_SAT;
		}

		@Override
		public double getWrapped() {
			return sat;
		}

		@Override
		public void setWrapped(double value) {
			double old = sat;
			sat = value;
			fire(PROP_SAT, old, sat);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getSat() {
		return satProperty.get();
	}

	public void setSat(double value) {
		satProperty.set(value);
	}

	public DoublePropertyImpTyp satProperty() {
		return satProperty;
	}

	/**
	 * tat is an output computed from SAT, Mach and recovery; no input of this class sets it
	 * directly.
	 */
	private class TatPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_TAT;
		}

		@Override
		public double getWrapped() {
			return tat;
		}

		@Override
		public void setWrapped(double value) {
			double old = tat;
			tat = value;
			fire(PROP_TAT, old, tat);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getTat() {
		return tatProperty.get();
	}

	public void setTat(double value) {
		tatProperty.set(value);
	}

	public DoublePropertyImpTyp tatProperty() {
		return tatProperty;
	}

	/**
	 * ps is derived from the altitude input, and its 0.0 default is replaced during construction.
	 */
	private class PsPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_PS;
		}

		@Override
		public double getWrapped() {
			return ps;
		}

		@Override
		public void setWrapped(double value) {
			double old = ps;
			ps = value;
			fire(PROP_PS, old, ps);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getPs() {
		return psProperty.get();
	}

	public void setPs(double value) {
		psProperty.set(value);
	}

	public DoublePropertyImpTyp psProperty() {
		return psProperty;
	}

	/**
	 * qc is the last value update sets, computed from the new Mach and ps.
	 */
	private class QcPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_QC;
		}

		@Override
		public double getWrapped() {
			return qc;
		}

		@Override
		public void setWrapped(double value) {
			double old = qc;
			qc = value;
			fire(PROP_QC, old, qc);
		}

		public Object getBean() {
			return TasData.this;
		}
	}

	public double getQc() {
		return qcProperty.get();
	}

	public void setQc(double value) {
		qcProperty.set(value);
	}

	public DoublePropertyImpTyp qcProperty() {
		return qcProperty;
	}
}
