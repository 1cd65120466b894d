/*
 * Defines extra JScience units for pressure, length, angles, density, mass flow, moments and
 * energy. It collects each one in a registry set so the class can act as a SystemOfUnits. Every
 * constant passes through si(), which adds the unit to INSTANCES and returns it. The static block
 * then assigns print labels in the shared UnitFormat. Static fields initialize in textual order,
 * so INSTANCES must stay above the constants, and any constant built from another (KILO_METER,
 * KILO_POUND) must stay below the one it uses.
 */
package ch.aldeno.units;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.measure.quantity.Acceleration;
import javax.measure.quantity.AngularAcceleration;
import javax.measure.quantity.AngularVelocity;
import javax.measure.quantity.Area;
import javax.measure.quantity.Dimensionless;
import javax.measure.quantity.Duration;
import javax.measure.quantity.Energy;
import javax.measure.quantity.Length;
import javax.measure.quantity.Mass;
import javax.measure.quantity.MassFlowRate;
import javax.measure.quantity.Pressure;
import javax.measure.quantity.Velocity;
import javax.measure.quantity.VolumetricDensity;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.SystemOfUnits;
import javax.measure.unit.Unit;
import javax.measure.unit.UnitFormat;

public class CustomSI extends SystemOfUnits {

	/**
	 * Declared before every constant. Moving it lower would leave it null when the first si() call
	 * runs.
	 */
	private static HashSet<Unit<?>> INSTANCES = new HashSet<Unit<?>>();

	public final static Unit<Dimensionless> ONE = si(Unit.ONE);

	/**
	 * One thousandth of ONE, so 5 ‰ equals 0.005.
	 */
	public final static Unit<Dimensionless> PROMILLE = si(Unit.ONE.divide(1000l));

	/**
	 * Here 1 psi is defined as 6894.757 Pa.
	 */
	public static final Unit<Pressure> PSI = si(SI.PASCAL.times(6894.757));

	/**
	 * 100 Pa, which is one millibar. MBAR is built the same way.
	 */
	public static final Unit<Pressure> MILLI_BAR = si(SI.HECTO(SI.PASCAL));

	public static final Unit<Pressure> MBAR = si(SI.HECTO(SI.PASCAL));

	/**
	 * One millimetre of water column, taken as 9.80665 Pa.
	 */
	public static final Unit<Pressure> MILLIMETER_H2O = si(SI.PASCAL.times(9.80665));

	/**
	 * One inch of water column, taken as 249.082 Pa.
	 */
	public static final Unit<Pressure> INCH_H2O = si(SI.PASCAL.times(249.082));

	public static final Unit<Length> KILO_METER = si(SI.KILO(SI.METER));

	public static final Unit<Length> MILLI_METER = si(SI.MILLI(SI.METER));

	public static final Unit<Length> KILO_FOOT = si(SI.KILO(NonSI.FOOT));

	/**
	 * Counts hundreds of feet, so flight level 350 is 35,000 ft.
	 */
	public static final Unit<Length> FLIGHT_LEVEL = si(SI.HECTO(NonSI.FOOT));

	/**
	 * asType checks the product's dimension against the quantity class and rejects a mismatch when
	 * the class initializes.
	 */
	public static final Unit<Area> SQUARE_FOOT = si(NonSI.FOOT.times(NonSI.FOOT).asType(Area.class));

	public static final Unit<Velocity> FOOT_PER_MINUTE = si(NonSI.FOOT.divide(NonSI.MINUTE).asType(Velocity.class));

	public static final Unit<Acceleration> FOOT_PER_SQUARE_SECOND = si(NonSI.FOOT.divide(SI.SECOND.pow(2)).asType(Acceleration.class));

	public static final Unit<InverseAngle> INV_RADIAN = si(InverseAngle.UNIT);

