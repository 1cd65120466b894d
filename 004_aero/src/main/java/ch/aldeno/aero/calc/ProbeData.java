/*
 * Derives air data from probe readings: impact pressure qc, static pressure ps and total air
 * temperature tat, together with a temperature recovery factor. Each value lives in a private
 * double field wrapped by a DoublePropertyImpTyp inner class, whose setWrapped stores the new
 * value and passes the old and new values to fire under the matching PROP_ name. The constructor
 * computes the outputs once and then attaches listeners to the four inputs only. Changing any
 * input reruns update, which writes Mach, SAT, TAS, CAS, EAS and the pressure, density and
 * temperature altitudes through their own setters.
 */
package ch.aldeno.aero.calc;

import ch.aldeno.aero.AirspeedHelper;
import ch.aldeno.aero.AtmoException;
import ch.aldeno.aero.AtmoHelper;
import ch.aldeno.aero.TemperatureHelper;
import ch.aldeno.aero.constants.Air;
import ch.aldeno.aero.constants.ISA;
import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.DoublePropertyImpTyp;
import ch.aldeno.fx.property.Fx;

import java.beans.PropertyChangeSupport;

public class ProbeData implements IPropertySupport {

	/**
	 * Held so that Fx.initializePlatform() runs during class initialization, before any instance
	 * and its property objects are constructed.
	 */
	private static final boolean dummy = Fx.initializePlatform();

	/**
	 * Stays null until createPropertyChangeSupport is called. It is volatile so that a support
	 * object created on one thread is seen by others, and transient so that serialization leaves
	 * it out.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	
	public static final String PROP_QC = "qc";

	private final transient DoublePropertyImpTyp hdProperty = new HdPropertyImpl();
	
	public static final String PROP_PS = "ps";

	private final transient DoublePropertyImpTyp htProperty = new HtPropertyImpl();
	
	public static final String PROP_TAT = "tat";

	public static final String PROP_RECOVERY_FACTOR = "recoveryFactor";

	public static final String PROP_TAS = "tas";

	public static final String PROP_CAS = "cas";

	public static final String PROP_EAS = "eas";

	public static final String PROP_MACH = "mach";

	public static final String PROP_SAT = "sat";

	private final transient DoublePropertyImpTyp hpProperty = new HpPropertyImpl();
	
	public static final String PROP_HP = "hp";

	private final transient DoublePropertyImpTyp satProperty = new SatPropertyImpl();
	
	public static final String PROP_HT = "ht";

	private final transient DoublePropertyImpTyp machProperty = new MachPropertyImpl();
	
	public static final String PROP_HD = "hd";

	private final transient DoublePropertyImpTyp easProperty = new EasPropertyImpl();
	


	private final transient DoublePropertyImpTyp casProperty = new CasPropertyImpl();


	private final transient DoublePropertyImpTyp tasProperty = new TasPropertyImpl();


	private final transient DoublePropertyImpTyp recoveryFactorProperty = new RecoveryFactorPropertyImpl();



	private final transient DoublePropertyImpTyp tatProperty = new TatPropertyImpl();


	private final transient DoublePropertyImpTyp psProperty = new PsPropertyImpl();



	private final transient DoublePropertyImpTyp qcProperty = new QcPropertyImpl();

	/**
	 * Input defaults are zero impact pressure, ISA.po as static pressure, ISA.To as total
	 * temperature and a recovery factor of 1.0. The constructor's first update derives every
	 * output from these values.
	 */
	private double qc = 0.0;

	private double ps = ISA.po;

	private double tat = ISA.To;

	private double recoveryFactor = 1.0;

	/**
	 * The outputs below start at 0.0, but the constructor's update call overwrites them. Every
	 * later input change overwrites them again, so a value set directly through an output setter
	 * lasts only until the next update.
	 */
	private double tas = 0.0;

	private double cas = 0.0;

	private double eas = 0.0;

	private double mach = 0.0;
	
	private double sat = 0.0;

	private double hp = 0.0;

	private double ht = 0.0;

	private double hd = 0.0;

	/**
	 * update runs before any listener is attached, so the output fields agree with the default
	 * inputs as soon as construction ends.
	 */
	public ProbeData() {
		/*
		 * Update the chain if any of the inputs change.
		 */
		update();
		// Listeners go on the four inputs only, and update writes only outputs, so its own setters
		// never re-enter update. The listener argument is ignored, and any notification triggers a
		// full recompute.
		qcProperty.addListener((o) -> {update();});
		psProperty.addListener((o) -> {update();});
		tatProperty.addListener((o) -> {update();});
		recoveryFactorProperty.addListener((o) -> {update();});
	}

