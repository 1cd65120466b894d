/*
 * Keeps a float in a property and edits it as text in the default locale's number format. The base
 * field calls store on commit, and follow redraws the text on each change.
 */
package ch.aldeno.fx.control;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.beans.property.FloatProperty;
import javafx.beans.property.SimpleFloatProperty;

/**
 * A text field for a float.
 */
public class FxFloatTextField extends NumberTextField {

	private final FloatProperty number = new SimpleFloatProperty(this, "number");

	public FxFloatTextField() {
		super(NumberFormat.getNumberInstance());
		follow(number);
	}

	@Override
	void store(String text) throws ParseException {
		number.set(getFormat().parse(text).floatValue());
	}

	@Override
	void redraw() {
		setText(getFormat().format(number.get()));
	}

	public FloatProperty numberProperty() {
		return number;
	}
}
