/*
 * Tests the four air-data dialogs end to end. drive builds each dialog through its createDialog
 * method, shows it and runs a check on the FX thread. fields walks the panel's node tree and
 * splits its unit fields into editable inputs and FxUnitLabel outputs. A check types text into the
 * inputs, which commits the value through an ActionEvent, and then reads the model or the outputs.
 * The indices the checks use depend on the order in which each panel adds its fields, and the
 * toolkit is started once and kept alive across dialogs.
 */
package ch.aldeno.aero.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.aero.AirspeedHelper;
import ch.aldeno.aero.calc.CasData;
import ch.aldeno.aero.calc.IsaData;
import ch.aldeno.aero.calc.ProbeData;
import ch.aldeno.aero.calc.TasData;
import ch.aldeno.fx.FxUtils;
import ch.aldeno.fx.panels.FxPanel;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.units.FxUnitField;
import ch.aldeno.fx.units.FxUnitLabel;
import ch.aldeno.units.CustomSI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives each dialog through its panel as createDialog builds it: values are typed into the unit
 * fields and read from the unit labels.
 */
class FxDialogsTest {

    @BeforeAll
    static void startFx() {
        // Fails every test of the class up front when the toolkit cannot start, rather than
        // letting each dialog fail on its own.
        assertTrue(Fx.initializePlatform(), "JavaFX needs a display");
        // the toolkit would end with the first closed dialog
        Platform.setImplicitExit(false);
    }

    private static <T> T fx(Callable<T> call) throws Exception {
        return FxUtils.runAndWait(call);
    }

    /** Shows the dialog, runs the check on the FX thread and closes the dialog. */
    private static <M> void drive(Callable<Dialog<ButtonType>> create, Check<M> check) throws Exception {
        fx(() -> {
            Dialog<ButtonType> dlg = create.call();
            dlg.show();
            try {
                @SuppressWarnings("unchecked")
                FxPanel<M> panel = (FxPanel<M>) dlg.getDialogPane().getContent();
                // Inputs and outputs come from the same panel in one depth-first pass each, so
                // in.get(k) and out.get(k) follow the panel's layout order.
                check.run(panel, fields(panel, false), fields(panel, true));
            } finally {
                // Placed in finally so a failed assertion still closes the dialog before the next
                // test opens its own.
                dlg.close();
            }
            return null;
        });
    }

    /**
     * The body of a dialog test, run on the FX thread with the panel and its fields already
     * collected.
     */
    interface Check<M> {
        void run(FxPanel<M> panel, List<FxUnitField> inputs, List<FxUnitField> outputs) throws Exception;
    }

    /** The unit fields of the panel in the order they were added. */
    private static List<FxUnitField> fields(Parent parent, boolean labels) {
        List<FxUnitField> list = new ArrayList<>();
        // Pre-order walk: a unit field is taken or skipped but never descended into, and only
        // Parents that are not unit fields are searched further.
        for (Node n : parent.getChildrenUnmodifiable()) {
            if (n instanceof FxUnitField) {
                // labels true keeps FxUnitLabel nodes, and false keeps every other FxUnitField.
                if ((n instanceof FxUnitLabel) == labels) {
                    list.add((FxUnitField) n);
                }
            } else if (n instanceof Parent) {
                list.addAll(fields((Parent) n, labels));
            }
        }
        return list;
    }

    private static void type(FxUnitField field, String text) {
        field.getNumber().setText(text);
        // The tests rely on this action event, not on the text change, to make the field pass its
        // value on.
        field.getNumber().fireEvent(new ActionEvent());
    }

    private static String text(FxUnitField field) {
        // Compares the text as displayed, so formatting such as the number of decimals is part of
        // what is tested.
        return field.getNumber().getText();
    }

    private static double number(FxUnitField field) {
        return field.getNumber().getNumber();
    }

    @Test
    void isaDialogShowsTheAtmosphereAt11000m() throws Exception {
        drive(FxIsaPanel::createDialog, (FxPanel<IsaData> panel, List<FxUnitField> in, List<FxUnitField> out) -> {
            type(in.get(0), "11000");
            assertEquals(11000, panel.getModel().getAltitude());
            assertEquals("-56.5", text(out.get(0)));
            assertEquals("226.32", text(out.get(1)));
            assertEquals(0.36392, number(out.get(2)), 1e-5);
            assertEquals(295.07, number(out.get(3)), 0.005);
            assertEquals(0.29708, number(out.get(4)), 1e-5);
            assertEquals(0.75187, number(out.get(5)), 1e-5);

            // switching the unit redraws the number and leaves the model as it is
            type(in.get(0), "1000");
            // After the switch the field shows 1 for the 1000 already in the model, and the next
            // typed 2 is read in kilometres, giving 2000 in the model.
            in.get(0).getUnits().setValue(CustomSI.KILO_METER);
            assertEquals("1", text(in.get(0)));
            assertEquals(1000, panel.getModel().getAltitude());
            type(in.get(0), "2");
            assertEquals(2000, panel.getModel().getAltitude());
        });
    }

