/*
 * Builds the ISA calculator form, where a geopotential altitude in metres is the only input. Eight
 * labels show temperature, pressure, density, speed of sound, density and temperature ratios, and
 * dynamic and kinematic viscosity. bindImpl wires each widget to the IsaData property of the same
 * quantity. createDialog wraps a fresh panel and a fresh IsaData in a close dialog.
 */
package ch.aldeno.aero.fx;

import ch.aldeno.aero.calc.IsaData;
import ch.aldeno.fx.FxBinding;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.panels.FxPanel;
import ch.aldeno.fx.units.FxUnitField;
import ch.aldeno.fx.units.FxUnitLabel;
import ch.aldeno.units.CustomSI;
import ch.aldeno.util.FormatHelper;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class FxIsaPanel extends FxPanel<IsaData> {

    private final FxUnitField inputField = new FxUnitField(SI.METER);

    /**
     * Each label fixes the unit its value is shown in: °C, millibar, kg/m³ and m/s.
     */
    private final FxUnitLabel temperatureLabel = new FxUnitLabel(SI.CELSIUS);
    private final FxUnitLabel pressureLabel = new FxUnitLabel(CustomSI.MBAR);
    private final FxUnitLabel densityLabel = new FxUnitLabel(CustomSI.KILOGRAM_PER_CUBIC_METER);
    private final FxUnitLabel speedOfSoundLabel = new FxUnitLabel(SI.METRES_PER_SECOND);
    private final FxUnitLabel densityRatio = new FxUnitLabel(Unit.ONE);
    private final FxUnitLabel temperatureRatio = new FxUnitLabel(Unit.ONE);
    /**
     * Viscosity is shown in poise (1 P = 0.1 Pa·s), so 1.789e-5 Pa·s reads as about 1.789e-4 P.
     * The scientific format keeps such small values readable.
     */
    private final FxUnitLabel dynViscosity = new FxUnitLabel(NonSI.POISE, FormatHelper.SCIENTIFIC);
    /**
     * In stokes (1 St = 1e-4 m²/s), 1.461e-5 m²/s reads as about 0.146 St.
     */
    private final FxUnitLabel kinViscosity = new FxUnitLabel(NonSI.STOKE);

    public FxIsaPanel() {
        super("ISA-Atmosphere");

        addRow("Geopot. Altitude", inputField);

        addRow("Temperature", temperatureLabel);
        addRow("Pressure", pressureLabel);
        addRow("Density", densityLabel);
        addRow("Speed of Sound", speedOfSoundLabel);
        addRow("Density Ratio", densityRatio);
        addRow("Temperature Ratio", temperatureRatio);
        addUnr("Dynamic Viscosity", dynViscosity);
        addRel("Kinematic Viscosity", kinViscosity);

        addSplitter(8);
        addRow(2, new Copyright());
    }

    /**
     * Only inputField binds to an input property (altitudeProperty). The eight label bindings show
     * the other IsaData properties.
     */
    @Override
    public void bindImpl(UIHandler h, IsaData m) {
        FxBinding.bind(h, inputField, m, m.altitudeProperty());
        FxBinding.bind(h, temperatureLabel, m, m.temperatureProperty());
        FxBinding.bind(h, pressureLabel, m, m.pressureProperty());
        FxBinding.bind(h, densityLabel, m, m.densityProperty());
        FxBinding.bind(h, speedOfSoundLabel, m, m.speedOfSoundProperty());
        FxBinding.bind(h, densityRatio, m, m.densityRatioProperty());
        FxBinding.bind(h, temperatureRatio, m, m.tempRatioProperty());
        FxBinding.bind(h, dynViscosity, m, m.dynViscosityProperty());
        FxBinding.bind(h, kinViscosity, m, m.kinViscosityProperty());
    }

    /**
     * Each call creates a new panel and model, so no altitude is kept between dialogs.
     */
    public static Dialog<ButtonType> createDialog() {
        return FxManager.createCloseDialog(new FxIsaPanel(), new IsaData(),
                "ISA Caculator", "ISA Calculator computes ISA-Atmosphere", FxIcon.LightBulbOn);
    }

}
