/*
 * Builds the air data probe converter. Its inputs are the measured impact pressure and static
 * pressure in millibar, total air temperature in °C and a recovery factor. Labels show CAS, EAS,
 * TAS, Mach, SAT, TAT and pressure, density and temperature altitudes. bindImpl links every widget
 * to the ProbeData property of the same quantity. createDialog pairs a new panel with a new
 * ProbeData in a close dialog.
 */
package ch.aldeno.aero.fx;

import ch.aldeno.aero.calc.ProbeData;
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

public class FxProbePanel extends FxPanel<ProbeData> {

    /**
     * Pressure inputs are entered in millibar, not pascal.
     */
    private final FxUnitField qcField = new FxUnitField(CustomSI.MBAR);
    private final FxUnitField psField = new FxUnitField(CustomSI.MBAR);
    private final FxUnitField tatField = new FxUnitField(SI.CELSIUS);
    private final FxUnitField recoveryField = new FxUnitField(Unit.ONE);

    private final FxUnitLabel tasLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel casLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel easLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel machLabel = new FxUnitLabel(Unit.ONE);
    /**
     * This label and tatField are both bound to tatProperty, so TAT appears as an input and again
     * in the results.
     */
    private final FxUnitLabel tatLabel = new FxUnitLabel(SI.CELSIUS);
    private final FxUnitLabel satLabel = new FxUnitLabel(SI.CELSIUS);
    /**
     * The three altitude results are shown in metres.
     */
    private final FxUnitLabel hpLabel = new FxUnitLabel(SI.METER);
    private final FxUnitLabel hdLabel = new FxUnitLabel(SI.METER);
    private final FxUnitLabel htLabel = new FxUnitLabel(SI.METER);

    public FxProbePanel() {
        super("Probe");

        addRel("Qc", qcField);
        addRel("Ps", psField);
        addRel("TAT", tatField);
        addRel("Recovery Factor", recoveryField);

        addUnr("CAS", casLabel);
        addRel("EAS", easLabel);
        addRel("TAS", tasLabel);

        addRel("Mach", machLabel);
        addRel("SAT", satLabel);
        addRel("TAT", tatLabel);
        addRel("Pressure Altitude", hpLabel);
        addRel("Density Altitude", hdLabel);
        addRel("Temperature Altitude", htLabel);

        addSplitter(8);
        addRow(2, new Copyright());
    }

    /**
     * The first four bindings are the probe inputs and the rest are results. The tatProperty line
     * appears twice because the field and the label share that property.
     */
    @Override
    public void bindImpl(UIHandler h, ProbeData m) {
        FxBinding.bind(h, qcField, m, m.qcProperty());
        FxBinding.bind(h, psField, m, m.psProperty());
        FxBinding.bind(h, tatField, m, m.tatProperty());
        FxBinding.bind(h, recoveryField, m, m.recoveryFactorProperty());
        FxBinding.bind(h, casLabel, m, m.casProperty());
        FxBinding.bind(h, easLabel, m, m.easProperty());
        FxBinding.bind(h, tasLabel, m, m.tasProperty());
        FxBinding.bind(h, machLabel, m, m.machProperty());
        FxBinding.bind(h, satLabel, m, m.satProperty());
        FxBinding.bind(h, tatLabel, m, m.tatProperty());
        FxBinding.bind(h, hpLabel, m, m.hpProperty());
        FxBinding.bind(h, hdLabel, m, m.hdProperty());
        FxBinding.bind(h, htLabel, m, m.htProperty());
    }

    /**
     * A fresh panel and ProbeData are built on each call, so earlier probe readings are not kept.
     */
    public static Dialog<ButtonType> createDialog() {
        return FxManager.createCloseDialog(new FxProbePanel(), new ProbeData(),
                "Air Data Probe Converter", "ADP Converter converts probe data to other\n"
                + "air data properties", FxIcon.LightBulbOn);
    }
}
