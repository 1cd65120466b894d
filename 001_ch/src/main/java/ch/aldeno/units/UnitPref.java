/*
 * Supplies, for each physical quantity, the units a user may pick from, as static methods that
 * each build a new array on every call, so a caller can change its copy without affecting later
 * calls. UnitHelper.findList compares a unit's standard unit against each quantity's standard unit
 * and returns the matching list from here, falling back to a one-element array of the unit itself.
 * The narrower variants, such as the airspeed, altitude or arm lists, are subsets or reorderings
 * of a quantity's main list.
 */
package ch.aldeno.units;

import javax.measure.quantity.Acceleration;
import javax.measure.quantity.Angle;
import javax.measure.quantity.AngularAcceleration;
import javax.measure.quantity.AngularVelocity;
import javax.measure.quantity.Area;
import javax.measure.quantity.Dimensionless;
import javax.measure.quantity.ElectricCapacitance;
import javax.measure.quantity.ElectricCurrent;
import javax.measure.quantity.ElectricPotential;
import javax.measure.quantity.ElectricResistance;
import javax.measure.quantity.Force;
import javax.measure.quantity.Frequency;
import javax.measure.quantity.Length;
import javax.measure.quantity.Mass;
import javax.measure.quantity.MassFlowRate;
import javax.measure.quantity.Power;
import javax.measure.quantity.Pressure;
import javax.measure.quantity.Temperature;
import javax.measure.quantity.Velocity;
import javax.measure.quantity.Volume;
import javax.measure.quantity.VolumetricDensity;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * Configure the list of sensful units used for user selection.
 */
public class UnitPref {
	//
	// DIMENSIONLESS
	//

	@SuppressWarnings("unchecked")
	public static Unit<Dimensionless>[] dimensionless() {
		// UnitHelper.findList returns this list for any unit whose standard unit is ONE, so
		// percent and per-mille values are offered alongside plain numbers.
		return new Unit[] { Unit.ONE, NonSI.PERCENT, CustomSI.PROMILLE };
	}

	/**
	 * Offers only ONE, for counts where a percent or per-mille scale makes no sense.
	 */
	@SuppressWarnings("unchecked")
	public static Unit<Dimensionless>[] dimensionlessCount() {
		return new Unit[] { Unit.ONE };
	}

	/**
	 * Holds the same three units as dimensionless().
	 */
	@SuppressWarnings("unchecked")
	public static Unit<Dimensionless>[] dimensionlessPercent() {
		return new Unit[] { Unit.ONE, NonSI.PERCENT, CustomSI.PROMILLE };
	}

	//
	// TEMPERATURE
	//

	@SuppressWarnings("unchecked")
	public static Unit<Temperature>[] temperature() {
		// The Celsius and Fahrenheit entries are offset scales, so converting through
		// UnitHelper.convTo maps 273.15 K to 0 °C rather than scaling it.
		return new Unit[] { SI.KELVIN, SI.CELSIUS, NonSI.RANKINE, NonSI.FAHRENHEIT };
	}

	//
	// ANGLE
	//

	@SuppressWarnings("unchecked")
	public static Unit<Angle>[] angle() {
		// The raw Unit array is returned as a generic array, which is why each method here
		// suppresses unchecked warnings.
		return new Unit[] { SI.RADIAN, NonSI.DEGREE_ANGLE, NonSI.MINUTE_ANGLE };
	}

	@SuppressWarnings("unchecked")
	public static Unit<InverseAngle>[] inverseAngle() {
		return new Unit[] { CustomSI.INV_RADIAN, CustomSI.INV_DEGREE };
	}

	//
	// ANGULAR VELOCITY
	//

	@SuppressWarnings("unchecked")
	public static Unit<AngularVelocity>[] angularVelocity() {
		// UnitHelper.findList returns this list when the unit's standard unit matches that of
		// AngularVelocity.UNIT.
		return new Unit[] { CustomSI.RADIAN_PER_SECOND, CustomSI.DEGREE_PER_SECOND };
	}

	//
	// ANGULAR ACCELERATION
	//

	@SuppressWarnings("unchecked")
	public static Unit<AngularAcceleration>[] angularAcceleration() {
		return new Unit[] { CustomSI.RADIAN_PER_SQUARE_SECOND, CustomSI.DEGREE_PER_SQUARE_SECOND };
	}

	//
	// ACCELERATION
	//

	@SuppressWarnings("unchecked")
	public static Unit<Acceleration>[] acceleration() {
		return new Unit[] { SI.METRES_PER_SQUARE_SECOND, CustomSI.FOOT_PER_SQUARE_SECOND, NonSI.G };
	}

