package ch.aldeno.fx.units;

import ch.aldeno.fx.control.FxDoubleTextField;
import ch.aldeno.util.ScientificFormat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.GridPane;

import javax.measure.unit.Unit;

/**
 * number field plus unit selector; the number is kept in the standard unit and only the text is
 * shown in the selected unit
 */
public class FxUnitField extends GridPane
{
    /** the number field */
    private FxDoubleTextField number;

    /** the selectable unit */
    private FxUnitComboBox units;

    /**
     * initializes field
     */
    public FxUnitField()
    {
	// throws ClassCastException if the locale's number instance is not a DecimalFormat
	this(null, (DecimalFormat) NumberFormat.getNumberInstance());
    }

    /**
     * initializes field
     */
    public FxUnitField(NumberFormat format)
    {
	// format must be a DecimalFormat or the cast throws ClassCastException
	this(null, (DecimalFormat) format);
    }

    /**
     * initializes field
     * 
     * @param unit
     */
    public FxUnitField(Unit<?> unit)
    {
	this(unit, (DecimalFormat) NumberFormat.getNumberInstance());
    }

    /**
     * initializes field
     * 
     * @param unit
     * @param sigDigits
     *            - number of significant digits to show
     */
    public FxUnitField(Unit<?> unit, int sigDigits)
    {
	this(unit, ScientificFormat.format(sigDigits));
    }

    /**
     * initializes field
     */
    public FxUnitField(Unit<?> unit, NumberFormat format, Unit<?>... choices)
    {
	setHgap(4);

	// without a unit the combo stays empty and numbers pass through unconverted
	if (unit == null)
	{
	    units = new FxUnitComboBox();
	}
	else
	{
	    // without explicit choices the combo lists the units UnitHelper finds for the unit
	    if (choices == null || choices.length == 0)
	    {
		units = new FxUnitComboBox(unit);
	    }
	    else
	    {
		units = new FxUnitComboBox(unit, choices);
	    }
	}

	// initialize number field
	number = new FxDoubleTextField(format)
	{
	    // typed text is in the selected unit and is stored in the standard unit, e.g. "2" with km
	    // selected is stored as 2000 (m)
	    @Override
	    protected double convertInputToNumber(String text) throws ParseException
	    {
		// read in as double value
		Number number = getFormat().parse(text);

		// get actual unit
		if (FxUnitField.this.units.getUnit() != null)
		{
		    // convert to standard units value
		    return FxUnitField.this.units.getUnit().toStandardUnit().convert(number.doubleValue());
		}
		else
		{
		    return number.doubleValue();
		}
	    }

	    // inverse of convertInputToNumber: a stored 2000 (m) with km selected is shown as 2
	    @Override
	    protected String convertNumberToInput(double number)
	    {
		// get actual unit
		if (FxUnitField.this.units.getUnit() != null)
		{
		    // conversion from baseValue
		    number = FxUnitField.this.units.getUnit().getStandardUnit().getConverterTo(FxUnitField.this.units.getUnit()).convert(number);
		    return getFormat().format(number);
		}
		else
		{
		    return getFormat().format(number);
		}
	    }
	};

	// add listener to change value and base value on
	units.valueProperty().addListener(new ChangeListener<Unit<?>>()
	{
	    // the stored standard value stays the same; only its text is redrawn, e.g. 2000 m shows as
	    // 2 in km and 2000000 in mm
	    @Override
	    public void changed(ObservableValue<? extends Unit<?>> o, Unit<?> vold, Unit<?> vnew)
	    {
		// the combo's onAction may not have taken over the new unit yet, so it is set first and
		// the text is converted to it
		if (vnew != null)
		{
		    units.setUnit(vnew);
		}
		number.updateField(number.getNumber());
	    }
	});

	// number field
	add(number, 0, 0);
	// unit field
	add(units, 1, 0);
    }

    /**
     * initializes field
     */
    public FxUnitField(Unit<?> unit, Unit<?>... units)
    {
	this(unit, (DecimalFormat) NumberFormat.getNumberInstance(), units);
    }

    public FxDoubleTextField getNumber()
    {
	return number;
    }

    public FxUnitComboBox getUnits()
    {
	return units;
    }
}
