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
	 * Strips a leading prefix letter, then searches the SI units, the gram, the NonSI units and the custom units for the rest.
	 */
	private Unit<?> find(String value) {
		// At most one leading prefix letter is stripped, and always before any lookup. For example
		// "kg" becomes KILO applied to the unit found for "g".
		Mult m = Mult.ONE;
		if (value.startsWith("p")) {
			m = Mult.PICO;
			value = value.substring(1);
		} else if (value.startsWith("n")) {
			m = Mult.NANO;
			value = value.substring(1);
		} else if (value.startsWith("\u00b5")) {
			m = Mult.MICRO;
			value = value.substring(1);
		} else if (value.startsWith("m")) {
			m = Mult.MILLI;
			value = value.substring(1);
		} else if (value.startsWith("k")) {
			m = Mult.KILO;
			value = value.substring(1);
		} else if (value.startsWith("M")) {
			m = Mult.MEGA;
			value = value.substring(1);
		} else if (value.startsWith("G")) {
			m = Mult.GIGA;
			value = value.substring(1);
		}

		// Search order sets precedence: SI, then gram, then NonSI, then CustomSI. The first unit
		// whose toString equals the remaining text wins.
		for (final Unit<?> u : SI.getInstance().getUnits()) {
			if (u.toString().equals(value)) {
				return mult(u, m);
			}
		}

		// Gram is checked separately, so prefixed masses such as "mg" resolve as a multiple of the
		// gram.
		if (SI.GRAM.toString().equals(value)) {
			return mult(SI.GRAM, m);
		}

		for (final Unit<?> u : NonSI.getInstance().getUnits()) {
			if (u.toString().equals(value)) {
				return mult(u, m);
			}
		}

		for (final Unit<?> u : CustomSI.units()) {
			if (u.toString().equals(value)) {
				return mult(u, m);
			}
		}
		// The message shows the unit text after any prefix letter was removed.
		throw new IllegalArgumentException("Cannot decode unit " + value);

	}
}
