/*
 * Keeps an int in a property and edits it as formatted text. The base field calls store on commit,
 * and follow redraws the text on each change of the number.
 */
package ch.aldeno.fx.control;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

/**
 * A text field for an int.
 */
public class FxIntegerTextField extends NumberTextField {

	private final IntegerProperty number = new SimpleIntegerProperty(this, "number");

	public FxIntegerTextField() {
		this((DecimalFormat) NumberFormat.getIntegerInstance());
	}

	public FxIntegerTextField(DecimalFormat format) {
		super(format);
		follow(number);
	}

	@Override
	void store(String text) throws ParseException {
		// intValue narrows a parsed long, so input past the int range wraps instead of failing.
		number.set(getFormat().parse(text).intValue());
	}

	@Override
	void redraw() {
		setText(getFormat().format(number.get()));
	}

	public IntegerProperty numberProperty() {
		return number;
	}
}
