package ch.aldeno.units;

import ch.aldeno.util.Tool;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;

import javax.measure.quantity.Acceleration;
import javax.measure.quantity.Angle;
import javax.measure.quantity.AngularAcceleration;
import javax.measure.quantity.AngularVelocity;
import javax.measure.quantity.Area;
import javax.measure.quantity.Duration;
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
import javax.measure.quantity.Quantity;
import javax.measure.quantity.Temperature;
import javax.measure.quantity.Velocity;
import javax.measure.quantity.Volume;
import javax.measure.quantity.VolumetricDensity;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to convert units and format them.
 */
public class UnitHelper {
	/**
	 * Receives the errors from encode and findList; both log and then return a default instead of
	 * throwing.
	 */
	private static final Logger log = LoggerFactory.getLogger(UnitHelper.class);

	/**
	 * Formatting object.
	 */
	public static final Format FORMAT = new DecimalFormat();

	/**
	 * Convert a value in inch into unit meter.
	 * 
	 * @param inch
	 *            the value in inch
	 * @return value in meter
	 */
	public static double in2m(double inch) {
		return NonSI.INCH.getConverterTo(SI.METER).convert(inch);
	}

	/**
	 * Convert a value in meter into inch.
	 * 
	 * @param meter
	 *            the value in meter
	 * @return value in inch
	 */
	public static double m2in(double meter) {
		return SI.METER.getConverterTo(NonSI.INCH).convert(meter);
	}

	/**
	 * Convert a value in pound into unit kilogram.
	 * 
	 * @param lbs
	 *            the value in pound
	 * @return value in kilogram
	 */
	public static double lbs2kg(double lbs) {
		return NonSI.POUND.getConverterTo(SI.KILOGRAM).convert(lbs);
	}

	/**
	 * Convert a value in kilogram into pound.
	 * 
	 * @param kg
	 *            the value in kilogram
	 * @return value in pound
	 */
	public static double kg2lbs(double kg) {
		return SI.KILOGRAM.getConverterTo(NonSI.POUND).convert(kg);
	}

	/**
	 * Convert a value in mbar into unit pascal.
	 * 
	 * @param mbar
	 *            the value in mbar
	 * @return value in pascal
	 */
	public static double mbar2pa(double mbar) {
		return CustomSI.MBAR.getConverterTo(SI.PASCAL).convert(mbar);
	}

	/**
	 * Convert a value in pascal into mbar.
	 * 
	 * @param pa
	 *            the value in pascal
	 * @return value in mbar
	 */
	public static double pa2mbar(double pa) {
		return SI.PASCAL.getConverterTo(CustomSI.MBAR).convert(pa);
	}

	/**
	 * Convert a value in Celsius into Kelvin.
	 * 
	 * @param celsius
	 *            the value in Celsius
	 * @return value in Kelvin
	 */
	public static double celsius2kelvin(double celsius) {
		// A converter rather than a factor, because Celsius and Kelvin differ by an offset: 0
		// gives 273.15.
		return SI.CELSIUS.getConverterTo(SI.KELVIN).convert(celsius);
	}

	/**
	 * Convert a value in Kelvin into Celsius.
	 * 
	 * @param kelvin
	 *            the value in Kelvin
	 * @return value in Celsius
	 */
	public static double kelvin2celsius(double kelvin) {
		return SI.KELVIN.getConverterTo(SI.CELSIUS).convert(kelvin);
	}

	/**
	 * Convert a value in Fahrenheit into Kelvin.
	 * 
	 * @param fahrenheit
	 *            the value in Fahrenheit
	 * @return value in Kelvin
	 */
	public static double fahrenheit2Kelvin(int fahrenheit) {
		// Also an offset conversion: 32 gives 273.15.
		return NonSI.FAHRENHEIT.getConverterTo(SI.KELVIN).convert(fahrenheit);
	}

	/**
	 * Convert a value in Kelvin into Fahrenheit.
	 * 
	 * @param kelvin
	 *            the value in Kelvin
	 * @return value in Fahrenheit
	 */
	public static double kelvin2fahrenheit(int kelvin) {
		return SI.KELVIN.getConverterTo(NonSI.FAHRENHEIT).convert(kelvin);
	}