	/**
	 * Since a degree is π/180 rad, 1/deg is about 57.3 per radian.
	 */
	public static final Unit<InverseAngle> INV_DEGREE = si(NonSI.DEGREE_ANGLE.inverse().asType(InverseAngle.class));

	public static final Unit<AngularVelocity> RADIAN_PER_SECOND = si(AngularVelocity.UNIT);

	public static final Unit<AngularVelocity> DEGREE_PER_SECOND = si(NonSI.DEGREE_ANGLE.divide(SI.SECOND).asType(AngularVelocity.class));

	public static final Unit<AngularAcceleration> RADIAN_PER_SQUARE_SECOND = si(SI.RADIAN.divide(SI.SECOND.pow(2)).asType(AngularAcceleration.class));

	public static final Unit<AngularAcceleration> DEGREE_PER_SQUARE_SECOND = si(NonSI.DEGREE_ANGLE.divide(SI.SECOND.pow(2)).asType(AngularAcceleration.class));

	/*---------------------- MASSE -------------------------------------------*/

	public static final Unit<VolumetricDensity> KILOGRAM_PER_CUBIC_METER = si(SI.KILOGRAM.divide(SI.METER.pow(3)).asType(VolumetricDensity.class));

	/**
	 * 1 kg/L equals 1000 kg/m³.
	 */
	public static final Unit<VolumetricDensity> KILOGRAM_PER_LITER = si(SI.KILOGRAM.divide(NonSI.LITER).asType(VolumetricDensity.class));

	public static final Unit<VolumetricDensity> POUND_PER_CUBIC_FOOT = si(NonSI.POUND.divide(NonSI.FOOT.pow(3)).asType(VolumetricDensity.class));

	public static final Unit<VolumetricDensity> POUND_PER_GALLON_LIQUID_US = si(NonSI.POUND.divide(NonSI.GALLON_LIQUID_US).asType(VolumetricDensity.class));

	/**
	 * 1000 lb, labelled klb in the static block.
	 */
	public static final Unit<Mass> KILO_POUND = si(NonSI.POUND.times(1000));

	public static final Unit<MassFlowRate> KILOGRAM_PER_SECOND = si(SI.KILOGRAM.divide(SI.SECOND).asType(MassFlowRate.class));

	public static final Unit<MassFlowRate> KILOGRAM_PER_HOUR = si(SI.KILOGRAM.divide(NonSI.HOUR).asType(MassFlowRate.class));

	public static final Unit<MassFlowRate> POUND_PER_SECOND = si(NonSI.POUND.divide(SI.SECOND).asType(MassFlowRate.class));

	public static final Unit<MassFlowRate> POUND_PER_HOUR = si(NonSI.POUND.divide(NonSI.HOUR).asType(MassFlowRate.class));

	public static final Unit<ForcePerMassFlowRate> NEWTON_PER_KILOGRAM_PER_SECOND = si(ForcePerMassFlowRate.UNIT);

	/**
	 * Since 1 kg/h is 1/3600 kg/s, 1 N per kg/h equals 3600 N per kg/s.
	 */
	public static final Unit<ForcePerMassFlowRate> NEWTON_PER_KILOGRAM_PER_HOUR = si(SI.NEWTON.divide(SI.KILOGRAM.divide(NonSI.HOUR)).asType(ForcePerMassFlowRate.class));

	public static final Unit<ForcePerMassFlowRate> POUND_PER_POUND_PER_SECOND = si(NonSI.POUND_FORCE.divide(NonSI.POUND.divide(SI.SECOND)).asType(ForcePerMassFlowRate.class));

	public static final Unit<ForcePerMassFlowRate> POUND_PER_POUND_PER_HOUR = si(NonSI.POUND_FORCE.divide(NonSI.POUND.divide(NonSI.HOUR)).asType(ForcePerMassFlowRate.class));

	/**
	 * Built from KILO_METER, which must already be initialized above. 1 km/kg is 1000 m/kg.
	 */
	public static final Unit<SpecificRange> KILO_METER_PER_KILOGRAM = si(KILO_METER.divide(SI.KILOGRAM).asType(SpecificRange.class));

