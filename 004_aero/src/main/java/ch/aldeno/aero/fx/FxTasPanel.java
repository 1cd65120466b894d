/*
 * Builds the TAS converter form. Its inputs are true airspeed, pressure altitude in metres, static
 * temperature in °C and a recovery factor. Labels show TAS, CAS, EAS, Mach, SAT, TAT, Ps and Qc.
 * bindImpl links each widget to the TasData property of the same quantity. createDialog wraps a
 * fresh panel and a fresh TasData in a close dialog.
 */
package ch.aldeno.aero.fx;

import ch.aldeno.aero.calc.TasData;
import ch.aldeno.fx.FxBinding;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.panels.FxPanel;
import ch.aldeno.fx.units.FxUnitField;
import ch.aldeno.fx.units.FxUnitLabel;
import ch.aldeno.units.CustomSI;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class FxTasPanel extends FxPanel<TasData> {

    /**
     * This field holds the entered true airspeed and is bound to airspeedProperty. tasLabel shows
     * tasProperty separately.
     */
    private final FxUnitField airspeedField = new FxUnitField(SI.METRES_PER_SECOND);
    /**
     * Despite its name, this field is the pressure altitude in metres, bound to altitudeProperty.
     */
    private final FxUnitField pressureField = new FxUnitField(SI.METER);
    private final FxUnitField temperatureField = new FxUnitField(SI.CELSIUS);
    private final FxUnitField recoveryFiled = new FxUnitField(Unit.ONE);

    private final FxUnitLabel tasLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel casLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel easLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel machLabel = new FxUnitLabel(Unit.ONE);
    private final FxUnitLabel satLabel = new FxUnitLabel(SI.CELSIUS);
    private final FxUnitLabel tatLabel = new FxUnitLabel(SI.CELSIUS);
    /**
     * The pressure results are shown in millibar. Unlike the CAS panel, qcLabel is created without
     * an extra argument.
     */
    private final FxUnitLabel psLabel = new FxUnitLabel(CustomSI.MBAR);
    private final FxUnitLabel qcLabel = new FxUnitLabel(CustomSI.MBAR);

    public FxTasPanel() {
        super("TAS");

        addRow("True Airspeed", airspeedField);
        addRow("Pressure Altitude", pressureField);
        addRow("Static Temperature", temperatureField);
        addRow("Recovery Factor", recoveryFiled);
        addUnr("TAS", tasLabel);

        addRow("CAS", casLabel);
        addRow("EAS", easLabel);
        addRow("Mach", machLabel);
        addRow("SAT", satLabel);
        addRow("TAT", tatLabel);
        addRow("Ps", psLabel);
        addRow("Qc", qcLabel);

        addSplitter(8);
        addRow(2, new Copyright());
    }

    /**
     * The first four bindings connect the inputs and the other eight connect the result labels. A
     * widget added in the constructor needs a line here, or it never shows model data.
     */
    @Override
    public void bindImpl(UIHandler h, TasData m) {
        FxBinding.bind(h, airspeedField, m, m.airspeedProperty());
        FxBinding.bind(h, pressureField, m, m.altitudeProperty());
        FxBinding.bind(h, temperatureField, m, m.temperatureProperty());
        FxBinding.bind(h, recoveryFiled, m, m.recoveryProperty());
        FxBinding.bind(h, tasLabel, m, m.tasProperty());
        FxBinding.bind(h, casLabel, m, m.casProperty());
        FxBinding.bind(h, easLabel, m, m.easProperty());
        FxBinding.bind(h, machLabel, m, m.machProperty());
        FxBinding.bind(h, satLabel, m, m.satProperty());
        FxBinding.bind(h, tatLabel, m, m.tatProperty());
        FxBinding.bind(h, psLabel, m, m.psProperty());
        FxBinding.bind(h, qcLabel, m, m.qcProperty());
    }

    /**
     * Each call builds a new panel and TasData, so inputs do not persist between dialogs.
     */
    public static Dialog<ButtonType> createDialog() {
        return FxManager.createCloseDialog(new FxTasPanel(), new TasData(),
                "TAS Converter", "TAS Converter converts TAS to other\n"
                + "air data properties", FxIcon.LightBulbOn);
    }
}