	/**
	 * Metern nach Fuss.
	 */
	private static final double METER_TO_FOOT = SI.METER.getConverterTo(NonSI.FOOT).convert(1d);

	/**
	 * Convert a value in meter into unit foot.
	 * 
	 * @param meter
	 *            the value in meter
	 * @return value in foot
	 */
	public static double meter2foot(double meter) {
		// The factor is computed once at class load. This works only because metre to foot is a
		// pure scale: 1 m is about 3.28084 ft.
		return METER_TO_FOOT * meter;
	}

	/**
	 * Fuss nach Metern.
	 */
	private static final double FOOT_TO_METER = NonSI.FOOT.getConverterTo(SI.METER).convert(1d);

	/**
	 * Convert a value in foot into unit meter.
	 * 
	 * @param foot
	 *            the value in foot
	 * @return value in meter
	 */
	public static double foot2meter(double foot) {
		// 1 ft is 0.3048 m.
		return FOOT_TO_METER * foot;
	}

	/**
	 * Convert a value in USA gallon into cubic meter.
	 * 
	 * @param usgal
	 *            the value in gallon
	 * @return value in cubic meter
	 */
	public static double usgal2cubicmeter(double usgal) {
		return NonSI.GALLON_LIQUID_US.getConverterTo(SI.CUBIC_METRE).convert(usgal);
	}

	/**
	 * Convert a value in cubic meter into USA gallon.
	 * 
	 * @param cubicmeter
	 *            the value in cubic meter
	 * @return value in gallon
	 */
	public static double cubicmeter2usgal(double cubicmeter) {
		return SI.CUBIC_METRE.getConverterTo(NonSI.GALLON_LIQUID_US).convert(cubicmeter);
	}

	/**
	 * Convert a value in kilometer per hour into knots.
	 * 
	 * @param kilometerPerHour
	 *            the value in kilometer per hour
	 * @return value in knots
	 */
	public static double kmh2knt(double kilometerPerHour) {
		return NonSI.KILOMETERS_PER_HOUR.getConverterTo(NonSI.KNOT).convert(kilometerPerHour);
	}

	/**
	 * Meter per second to knot.
	 */
	private static final double MPS_TO_KNOT = SI.METRES_PER_SECOND.getConverterTo(NonSI.KNOT).convert(1d);

	/**
	 * Convert a value in meter per second into knots.
	 * 
	 * @param meterPerSecond
	 *            the value in meter per second
	 * @return value in knots
	 */
	public static double mps2knt(double meterPerSecond) {
		// 1 m/s is about 1.94384 kn.
		return MPS_TO_KNOT * meterPerSecond;
	}

	/**
	 * Knot to meter per second.
	 */
	private static final double KNOT_TO_MPS = NonSI.KNOT.getConverterTo(SI.METRES_PER_SECOND).convert(1d);

	/**
	 * Convert a value in knots into meter per second.
	 * 
	 * @param knots
	 *            the value in knots
	 * @return value in meter per second
	 */
	public static double knt2mps(double knots) {
		// 1 kn is 1852 m per 3600 s, about 0.51444 m/s.
		return KNOT_TO_MPS * knots;
	}

	/**
	 * Convert a value in knots into kilometer per hour.
	 * 
	 * @param knots
	 *            the value in knots
	 * @return value in kilometer per hour
	 */
	public static double knt2kmh(double knots) {
		return NonSI.KNOT.getConverterTo(NonSI.KILOMETERS_PER_HOUR).convert(knots);
	}

	/**
	 * Convert a value in miles per hour into meter per second.
	 * 
	 * @param mph
	 *            the value in miles per hour
	 * @return value in meter per second
	 */
	public static double mph2mps(double mph) {
		return NonSI.MILES_PER_HOUR.getConverterTo(SI.METRES_PER_SECOND).convert(mph);
	}

	/**
	 * Convert a value in meter per second into miles per hour.
	 * 
	 * @param mps
	 *            the value in meter per second
	 * @return value in miles per hour
	 */
	public static double mps2mph(double mps) {
		return SI.METRES_PER_SECOND.getConverterTo(NonSI.MILES_PER_HOUR).convert(mps);
	}

