package ch.aldeno.fx.units;

import ch.aldeno.units.UnitHelper;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;

import javax.measure.unit.Unit;

/**
 * combo of units; the unit property is the bound value and the item list holds the units found for
 * that unit by UnitHelper
 */
public class FxUnitComboBox extends ComboBox<Unit<?>>
{
    /** locks if units change */
    private boolean locked;

    /** unit selector */
    private final ObjectProperty<Unit<?>> unit = new SimpleObjectProperty<>();

    /**
     * initializes combo box
     */
    public FxUnitComboBox()
    {
	locked = false;
	initHandlers();
    }

    /**
     * initializes combo box
     */
    public FxUnitComboBox(Unit<?> unit)
    {
	locked = false;
	// list is built before the handlers exist, so no listener reacts to it
	initList(unit);
	initHandlers();

	// set base value now
	this.unit.set(unit);
    }

    /**
     * initializes combo box
     */
    public FxUnitComboBox(Unit<?> unit, Unit<?>... units)
    {
	locked = false;
	getItems().clear();
	getItems().addAll(units);
	// set base value before the handlers, so the unit listener does not replace the given units
	this.unit.set(unit);
	initHandlers();
	getSelectionModel().select(unit);
    }

    public final Unit<?> getUnit()
    {
	return unit.get();
    }

    public final void setUnit(Unit<?> value)
    {
	unit.set(value);
    }

    public ObjectProperty<Unit<?>> unitProperty()
    {
	return unit;
    }

    private void initHandlers()
    {
	// enter press by user
	setOnAction(new EventHandler<ActionEvent>()
	{
	    @Override
	    public void handle(ActionEvent event)
	    {
		// locked so the unit listener does not rebuild the list or reselect while the selection is
		// pushed back into unit
		locked = true;
		// set type back
		unit.set(getSelectionModel().getSelectedItem());
		locked = false;
	    }
	});

	// on focus lost
	focusedProperty().addListener(new ChangeListener<Boolean>()
	{
	    @Override
	    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
	    {
		if (!newValue)
		{
		    locked = true;
		    // set type back
		    unit.set(getSelectionModel().getSelectedItem());
		    locked = false;
		}
	    }
	});

	// saves values from drop down list back to Physical values
	unitProperty().addListener(new ChangeListener<Unit<?>>()
	{
	    @Override
	    public void changed(ObservableValue<? extends Unit<?>> observer, Unit<?> oldType, Unit<?> newType)
	    {
		if (!locked)
		{
		    // first unit builds the list, null clears it, a unit with another standard unit
		    // rebuilds it; units sharing a standard unit keep the list and only change selection
		    if (oldType == null)
		    {
			// reinit list
			FxUnitComboBox.this.initList(newType);
		    }
		    else if (newType == null)
		    {
			FxUnitComboBox.this.getItems().clear();
		    }
		    else if (!oldType.getStandardUnit().equals(newType.getStandardUnit()))
		    {
			// reinit list
			FxUnitComboBox.this.initList(newType);
		    }

		    // select new item
		    FxUnitComboBox.this.getSelectionModel().select(newType);
		}
	    }
	});
    }

    /**
     * initializes the drop down list
     * 
     * @param unit
     */
    public void initList(Unit<?> unit)
    {
	// always cleared first, so a null unit leaves the list empty
	getItems().clear();
	// fill list
	if (unit != null)
	{
	    Unit<?>[] list = UnitHelper.findList(unit);
	    getItems().addAll(list);
	}
    }
}
