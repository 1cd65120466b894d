/*
 * Spinner over every year java.time allows, starting at the current year. Its year property is a
 * two-way int view of the value factory's value, so setting either one moves the other.
 */
package ch.aldeno.fx.control;

import java.time.Year;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory.IntegerSpinnerValueFactory;

/**
 * Chooses a year.
 */
public class FxYearField extends Spinner<Integer> {

	private final IntegerProperty year;

	public FxYearField() {
		IntegerSpinnerValueFactory factory = new IntegerSpinnerValueFactory(Year.MIN_VALUE, Year.MAX_VALUE, Year.now().getValue());
		setValueFactory(factory);
		setEditable(true);
		year = IntegerProperty.integerProperty(factory.valueProperty());
	}

	public IntegerProperty yearProperty() {
		return year;
	}
}
