/*
 * Builds the CAS converter form. It has four inputs (calibrated airspeed, pressure altitude,
 * static temperature, recovery factor) and labels for TAS, CAS, EAS, Mach, SAT, TAT, Ps and Qc.
 * Each widget carries its own display unit, and bindImpl ties it to the CasData property of the
 * same quantity. createDialog pairs a new panel with a new CasData inside a close dialog. The ISA
 * button copies the standard temperature for the entered altitude into the model.
 */
package ch.aldeno.aero.fx;

import ch.aldeno.aero.Atmo;
import ch.aldeno.aero.calc.CasData;
import ch.aldeno.fx.FxBinding;
import ch.aldeno.fx.FxField;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.panels.FxPanel;
import ch.aldeno.fx.units.FxUnitField;
import ch.aldeno.fx.units.FxUnitLabel;
import ch.aldeno.units.CustomSI;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class FxCasPanel extends FxPanel<CasData> {

    private final FxUnitField airspeedField = new FxUnitField(SI.METRES_PER_SECOND);
    /**
     * Despite its name, this field takes the pressure altitude in metres and is bound to
     * altitudeProperty, not to a pressure.
     */
    private final FxUnitField pressureField = new FxUnitField(SI.METER);
    private final FxUnitField temperatureField = new FxUnitField(SI.CELSIUS);
    /**
     * Dimensionless input, bound to recoveryProperty.
     */
    private final FxUnitField recoveryFiled = new FxUnitField(Unit.ONE);

    private final FxUnitLabel tasLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel casLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel easLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel machLabel = new FxUnitLabel(Unit.ONE);
    private final FxUnitLabel satLabel = new FxUnitLabel(SI.CELSIUS);
    private final FxUnitLabel tatLabel = new FxUnitLabel(SI.CELSIUS);
    /**
     * Inputs use SI units, but static and impact pressures are shown in millibar.
     */
    private final FxUnitLabel psLabel = new FxUnitLabel(CustomSI.MBAR);
    private final FxUnitLabel qcLabel = new FxUnitLabel(CustomSI.MBAR, 8);

    public FxCasPanel() {
        super("CAS");

        // Sets the static temperature to the ISA temperature at the current altitude
        Button computeIsaTemp = FxField.createButton("ISA");
        // Reads the altitude from the model, not from the text field, and writes Atmo.temperature
        // of it into the same temperatureProperty the temperature field is bound to.
        computeIsaTemp.setOnAction(e -> {
            double Hp = getModel().getAltitude();
            double T = Atmo.temperature(Hp);
            getModel().setTemperature(T);
        });

        addRow("Calibrated Airspeed", airspeedField);
        addRow("Pressure Altitude", pressureField);
        // The array puts the temperature field and the ISA button on one row.
        addRow("Static Temperature", new Node[]{temperatureField, computeIsaTemp});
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
     * The first four bindings connect the inputs and the other eight connect the result labels.
     * Any widget added in the constructor needs a matching line here, or it stays disconnected
     * from the model.
     */
    @Override
    public void bindImpl(UIHandler h, CasData m) {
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
     * Each call builds a fresh panel and a fresh CasData, so entered values do not carry over from
     * one dialog to the next.
     */
    public static Dialog<ButtonType> createDialog() {
        return FxManager.createCloseDialog(new FxCasPanel(), new CasData(),
                "CAS Converter", "CAS Converter converts CAS to other\n"
                + "air data properties", FxIcon.LightBulbOn);
    }
}