	@SuppressWarnings("unchecked")
	public static Unit<Acceleration>[] acceleartionAirspeed() {
		return new Unit[] { SI.METRES_PER_SQUARE_SECOND, CustomSI.FOOT_PER_SQUARE_SECOND, NonSI.G };
	}

	//
	// VELOCITY
	//

	@SuppressWarnings("unchecked")
	public static Unit<Velocity>[] velocity() {
		// Differs from velocityAirspeed() only by the extra foot-per-minute entry.
		return new Unit[] { SI.METRES_PER_SECOND, NonSI.KNOT, NonSI.MILES_PER_HOUR, NonSI.KILOMETRES_PER_HOUR, CustomSI.FOOT_PER_MINUTE };
	}

	@SuppressWarnings("unchecked")
	public static Unit<Velocity>[] velocityAirspeed() {
		return new Unit[] { SI.METRES_PER_SECOND, NonSI.KNOT, NonSI.MILES_PER_HOUR, NonSI.KILOMETRES_PER_HOUR };
	}

	//
	// LENGTH
	//

	@SuppressWarnings("unchecked")
	public static Unit<Length>[] length() {
		// Starts with millimetre rather than the standard metre, so the first element is not
		// always the base unit.
		return new Unit[] { CustomSI.MILLI_METER, SI.METER, CustomSI.KILO_METER, NonSI.FOOT, CustomSI.KILO_FOOT, NonSI.INCH, CustomSI.FLIGHT_LEVEL };
	}

	@SuppressWarnings("unchecked")
	public static Unit<Length>[] lengthAltitude() {
		// Lists fewer units than length(), without millimetre and inch, and adds flight level.
		return new Unit[] { SI.METER, NonSI.FOOT, CustomSI.KILO_METER, CustomSI.KILO_FOOT, CustomSI.FLIGHT_LEVEL };
	}

	@SuppressWarnings("unchecked")
	public static Unit<Length>[] lengthDistance() {
		return new Unit[] { SI.METER, NonSI.FOOT, CustomSI.KILO_METER, CustomSI.KILO_FOOT };
	}

	@SuppressWarnings("unchecked")
	public static Unit<Length>[] lengthArm() {
		// Leaves out kilometre, kilofoot and flight level, keeping only small lengths.
		return new Unit[] { CustomSI.MILLI_METER, SI.METER, NonSI.FOOT, NonSI.INCH };
	}

	//
	// AREA
	//

	@SuppressWarnings("unchecked")
	public static Unit<Area>[] area() {
		return new Unit[] { SI.SQUARE_METRE, CustomSI.SQUARE_FOOT };
	}

	//
	// VOLUME
	//
	@SuppressWarnings("unchecked")
	public static Unit<Volume>[] volume() {
		// Mixes metric, US liquid, US dry and UK volumes, all of which share the cubic-metre
		// standard unit that findList matches on.
		return new Unit[] { SI.CUBIC_METRE, NonSI.LITER, NonSI.CUBIC_INCH, NonSI.GALLON_LIQUID_US, NonSI.OUNCE_LIQUID_US, NonSI.GALLON_DRY_US, NonSI.GALLON_UK,
				NonSI.OUNCE_LIQUID_UK };
	}

	//
	// MASS
	//

	@SuppressWarnings("unchecked")
	public static Unit<Mass>[] mass() {
		// Starts with gram, although the standard mass unit is the kilogram.
		return new Unit[] { SI.GRAM, SI.KILOGRAM, NonSI.POUND, CustomSI.KILO_POUND };
	}

	//
	// FORCE
	//

	@SuppressWarnings("unchecked")
	public static Unit<Force>[] force() {
		return new Unit[] { SI.NEWTON, NonSI.POUND_FORCE };
	}

	//
	// Moment
	//

	@SuppressWarnings("unchecked")
	public static Unit<Moment>[] moment() {
		// The same two units that UnitHelper.Nm2inlbs and inlbs2Nm convert between, where 1 N·m
		// gives about 8.851 lbf·in.
		return new Unit[] { CustomSI.NEWTON_METER, CustomSI.POUND_FORCE_INCH };
	}

	@SuppressWarnings("unchecked")
	public static Unit<Moment>[] momentMass() {
		// UnitHelper.findList returns this list when the unit's standard unit equals that of
		// MomentMass.UNIT.
		return new Unit[] { CustomSI.KILOGRAMM_METER, CustomSI.POUND_INCH, CustomSI.KILO_POUND_INCH };
	}

