/*
 * Provides a text field whose BigDecimal value lives in a JavaFX property. Typed text is parsed
 * into the property, and the property is shown back as formatted text. The parent class calls
 * store and redraw through follow. Without a format argument, money formatting is used.
 */
package ch.aldeno.fx.control;

import ch.aldeno.util.FormatHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * A text field for a BigDecimal, by default formatted as money. Empty text stores null.
 */
public class FxBigDecimalTextField extends NumberTextField {

	/**
	 * Null means no value, and it is shown as empty text.
	 */
	private final ObjectProperty<BigDecimal> number = new SimpleObjectProperty<>(this, "number");

	public FxBigDecimalTextField() {
		this(FormatHelper.MONEY);
	}

	public FxBigDecimalTextField(DecimalFormat format) {
		super(format);
		follow(number);
	}

	@Override
	void store(String text) throws ParseException {
		// The format parses to a Number, whose decimal text then builds the BigDecimal. For
		// example, "1,234.50" becomes 1234.5. Blank text stores null, and unparsable text throws
		// ParseException back to the caller.
		number.set(text.isBlank() ? null : new BigDecimal(getFormat().parse(text).toString()));
	}

	@Override
	void redraw() {
		// A null number clears the text instead of formatting.
		setText(number.get() != null ? getFormat().format(number.get()) : "");
	}

	public ObjectProperty<BigDecimal> numberProperty() {
		return number;
	}
}