	/**
	 * Convert a value in meter per second into kilometer per hour.
	 * 
	 * @param meterPerSecond
	 *            the value in meter per second
	 * @return value in kilometer per hour
	 */
	public static double mps2kmh(double meterPerSecond) {
		return SI.METRES_PER_SECOND.getConverterTo(NonSI.KILOMETRES_PER_HOUR).convert(meterPerSecond);
	}

	/**
	 * Convert a value in kilometer per hour into miles per hour.
	 * 
	 * @param kilometerPerHour
	 *            the value in kilometer per hour
	 * @return value in miles per hour
	 */
	public static double kmh2mph(double kilometerPerHour) {
		return NonSI.KILOMETERS_PER_HOUR.getConverterTo(NonSI.MILES_PER_HOUR).convert(kilometerPerHour);
	}

	/**
	 * Convert a value in kilometer per hour into meter per second.
	 * 
	 * @param kilometerPerHour
	 *            the value in kilometer per hour
	 * @return value in meter per second
	 */
	public static double kmh2mps(double kilometerPerHour) {
		return NonSI.KILOMETERS_PER_HOUR.getConverterTo(SI.METRES_PER_SECOND).convert(kilometerPerHour);
	}

	/**
	 * Convert value in newton meter into inch pound.
	 * 
	 * @param moment
	 *            in newton meter
	 * @return in inch pound
	 */
	public static double Nm2inlbs(double moment) {
		// Newton metre to pound-force inch: 1 gives about 8.851.
		return CustomSI.NEWTON_METER.getConverterTo(CustomSI.POUND_FORCE_INCH).convert(moment);
	}

	/**
	 * Convert value in inch pound into newton meter.
	 * 
	 * @param moment
	 *            in inch pound
	 * @return in newton meter
	 */
	public static double inlbs2Nm(double moment) {
		// Inverse of Nm2inlbs: 8.851 gives about 1.
		return CustomSI.POUND_FORCE_INCH.getConverterTo(CustomSI.NEWTON_METER).convert(moment);
	}

	/**
	 * Convert value in meter kilogram into foot pound.
	 * 
	 * @param moment
	 *            in meter kilogram
	 * @return in foot pound
	 */
	public static double mkg2ftlbs(double moment) {
		// Applies the pound-per-kilogram and foot-per-metre ratios: 1 gives about 2.20462 ×
		// 3.28084 ≈ 7.233.
		return meter2foot(kg2lbs(moment));
	}

	/**
	 * Convert value in foot pound into meter kilogram.
	 * 
	 * @param moment
	 *            in foot pound
	 * @return in meter kilogram
	 */
	public static double ftlbs2mkg(double moment) {
		// Inverse of mkg2ftlbs: 7.233 gives about 1.
		return foot2meter(lbs2kg(moment));
	}

	/**
	 * Transform the given unit (from static object SI, NonSI or CustomSI) into a string that can if needed transformed back into the unit.
	 * 
	 * @param unit
	 *            to encode
	 * @return the encoded unit or {@link CustomSI#ONE} if no match can be found
	 */
	public static String encode(final Unit<?> unit) {
		// Any exception during the scan, including the NullPointerException from a null unit,
		// stops the search. The result is then the CustomSI.ONE fallback after logging.
		try {
			// Matching compares toString output, not identity, so an equal-looking unit built
			// elsewhere still maps to a field. SI is searched before NonSI and CustomSI, and the
			// first match in that order wins.
			for (Field f : SI.class.getFields()) {
				if (f.get(null).toString().equals(unit.toString())) {
					// This 'Class.Field' form is what decode splits at the first dot.
					return "SI." + f.getName();
				}
			}

			for (Field f : NonSI.class.getFields()) {
				if (f.get(null).toString().equals(unit.toString())) {
					return "NonSI." + f.getName();
				}
			}

			for (Field f : CustomSI.class.getFields()) {
				if (f.get(null).toString().equals(unit.toString())) {
					return "CustomSI." + f.getName();
				}
			}
		} catch (Exception e) {
			log.error("Cannot encode unit {}", unit, e);
		}
		// Callers cannot tell this fallback apart from a unit that really encodes as CustomSI.ONE.
		return "CustomSI.ONE";
	}