	//
	// PRESSURE
	//
	@SuppressWarnings("unchecked")
	public static Unit<Pressure>[] pressure() {
		// SI.HECTO(SI.PASCAL) derives hectopascal from pascal on each call instead of naming a
		// constant.
		return new Unit[] { SI.PASCAL, SI.HECTO(SI.PASCAL), CustomSI.PSI, NonSI.BAR, NonSI.ATMOSPHERE, CustomSI.MILLIMETER_H2O, CustomSI.INCH_H2O,
				NonSI.MILLIMETER_OF_MERCURY, NonSI.INCH_OF_MERCURY };
	}

	//
	// DENSITY
	//

	@SuppressWarnings("unchecked")
	public static Unit<VolumetricDensity>[] density() {
		return new Unit[] { CustomSI.KILOGRAM_PER_CUBIC_METER, CustomSI.KILOGRAM_PER_LITER, CustomSI.POUND_PER_CUBIC_FOOT, CustomSI.POUND_PER_GALLON_LIQUID_US };
	}

	//
	// MASS FLOW RATE
	//

	@SuppressWarnings("unchecked")
	public static Unit<MassFlowRate>[] massFlowRate() {
		return new Unit[] { CustomSI.KILOGRAM_PER_SECOND, CustomSI.KILOGRAM_PER_HOUR, CustomSI.POUND_PER_SECOND, CustomSI.POUND_PER_HOUR };
	}

	//
	// FORCE PER MASS FLOW RATE
	//

	@SuppressWarnings("unchecked")
	public static Unit<ForcePerMassFlowRate>[] forcePerMassFlowRate() {
		return new Unit[] { CustomSI.NEWTON_PER_KILOGRAM_PER_SECOND, CustomSI.NEWTON_PER_KILOGRAM_PER_HOUR, CustomSI.POUND_PER_POUND_PER_SECOND,
				CustomSI.POUND_PER_POUND_PER_HOUR };
	}

	//
	// DURATION
	//
	static Unit<?>[] duration() {
		// Has package access and a wildcard return type, so it needs no unchecked suppression, and
		// only code in this package, such as UnitHelper.findList, can call it.
		return new Unit[] { SI.SECOND, NonSI.MINUTE, NonSI.HOUR, CustomSI.MILLI_SECOND, CustomSI.NANO_SECOND };
	}

	//
	// Frequency
	//
	@SuppressWarnings("unchecked")
	public static Unit<Frequency>[] frequency() {
		// Kilo, mega and giga hertz are derived with SI prefix methods each time the list is
		// built.
		return new Unit[] { SI.HERTZ, SI.KILO(SI.HERTZ), SI.MEGA(SI.HERTZ), SI.GIGA(SI.HERTZ) };
	}

	/**
	 * Watt power.
	 * 
	 * @return the power units from milliwatt to gigawatt
	 */
	@SuppressWarnings("unchecked")
	public static Unit<Power>[] power() {
		// Runs from milliwatt to gigawatt, in rising order of scale.
		return new Unit[] { SI.MILLI(SI.WATT), SI.WATT, SI.KILO(SI.WATT), SI.MEGA(SI.WATT), SI.GIGA(SI.WATT) };
	}

	@SuppressWarnings("unchecked")
	public static Unit<ElectricPotential>[] voltage() {
		return new Unit[] { SI.MICRO(SI.VOLT), SI.MILLI(SI.VOLT), SI.VOLT };
	}

	@SuppressWarnings("unchecked")
	public static Unit<ElectricCurrent>[] current() {
		return new Unit[] { SI.MICRO(SI.AMPERE), SI.MILLI(SI.AMPERE), SI.AMPERE };
	}

	@SuppressWarnings("unchecked")
	public static Unit<ElectricResistance>[] resistance() {
		return new Unit[] { SI.MILLI(SI.OHM), SI.OHM, SI.KILO(SI.OHM), SI.MEGA(SI.OHM), SI.GIGA(SI.OHM) };
	}

	@SuppressWarnings("unchecked")
	public static Unit<ElectricCapacitance>[] capacitance() {
		return new Unit[] { SI.PICO(SI.FARAD), SI.NANO(SI.FARAD), SI.MICRO(SI.FARAD), SI.MILLI(SI.FARAD), SI.FARAD };
	}

	/**
	 * Prints each resistance unit, then each capacitance unit, one per line, with a blank line
	 * after each group.
	 */
	public static void main(String[] args) {
		for (Unit<?> u : resistance()) {
			System.out.println(u);
		}
		System.out.println();

		for (Unit<?> u : capacitance()) {
			System.out.println(u);
		}
		System.out.println();

		// Ends the JVM explicitly once both lists are printed.
		System.exit(0);
	}
}
