/*
 * Edits a YearMonth through a month combo box and a year spinner, kept in step both ways. A
 * control change rebuilds the value once a month is chosen, and a new value sets both controls.
 */
package ch.aldeno.fx.control;

import java.time.Month;
import java.time.YearMonth;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.HBox;

/**
 * Chooses a month of a year.
 */
public class FxYearMonthField extends HBox {

	private final ObjectProperty<YearMonth> yearMonth = new SimpleObjectProperty<>(this, "yearMonth");

	private final ComboBox<Month> month = new ComboBox<>();

	private final FxYearField year = new FxYearField();

	/**
	 * Set while one side writes the other; otherwise setting the month would rebuild the value
	 * from the old year in mid-update.
	 */
	private boolean lock;

	public FxYearMonthField() {
		super(4);
		month.getItems().addAll(Month.values());
		getChildren().addAll(month, year);
		month.valueProperty().addListener((o, oldValue, newValue) -> fromControls());
		year.yearProperty().addListener((o, oldValue, newValue) -> fromControls());
		yearMonth.addListener((o, oldValue, newValue) -> {
			if (!lock && newValue != null) {
				lock = true;
				month.setValue(newValue.getMonth());
				year.yearProperty().set(newValue.getYear());
				lock = false;
			}
		});
	}

	private void fromControls() {
		// Until a month is chosen, a year change alone sets nothing.
		if (!lock && month.getValue() != null) {
			lock = true;
			yearMonth.set(YearMonth.of(year.yearProperty().get(), month.getValue()));
			lock = false;
		}
	}

	public ObjectProperty<YearMonth> yearMonthProperty() {
		return yearMonth;
	}
}