	/**
	 * Decode the input string <code>unit</code> into a unit and return this object.
	 * 
	 * @param unit
	 *            to decode
	 * @return the decoded unit
	 * @throws ParseException
	 *             if the input cannot be parsed
	 */
	public static Unit<?> decode(String unit) throws ParseException {
		// These comma-separated forms contain no dot and would fail the 'Class.Field' check below.
		// Each maps to the unit named by its third part.
		if ("Time,sec,sec".equals(unit)) {
			return SI.SECOND;
		}
		if ("None,-,-".equals(unit)) {
			return Unit.ONE;
		}
		if ("Angle,rad,deg".equals(unit)) {
			return NonSI.DEGREE_ANGLE;
		}
		if ("Velocity,m/sec,kts".equals(unit)) {
			return NonSI.KNOT;
		}
		if ("Length,m,ft".equals(unit)) {
			return NonSI.FOOT;
		}

		// A null input gets past the equals checks above and throws NullPointerException here, not
		// ParseException. The split is at the first dot only, so 'SI.A.B' looks up a field named
		// 'A.B'.
		int idx = unit.indexOf('.');
		if (idx == -1) {
			throw new ParseException("Cannot decode '" + unit + "', format is not of type 'Class.Field'", -1);
		}
		String partClass = unit.substring(0, idx);
		String partField = unit.substring(idx + 1);
		// A missing field, or a field value that is not a Unit, comes back as a ParseException
		// with offset -1. The original exception type is lost.
		try {
			if (partClass.equals("SI")) {
				Field field = SI.class.getField(partField);
				return (Unit<?>) field.get(null);
			}
			if (partClass.equals("NonSI")) {
				Field field = NonSI.class.getField(partField);
				return (Unit<?>) field.get(null);
			}
			if (partClass.equals("CustomSI")) {
				Field field = CustomSI.class.getField(partField);
				return (Unit<?>) field.get(null);
			}
		} catch (Exception e) {
			throw new ParseException(e.getMessage(), -1);
		}
		// Reached for a prefix other than SI, NonSI or CustomSI.
		throw new ParseException("Cannot parse " + unit, -1);
	}

	/**
	 * Convert the given base value input <code>x</code> to the target unit.
	 * <p>
	 * If <code>unit</code> is <code>null</code> or {@link Unit#ONE} then <code>x</code> is returned.
	 * </p>
	 * 
	 * @param unit
	 *            to convert to
	 * @param x
	 *            to convert
	 * @return the converted value
	 */
	public static double convTo(Unit<?> unit, double x) {
		// This is a reference test, so only the Unit.ONE instance takes the shortcut. x is in the
		// standard unit: convTo(NonSI.FOOT, 1.0) gives about 3.28084.
		if (unit == null || unit == Unit.ONE) {
			return x;
		}
		return unit.getStandardUnit().getConverterTo(unit).convert(x);
	}

	/**
	 * Convert the given "from" value input <code>x</code> to the base unit.
	 * <p>
	 * If <code>unit</code> is <code>null</code> or {@link Unit#ONE} then <code>x</code> is returned.
	 * </p>
	 * 
	 * @param unit
	 *            to convert from
	 * @param x
	 *            to convert
	 * @return the converted value
	 */
	public static double convFr(Unit<?> unit, double x) {
		// The opposite direction: convFr(NonSI.FOOT, 1.0) gives 0.3048. convFr(SI.CELSIUS, 0.0)
		// gives 273.15 because the converter carries the offset.
		if (unit == null || unit == Unit.ONE) {
			return x;
		}
		return unit.toStandardUnit().convert(x);
	}

	/**
	 * Convert/scale from the input unit into the target unit using the base unit for conversion.
	 * 
	 * @param unitFr
	 *            the unit
	 * @param unitTo
	 *            the unit to convert to
	 * @param x
	 *            the value to convert
	 * @return the converted value
	 */
	public static double convFrTo(Unit<?> unitFr, Unit<?> unitTo, double x) {
		// The value passes through the standard unit, and nothing here checks dimensions, so both
		// units are expected to share one. Example: FOOT to INCH with 1.0 gives 0.3048 m, then 12.
		x = convFr(unitFr, x);
		x = convTo(unitTo, x);
		return x;
	}