	public static final Unit<SpecificRange> MILE_PER_POUND = si(NonSI.MILE.divide(NonSI.POUND).asType(SpecificRange.class));

	public static final Unit<Duration> MILLI_SECOND = si(SI.MILLI(SI.SECOND));

	public static final Unit<Duration> NANO_SECOND = si(SI.NANO(SI.SECOND));

	public static final Unit<Moment> NEWTON_METER = si(Moment.UNIT);

	public static final Unit<Moment> POUND_FORCE_INCH = si(NonSI.POUND_FORCE.times(NonSI.INCH).asType(Moment.class));

	public static final Unit<MomentMass> KILOGRAMM_METER = si(MomentMass.UNIT);

	public static final Unit<MomentMass> POUND_INCH = si(NonSI.POUND.times(NonSI.INCH).asType(MomentMass.class));

	/**
	 * Relies on KILO_POUND being declared earlier in the class.
	 */
	public static final Unit<MomentMass> KILO_POUND_INCH = si(KILO_POUND.times(NonSI.INCH).asType(MomentMass.class));

	/*---------------------- ENERGIE -------------------------------------------*/

	public static final Unit<Energy> KILO_JOULE = si(SI.KILO(SI.JOULE));

	static {
		// Runs after all the constants above, so every labelled unit is already non-null. The
		// labels change how these units print through the shared UnitFormat instance.
		UnitFormat.getInstance().label(PSI, "psi");
		UnitFormat.getInstance().label(KILO_FOOT, "kft");
		UnitFormat.getInstance().label(PROMILLE, "\u2030");
		UnitFormat.getInstance().label(FLIGHT_LEVEL, "FL");
		UnitFormat.getInstance().label(KILO_POUND, "klb");
		UnitFormat.getInstance().label(MILLIMETER_H2O, "mmWater");
		UnitFormat.getInstance().label(INCH_H2O, "inWater");
		// Also relabels the library's own Celsius unit for all printing through this format.
		UnitFormat.getInstance().label(SI.CELSIUS, "\u00b0C");
	}

	private CustomSI() {
	}

	@Override
	public Set<Unit<?>> getUnits() {
		// Returns the live set itself, whereas units() wraps it in a read-only view.
		return INSTANCES;
	}

	public static Set<Unit<?>> units() {
		return Collections.unmodifiableSet(INSTANCES);
	}

	/**
	 * The raw bound U extends Unit lets one helper accept every quantity type and hand the same
	 * object back as the constant's value.
	 */
	private static <U extends Unit> U si(U unit) {
		INSTANCES.add(unit);
		return unit;
	}

	/**
	 * Prints a sample of units grouped by quantity, showing the labels set in the static block.
	 */
	public static void main(String[] args) {

		System.out.println("Dimensionless");
		System.out.println(NonSI.PERCENT);
		System.out.println(PROMILLE);
		System.out.println();

		System.out.println("Mass");
		System.out.println(SI.KILOGRAM);
		System.out.println(NonSI.METRIC_TON);
		System.out.println(NonSI.POUND);
		System.out.println(KILO_POUND);
		System.out.println();

		System.out.println("Mass-Moment");
		System.out.println(KILOGRAMM_METER);
		System.out.println(POUND_INCH);
		System.out.println(KILO_POUND_INCH);
		System.out.println();

		System.out.println("Moment");
		System.out.println(NEWTON_METER);
		System.out.println();

		System.out.println("Pressure");
		System.out.println(POUND_FORCE_INCH);
		System.out.println(MILLIMETER_H2O);

		System.out.println();
		System.out.println(UnitHelper.kg2lbs(1.0));
		System.out.println();
		System.out.println(MILLIMETER_H2O);
		System.out.println(INCH_H2O);
		
	}

}
