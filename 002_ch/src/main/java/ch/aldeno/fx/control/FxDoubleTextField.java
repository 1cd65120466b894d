package ch.aldeno.fx.control;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

/**
 * A text field for a double; subclasses may convert between the text and the stored number.
 */
public class FxDoubleTextField extends NumberTextField {

	private final DoubleProperty number = new SimpleDoubleProperty(this, "number");

	public FxDoubleTextField() {
		this(NumberFormat.getNumberInstance());
	}

	public FxDoubleTextField(NumberFormat format) {
		super(format);
		follow(number);
	}

	protected double convertInputToNumber(String text) throws ParseException {
		return getFormat().parse(text).doubleValue();
	}

	protected String convertNumberToInput(double value) {
		return getFormat().format(value);
	}

	/**
	 * Shows the given number, whatever is stored.
	 */
	public void updateField(double value) {
		setText(convertNumberToInput(value));
	}

	@Override
	void store(String text) throws ParseException {
		number.set(convertInputToNumber(text));
	}

	@Override
	void redraw() {
		updateField(number.get());
	}

	public double getNumber() {
		return number.get();
	}

	public DoubleProperty numberProperty() {
		return number;
	}
}