	/**
	 * @deprecated use {@link #convFr(Unit, double)}
	 */
	@Deprecated
	public static double convFrom(Unit<?> unit, double x) {
		return convFr(unit, x);
	}

	/**
	 * Find the list of units the user can select into the given units input <code>unit</code>.
	 * 
	 * @param unit
	 *            to check
	 * @return the list of senseful units the user can select from.
	 * @see UnitPref
	 */
	@SuppressWarnings("unchecked")
	public static Unit<?>[] findList(Unit<?> unit) {
		// A null unit throws NullPointerException here.
		Unit<?> base = unit.getStandardUnit();

		// Dispatch is on the standard unit, so every unit of a quantity lands on the same list.
		// For example, NonSI.FOOT has standard unit metre and gets length(). The first matching
		// check wins.
		if (base.equals(Unit.ONE.getStandardUnit())) {
			return UnitPref.dimensionless();
		}
		if (base.equals(Length.UNIT.getStandardUnit())) {
			return UnitPref.length();
		}
		if (base.equals(Velocity.UNIT.getStandardUnit())) {
			return UnitPref.velocity();
		}
		if (base.equals(Acceleration.UNIT.getStandardUnit())) {
			return UnitPref.acceleration();
		}
		if (base.equals(Area.UNIT.getStandardUnit())) {
			return UnitPref.area();
		}
		if (base.equals(Volume.UNIT.getStandardUnit())) {
			return UnitPref.volume();
		}
		if (base.equals(Angle.UNIT.getStandardUnit())) {
			return UnitPref.angle();
		}
		if (base.equals(InverseAngle.UNIT.getStandardUnit())) {
			return UnitPref.inverseAngle();
		}
		if (base.equals(AngularVelocity.UNIT.getStandardUnit())) {
			return UnitPref.angularVelocity();
		}
		if (base.equals(AngularAcceleration.UNIT.getStandardUnit())) {
			return UnitPref.angularAcceleration();
		}

		if (base.equals(Mass.UNIT.getStandardUnit())) {
			return UnitPref.mass();
		}
		if (base.equals(VolumetricDensity.UNIT.getStandardUnit())) {
			return UnitPref.density();
		}
		if (base.equals(MassFlowRate.UNIT.getStandardUnit())) {
			return UnitPref.massFlowRate();
		}
		if (base.equals(Force.UNIT.getStandardUnit())) {
			return UnitPref.force();
		}
		if (base.equals(ForcePerMassFlowRate.UNIT.getStandardUnit())) {
			return UnitPref.forcePerMassFlowRate();
		}
		if (base.equals(Pressure.UNIT.getStandardUnit())) {
			return UnitPref.pressure();
		}

		if (base.equals(Moment.UNIT.getStandardUnit())) {
			return UnitPref.moment();
		}
		if (base.equals(MomentMass.UNIT.getStandardUnit())) {
			return UnitPref.momentMass();
		}

		if (base.equals(Temperature.UNIT.getStandardUnit())) {
			return UnitPref.temperature();
		}
		if (base.equals(Duration.UNIT.getStandardUnit())) {
			return UnitPref.duration();
		}
		if (base.equals(Frequency.UNIT.getStandardUnit())) {
			return UnitPref.frequency();
		}

		// elekrisch
		if (base.equals(Power.UNIT.getStandardUnit())) {
			return UnitPref.power();
		}
		if (base.equals(ElectricPotential.UNIT.getStandardUnit())) {
			return UnitPref.voltage();
		}
		if (base.equals(ElectricCurrent.UNIT.getStandardUnit())) {
			return UnitPref.current();
		}
		if (base.equals(ElectricResistance.UNIT.getStandardUnit())) {
			return UnitPref.resistance();
		}
		if (base.equals(ElectricCapacitance.UNIT.getStandardUnit())) {
			return UnitPref.capacitance();
		}

		log.error("Cannot find list of units for {} | {}", unit, unit.getStandardUnit());
		// An unmatched quantity still gets a one-element list holding the unit itself.
		return new Unit[] { unit };
	}

