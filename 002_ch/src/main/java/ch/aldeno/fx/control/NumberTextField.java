package ch.aldeno.fx.control;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;

/**
 * A text field over a number property: the text is committed on Enter and on focus loss, and
 * redrawn when the number changes. Text that cannot be parsed is replaced by the number's text.
 * Nothing is committed while the field is not editable.
 */
abstract class NumberTextField extends TextField {

	private final NumberFormat format;

	NumberTextField(NumberFormat format) {
		this.format = format;
		setOnAction(e -> commit());
		focusedProperty().addListener((o, was, is) -> {
			if (!is) {
				commit();
			}
		});
	}

	/**
	 * Redraws the text now and on each change of the number.
	 */
	void follow(ObservableValue<?> number) {
		redraw();
		number.addListener((o, oldValue, newValue) -> redraw());
	}

	public NumberFormat getFormat() {
		return format;
	}

	/**
	 * Parses the text and stores the number.
	 */
	abstract void store(String text) throws ParseException;

	/**
	 * Shows the stored number.
	 */
	abstract void redraw();

	private void commit() {
		if (isEditable()) {
			try {
				store(getText());
			} catch (ParseException | ArithmeticException e) {
				// the number stays, its text is shown again below
			}
			redraw();
		}
	}
}