	/**
	 * Recomputes every output from the current input fields. The inputs are read once into locals
	 * so that all steps use one snapshot. Mach comes first because both SAT and TAS depend on it,
	 * and SAT must exist before CAS, EAS, density altitude and temperature altitude.
	 */
	public void update(){
		final double QC = qc;
		final double PS = ps;
		final double TAT = tat;
		final double REC = recoveryFactor;
		final double MA = AirspeedHelper.Mach(QC, PS);
		final double SAT = TemperatureHelper.TAT2SAT(TAT, MA, REC);
		final double TAS = AirspeedHelper.TAS(MA, TAT, REC);
		// CAS and EAS both combine TAS with PS and SAT, so they inherit any error in the Mach and
		// SAT steps above.
		final double CAS = AirspeedHelper.TAS2CAS(TAS, PS, SAT);
		final double EAS = AirspeedHelper.TAS2EAS(TAS, PS, SAT);
		// Airspeeds, Mach and SAT are stored before the altitude conversions, so an AtmoException
		// below cannot leave these fields stale.
		setTas(TAS);
		setCas(CAS);
		setEas(EAS);
		setMach(MA);
		setSat(SAT);

		// Each altitude conversion has its own try block. An AtmoException in one stores NaN for
		// that altitude only and still lets the other two be computed; nothing is rethrown to the
		// caller.
		try {
			final double HP = AtmoHelper.pressureToPressureAltitude(PS);
			setHp(HP);
		} catch (AtmoException e1) {
			setHp(Double.NaN);
		}
		try {
			// Density altitude needs air density first, which is computed from the SAT derived
			// above and the static pressure.
			final double HD = AtmoHelper.densityToDensityAltitude(Air.density(SAT, PS));
			setHd(HD);
		} catch (AtmoException e) {
			setHd(Double.NaN);
		}
		try {
			final double HT = AtmoHelper.temperatureToTemperatureAltitude(SAT);
			setHt(HT);
		} catch (AtmoException e) {
			setHt(Double.NaN);
		}

	}

	/**
	 * Each inner property class reads and writes its outer field directly, and getBean returns the
	 * owning ProbeData. The same pattern repeats for every value that follows.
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
			// The previous value is captured before assignment so that fire receives both the old
			// and the new value.
			double old = qc;
			qc = value;
			fire(PROP_QC, old, qc);
		}

		public Object getBean() {
			return ProbeData.this;
		}
	}

	public double getQc() {
		// Getters and setters delegate to the property object instead of the field, so setQc takes
		// the same path as code that works on qcProperty() directly.
		return qcProperty.get();
	}

	public void setQc(double value) {
		qcProperty.set(value);
	}

	public DoublePropertyImpTyp qcProperty() {
		return qcProperty;
	}

	/**
	 * Returns null until createPropertyChangeSupport has been called.
	 */
	public PropertyChangeSupport getPropertyChangeSupport() {
		return this.propertyChangeSupport;
	}

	/**
	 * Each call replaces the support object with a new one bound to this instance, so listeners
	 * registered on the previous object are no longer held here.
	 */
	public void createPropertyChangeSupport() {
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}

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
			return ProbeData.this;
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
			return ProbeData.this;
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

	private class RecoveryFactorPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_RECOVERY_FACTOR;
		}

		@Override
		public double getWrapped() {
			return recoveryFactor;
		}

		@Override
		public void setWrapped(double value) {
			double old = recoveryFactor;
			recoveryFactor = value;
			fire(PROP_RECOVERY_FACTOR, old, recoveryFactor);
		}

		public Object getBean() {
			return ProbeData.this;
		}
	}

	public double getRecoveryFactor() {
		return recoveryFactorProperty.get();
	}

	public void setRecoveryFactor(double value) {
		recoveryFactorProperty.set(value);
	}

	public DoublePropertyImpTyp recoveryFactorProperty() {
		return recoveryFactorProperty;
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
			return ProbeData.this;
		}
	}

	public double getTas() {
		return tasProperty.get();
	}

	/**
	 * Public so that update can publish TAS, but any value a caller sets here is replaced at the
	 * next input change.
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
			return ProbeData.this;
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
			return ProbeData.this;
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
			return ProbeData.this;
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
			return ProbeData.this;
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
	 * hp holds NaN when the last pressure altitude conversion threw AtmoException.
	 */
	private class HpPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_HP;
		}

		@Override
		public double getWrapped() {
			return hp;
		}

		@Override
		public void setWrapped(double value) {
			double old = hp;
			hp = value;
			fire(PROP_HP, old, hp);
		}

		public Object getBean() {
			return ProbeData.this;
		}
	}

	public double getHp() {
		return hpProperty.get();
	}

	public void setHp(double value) {
		hpProperty.set(value);
	}

	public DoublePropertyImpTyp hpProperty() {
		return hpProperty;
	}

	/**
	 * ht holds NaN when the last temperature altitude conversion of SAT threw AtmoException.
	 */
	private class HtPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_HT;
		}

		@Override
		public double getWrapped() {
			return ht;
		}

		@Override
		public void setWrapped(double value) {
			double old = ht;
			ht = value;
			fire(PROP_HT, old, ht);
		}

		public Object getBean() {
			return ProbeData.this;
		}
	}

	public double getHt() {
		return htProperty.get();
	}

	public void setHt(double value) {
		htProperty.set(value);
	}

	public DoublePropertyImpTyp htProperty() {
		return htProperty;
	}

	/**
	 * hd holds NaN when the last density altitude conversion threw AtmoException.
	 */
	private class HdPropertyImpl extends DoublePropertyImpTyp {

		@Override
		public String getName() {
			return PROP_HD;
		}

		@Override
		public double getWrapped() {
			return hd;
		}

		@Override
		public void setWrapped(double value) {
			double old = hd;
			hd = value;
			fire(PROP_HD, old, hd);
		}

		public Object getBean() {
			return ProbeData.this;
		}
	}

	public double getHd() {
		return hdProperty.get();
	}

	public void setHd(double value) {
		hdProperty.set(value);
	}

	public DoublePropertyImpTyp hdProperty() {
		return hdProperty;
	}
}