	/**
	 * See whether the user preference is set.
	 * <p>
	 * Return {@link Unit#ONE} if <code>unit</code> is <code>null</code> otherwise return <code>unit</code>.
	 * </p>
	 * 
	 * @param unit
	 *            to check
	 * @return the user preference or ONE.
	 */
	public static Unit<?> findUser(Unit<?> unit) {
		if (unit == null) {
			return Unit.ONE;
		}
		return unit;
	}

	private static String space(Unit<?> unit) {
		// These are identity checks: only these exact instances are printed against the number.
		// Another object showing the same symbol still gets a space.
		if (unit == NonSI.DEGREE_ANGLE) {
			return "";
		}
		if (unit == SI.CELSIUS) {
			return "";
		}
		return " ";
	}

	/**
	 * Format the given value of the input unit.
	 * 
	 * @param <Q>
	 *            the quantity
	 * @param unit
	 *            the base unit
	 * @param base
	 *            the value in base unit
	 * @return the formatted string
	 */
	public static <Q extends Quantity> String formatUnitShort(Unit<Q> unit, double base) {
		// base is in the standard unit: 99.0 with NonSI.FOOT becomes about 324.803 before
		// formatting.
		double val = unit.getStandardUnit().getConverterTo(unit).convert(base);
		// When Tool.isNotBlank rejects the unit, the result is the bare number without a symbol.
		return Tool.isNotBlank(unit) ? FORMAT.format(val) + space(unit) + unit : FORMAT.format(val);
	}

	/**
	 * Format the given value of the input unit.
	 * 
	 * @param format
	 *            the formatting object
	 * @param unit
	 *            the base unit
	 * @param base
	 *            the value in base unit
	 * @return the formatted string
	 */
	@SuppressWarnings("unchecked")
	public static <Q extends Quantity> String formatUnitShort(Format format, Unit<Q> unit, double base) {
		double val = unit.getStandardUnit().getConverterTo(unit).convert(base);
		// Unlike the two-argument form, this one always appends the unit symbol.
		return format.format(val) + space(unit) + unit;
	}

	/**
	 * Format the given value of the input unit.
	 * 
	 * @param unit
	 *            the base unit
	 * @param base
	 *            the value in base unit
	 * @param label
	 *            prepended to the value
	 * @return the formatted string
	 */
	@SuppressWarnings("unchecked")
	public static <Q extends Quantity> String formatUnitLong(Unit<Q> unit, double base, String label) {
		double val = unit.getStandardUnit().getConverterTo(unit).convert(base);
		// Produces "label = value unit" using the shared FORMAT and the default locale's decimal
		// sign.
		return label + " = " + FORMAT.format(val) + space(unit) + unit;
	}

	/**
	 * Format the given value of the input unit.
	 * 
	 * @param format
	 *            the formatting object
	 * @param unit
	 *            the base unit
	 * @param base
	 *            the value in base unit
	 * @param label
	 *            prepended to the value
	 * @return the formatted string
	 */
	@SuppressWarnings("unchecked")
	public static <Q extends Quantity> String formatUnitLong(Format format, Unit<Q> unit, double base, String label) {
		double val = unit.getStandardUnit().getConverterTo(unit).convert(base);
		return label + " = " + format.format(val) + space(unit) + unit;
	}

	/**
	 * Format the unit.
	 * 
	 * @param <Q>
	 *            the quantity
	 * @param unit
	 *            value to format
	 * @param label
	 *            prepended to unit
	 * @return the formatted value
	 */
	public static <Q extends Quantity> String formatUnitLabel(Unit<Q> unit, String label) {
		return label + " " + unit;
	}

	public static void main(String... args) {
		System.out.println("Gallon → m³ = " + usgal2cubicmeter(1.0));
		System.out.println("in → m = " + in2m(1.0));

		System.out.println("mkg → ftlbs = " + mkg2ftlbs(1.0));

		// 99 K prints as about -174.15 with the Celsius symbol attached and no space. 99 rad
		// prints as about 5672.282 degrees, and 99 m as about 324.803 ft.
		System.out.println(formatUnitShort(SI.CELSIUS, 99.0));
		System.out.println(formatUnitShort(NonSI.DEGREE_ANGLE, 99.0));
		System.out.println(formatUnitShort(NonSI.FOOT, 99.0));

		System.exit(0);
	}
}
