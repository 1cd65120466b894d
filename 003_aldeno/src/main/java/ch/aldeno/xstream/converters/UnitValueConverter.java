package ch.aldeno.xstream.converters;

import ch.aldeno.units.CustomSI;
import ch.aldeno.units.UnitValue;
import ch.aldeno.util.ParseUtils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * Converts the {@link UnitValue} into a "value" node and a "unit" node.
 */
public class UnitValueConverter implements Converter {

	final Mapper	mapper;

	public UnitValueConverter(final Mapper mapper) {
		this.mapper = mapper;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(final Class clazz) {
		return clazz.equals(UnitValue.class);
	}

	@Override
	public void marshal(final Object object, final HierarchicalStreamWriter writer, final MarshallingContext mc) {
		UnitValue unit = (UnitValue) object;
		writer.startNode("value");
		// unmarshal reads the first child as the value and the second as the unit, ignoring node
		// names, so this order must stay value, then unit.
		writer.setValue(Double.toString(unit.getUnitValue()));
		writer.endNode();

		writer.startNode("unit");
		writer.setValue(unit.getUnit().toString());
		writer.endNode();

	}

	@Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext uc) {
		reader.moveDown();
		String v = reader.getValue();
		reader.moveUp();

		reader.moveDown();
		String u = reader.getValue();
		reader.moveUp();

		// find throws IllegalArgumentException when the unit text matches no known unit.
		return new UnitValue(ParseUtils.parseDouble(v), find(u));
	}

	private enum Mult {
		ONE, PICO, NANO, MICRO, MILLI, KILO, MEGA, GIGA
	};

	private Unit<?> mult(final Unit<?> u, final Mult m) {
		switch (m) {
		case PICO:
			return SI.PICO(u);
		case NANO:
			return SI.NANO(u);
		case MICRO:
			return SI.MICRO(u);
		case MILLI:
			return SI.MILLI(u);
		case KILO:
			return SI.KILO(u);
		case MEGA:
			return SI.MEGA(u);
		case GIGA:
			return SI.GIGA(u);
		default:
			return u;
		}
	}

	/*
	 * Searches the units for the written name; only when none matches is a leading prefix letter
	 * stripped and the rest searched.
	 */
	private Unit<?> find(final String value) {
		// The written name comes first, so "m", "min", "mi" or "kn" are not read as prefixed units.
		Unit<?> unit = lookup(value);
		if (unit != null) {
			return unit;
		}

		// At most one leading prefix letter is stripped. For example "µF" becomes MICRO applied to
		// the unit found for "F".
		Mult m = Mult.ONE;
		if (value.startsWith("p")) {
			m = Mult.PICO;
		} else if (value.startsWith("n")) {
			m = Mult.NANO;
		} else if (value.startsWith("\u00b5")) {
			m = Mult.MICRO;
		} else if (value.startsWith("m")) {
			m = Mult.MILLI;
		} else if (value.startsWith("k")) {
			m = Mult.KILO;
		} else if (value.startsWith("M")) {
			m = Mult.MEGA;
		} else if (value.startsWith("G")) {
			m = Mult.GIGA;
		}
		unit = m != Mult.ONE ? lookup(value.substring(1)) : null;
		if (unit == null) {
			throw new IllegalArgumentException("Cannot decode unit " + value);
		}
		return mult(unit, m);
	}

	/*
	 * Search order sets precedence: SI, then gram, then NonSI, then CustomSI. The first unit whose
	 * toString equals the text wins; null if none does.
	 */
	private Unit<?> lookup(final String value) {
		for (final Unit<?> u : SI.getInstance().getUnits()) {
			if (u.toString().equals(value)) {
				return u;
			}
		}

		// Gram is checked separately, so prefixed masses such as "mg" resolve as a multiple of the
		// gram.
		if (SI.GRAM.toString().equals(value)) {
			return SI.GRAM;
		}

		for (final Unit<?> u : NonSI.getInstance().getUnits()) {
			if (u.toString().equals(value)) {
				return u;
			}
		}

		for (final Unit<?> u : CustomSI.units()) {
			if (u.toString().equals(value)) {
				return u;
			}
		}
		return null;
	}
}
