package ch.aldeno.fx.units;

import ch.aldeno.fx.FxBinding;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.panels.FxPanel;
import ch.aldeno.units.UnitValue;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import javax.measure.unit.Unit;

/** dialog panel to show the editing of a UnitValue */
public class FxUnitPanel extends FxPanel<UnitValue>
{
    /** the field used */
    private final FxUnitField field;

    /**
     * creates the unit value panel
     */
    public FxUnitPanel(String title, Unit<?> unit)
    {
	super(title);

	// create input field
	field = new FxUnitField(unit);

	// title doubles as the row label
	addRel(title, field);
    }

    /**
     * the field holds its number in the standard unit, so it binds to the base value rather than a
     * value in the displayed unit
     */
    @Override
    public void bindImpl(UIHandler hdlr, UnitValue m)
    {
	// bind to view
	FxBinding.bind(hdlr, field, m, m.baseValueProperty());
    }

    /** creates a unit value editor dialog */
    public static Dialog<ButtonType> createDialog(String title, UnitValue value)
    {
	// the value's own unit seeds the field, so the combo lists units matching that value
	return FxManager.createOkCancelDialog(new FxUnitPanel(title, value.getUnit()), value, title, null, null);
    }
}