    @Test
    void casDialogConvertsCasWithTheIsaTemperature() throws Exception {
        drive(FxCasPanel::createDialog, (FxPanel<CasData> panel, List<FxUnitField> in, List<FxUnitField> out) -> {
            type(in.get(0), "100");
            type(in.get(1), "3000");
            // Finds the ISA button among nodes with the button style class; get throws if no
            // button has that text.
            Button isa = (Button) panel.lookupAll(".button").stream()
                    .filter(b -> b instanceof Button && "ISA".equals(((Button) b).getText())).findFirst().get();
            isa.fire();
            // The third input now holds the ISA temperature for the 3000 in the altitude field: 15
            // - 6.5 * 3 = -4.5.
            assertEquals("-4.5", text(in.get(2)));
            type(in.get(3), "1");
            assertEquals(115.54, number(out.get(0)), 0.005);
            assertEquals(99.54, number(out.get(2)), 0.005);
            assertEquals(0.35165, number(out.get(3)), 1e-5);
            // Output 5 is compared after subtracting 273.15, and outputs 6 and 7 after dividing by
            // 100, so their raw numbers are on those other scales.
            assertEquals(2.14, number(out.get(5)) - 273.15, 0.005);
            assertEquals(701.09, number(out.get(6)) / 100, 0.005);
            assertEquals(62.584, number(out.get(7)) / 100, 0.0005);

            // above Mach 1 the Qc shown still belongs to the CAS
            type(in.get(0), "250");
            type(in.get(1), "15000");
            // Pressed again so the temperature input follows the new altitude of 15000.
            isa.fire();
            assertEquals(1.7915, number(out.get(3)), 5e-5);
            assertEquals(528.6, number(out.get(0)), 0.05);
            // Output 3 is above 1 here, yet output 7 still equals what AirspeedHelper.CAS2QC gives
            // for the typed 250.
            assertEquals(AirspeedHelper.CAS2QC(250), number(out.get(7)), 0.01);
        });
    }

    @Test
    void tasDialogConvertsTasAt11000m() throws Exception {
        drive(FxTasPanel::createDialog, (FxPanel<TasData> panel, List<FxUnitField> in, List<FxUnitField> out) -> {
            type(in.get(0), "250");
            type(in.get(1), "11000");
            type(in.get(2), "-56.5");
            assertEquals(145.46, number(out.get(1)), 0.005);
            assertEquals(136.26, number(out.get(2)), 0.005);
            assertEquals(0.8473, number(out.get(3)), 5e-5);
            assertEquals(135.62, number(out.get(7)) / 100, 0.005);

            // Only the first input changes; the altitude and temperature typed before stay, and
            // the outputs are recomputed from all three.
            type(in.get(0), "400");
            assertEquals(247.96, number(out.get(1)), 0.005);
        });
    }

    @Test
    void probeDialogDerivesAirDataFromPressures() throws Exception {
        drive(FxProbePanel::createDialog, (FxPanel<ProbeData> panel, List<FxUnitField> in, List<FxUnitField> out) -> {
            // These inputs are outputs of the CAS test: 62.584 and 701.09 are its outputs 7 and 6
            // divided by 100, and 2.14 is its output 5 after the kelvin shift. The outputs here
            // should therefore give back its 100, -4.5 and 3000.
            type(in.get(0), "62.584");
            type(in.get(1), "701.09");
            type(in.get(2), "2.14");
            type(in.get(3), "1");
            assertEquals(100.0, number(out.get(0)), 0.05);
            assertEquals(115.54, number(out.get(2)), 0.01);
            assertEquals(0.35165, number(out.get(3)), 1e-5);
            assertEquals(-4.5, number(out.get(4)) - 273.15, 0.01);
            assertEquals(3000, number(out.get(6)), 1);

            type(in.get(0), "400");
            type(in.get(1), "226.32");
            assertEquals(1.3166, number(out.get(3)), 5e-5);
            assertEquals(240.30, number(out.get(0)), 0.005);
        });
    }
}
