/*
 * Drives model-bound dialogs, panels, validation marks and notifications on the JavaFX thread
 * through the shared test support. Each dialog test builds its dialog inside fx. Then edit
 * installs an onShown handler that makes the change and queues a press of the chosen button, which
 * closes the dialog so showAndWait can return. Assertions afterwards read the model, a bind
 * counter, the change counter, field decorations or popup windows. Decorations and popups are
 * checked in a later fx call or polled with waitFor, so that work queued on the FX thread in the
 * meantime can run first.
 */
package ch.aldeno.fx;

import static ch.aldeno.fx.FxTestSupport.fx;
import static ch.aldeno.fx.FxTestSupport.pressLater;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.data.User;
import ch.aldeno.document.Change;
import ch.aldeno.fx.handlers.DirtyHandler;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.panels.FxPanel;
import ch.aldeno.fx.panels.impl.FxAboutPanel;
import ch.aldeno.fx.panels.impl.FxSelectionPanel;
import ch.aldeno.fx.panels.impl.FxUserPanel;
import ch.aldeno.fx.units.FxUnitPanel;
import ch.aldeno.fx.validation.FxValidationIcon;
import ch.aldeno.fx.validation.ValidationState;
import ch.aldeno.units.UnitValue;
import ch.aldeno.version.SimpleVersion;

import java.time.LocalDate;

import javafx.event.ActionEvent;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.measure.unit.SI;

import org.controlsfx.control.decoration.Decorator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Model-bound dialogs, the panels built on them, validation marks and notifications.
 */
class DialogsTest {

    @BeforeAll
    static void start() {
        // Called once for the class; start also keeps the toolkit alive after a window closes, so
        // later tests can still show dialogs.
        FxTestSupport.start();
    }

    /**
     * Takes the index-th node carrying the text-field style class, in lookupAll's order, and casts
     * it. The tests rely on field 0 of the user panel being the company and field 1 the first
     * name.
     */
    private static TextField field(Node panel, int index) {
        return (TextField) panel.lookupAll(".text-field").toArray()[index];
    }

    /** Shows the dialog, runs the edit and closes it with the button. */
    private static void edit(Dialog<ButtonType> dlg, Runnable edit, ButtonType button) throws Exception {
        // showAndWait shows the window, which fires onShown and so the edit, then blocks in a
        // nested event loop; the press queued beforehand runs in that loop and closes the dialog.
        // The Callable returns null only because fx needs a value.
        fx(() -> {
            pressLater(button);
            dlg.setOnShown(e -> edit.run());
            dlg.showAndWait();
            return null;
        });
    }

    @Test
    void okCommitsAndCancelRestores() throws Exception {
        User user = new User("Acme Ltd", "Ann", "Lee");
        FxUserPanel panel = new FxUserPanel();
        // The dialog binds the panel to user; after the same edit, the company must stay unchanged
        // on CANCEL and take the new text on OK.
        Dialog<ButtonType> dlg = fx(() -> FxManager.createOkCancelDialog(panel, user, "User", null, FxIcon.User));
        edit(dlg, () -> field(panel, 0).setText("Beta AG"), ButtonType.CANCEL);
        assertEquals("Acme Ltd", user.getCompany());

        // A second, fresh panel and dialog are built for the OK case instead of reusing the first
        // pair.
        FxUserPanel panel2 = new FxUserPanel();
        Dialog<ButtonType> dlg2 = fx(() -> FxManager.createOkCancelDialog(panel2, user, "User", null, FxIcon.User));
        edit(dlg2, () -> field(panel2, 0).setText("Beta AG"), ButtonType.OK);
        assertEquals("Beta AG", user.getCompany());
    }

    /**
     * Panel that does nothing but count how often bindImpl hands it a model.
     */
    static class CountingPanel extends FxPanel<User> {
        int binds;

        CountingPanel() {
            super("Count");
        }

        @Override
        public void bindImpl(UIHandler h, User m) {
            binds++;
        }
    }

    @Test
    void dialogsBindTheirPanelOnce() throws Exception {
        CountingPanel panel = new CountingPanel();
        // A dialog with only a CLOSE button, closed after an empty edit; exactly one bindImpl call
        // means showing and closing the dialog did not bind the panel a second time.
        Dialog<ButtonType> dlg = fx(() -> FxManager.createDialog(panel, new User(), "t", null, FxIcon.User, ButtonType.CLOSE));
        edit(dlg, () -> {}, ButtonType.CLOSE);
        assertEquals(1, panel.binds);
    }

    @Test
    void eachEditMarksTheChangeOnce() throws Exception {
        User user = new User("Acme Ltd", "Ann", "Lee");
        Change change = new Change();
        fx(() -> {
            // Two panels share one manager; a single model change must still count once, not once
            // per panel.
            FxManager manager = new FxManager(new DirtyHandler(), new CountingPanel(), new FxUserPanel());
            manager.setChange(change);
            manager.bind(user);
            user.setCompany("Beta AG");
            // One setter call on the bound user raises the change counter to 1 and marks the UI
            // handler dirty.
            assertEquals(1, change.getChange());
            assertTrue(manager.getUiHandler().isDirty());
            // After unbind(false) a further set leaves the counter at 1, so the model listeners
            // are gone.
            manager.unbind(false);
            user.setCompany("Gamma");
            assertEquals(1, change.getChange());
            return null;
        });
    }

    @Test
    void failingFieldsAreMarked() throws Exception {
        // Company and first name are empty while last name is set, so validateAll must return
        // false and mark the first two fields.
        User user = new User("", "", "Lee");
        FxUserPanel panel = new FxUserPanel();
        fx(() -> {
            // The panel is placed in a Scene so its fields have a scene for the decorations to be
            // added to.
            new Scene(panel);
            FxManager manager = new FxManager(new DirtyHandler(), panel);
            manager.bind(user);
            assertFalse(manager.getUiHandler().getValidationHandler().validateAll());
            return null;
        });
        // Runs in a second fx call, after the first has returned, so anything validateAll queued
        // on the FX thread has had its turn.
        fx(() -> {
            assertFalse(Decorator.getDecorations(field(panel, 0)).isEmpty());
            // The first-name field holds an FxValidationIcon child; its tooltip is read back from
            // the node's properties under the Tooltip class name key.
            Node firstName = field(panel, 1).getChildrenUnmodifiable().stream().filter(FxValidationIcon.class::isInstance)
                    .findFirst().orElseThrow();
            assertEquals("First name is missing", ((Tooltip) firstName.getProperties().get("javafx.scene.control.Tooltip")).getText());
            return null;
        });
        // The icon is switched from WARN to ERROR; its width reaches 5 only some time after
        // setState returns, so it is polled rather than asserted at once.
        FxValidationIcon icon = fx(() -> {
            FxValidationIcon i = new FxValidationIcon();
            i.setState(ValidationState.WARN);
            i.setState(ValidationState.ERROR);
            return i;
        });
        FxTestSupport.waitFor("the icon grows to full size", () -> icon.getWidth() == 5);
    }

    @Test
    void panelDialogsEditTheirModels() throws Exception {
        SimpleStringProperty choice = new SimpleStringProperty("a");
        FxSelectionPanel<String>[] sel = new FxSelectionPanel[1];
        // The selection dialog is bound to choice; setting the panel's selection to b and closing
        // with OK must write b back into choice.
        Dialog<ButtonType> dlg = fx(() -> FxSelectionPanel.createDialog(FXCollections.observableArrayList("a", "b"), choice, "Pick", null));
        edit(dlg, () -> ((FxSelectionPanel<String>) dlg.getDialogPane().getContent()).getSelection().setValue("b"), ButtonType.OK);
        assertEquals("b", choice.get());

        UnitValue value = new UnitValue(2, SI.METER);
        Dialog<ButtonType> unit = fx(() -> FxUnitPanel.createDialog("Length", value));
        edit(unit, () -> {
            TextField number = field(unit.getDialogPane().getContent(), 0);
            number.setText("3");
            // An ActionEvent is what a TextField fires on Enter, and it makes the panel take the
            // typed 3. With metres as the unit, the base value is then also 3.
            number.fireEvent(new ActionEvent());
        }, ButtonType.OK);
        assertEquals(3, value.getBaseValue());

        // The about dialog is only built, never shown; the test looks among its direct children
        // for a Label that contains the version's name.
        Dialog<ButtonType> about = fx(() -> FxAboutPanel.createDialog(new SimpleVersion("Calc", 2, 5, LocalDate.of(2020, 1, 4))));
        assertTrue(((FxAboutPanel) about.getDialogPane().getContent()).getChildren().stream()
                .anyMatch(n -> n instanceof Label && ((Label) n).getText().contains("Calc")));
    }

    @Test
    void notificationsAskAndAnswer() throws Exception {
        fx(() -> {
            // Each press is queued before its blocking call and runs in that call's event loop.
            // yesNo and confirm must map YES and OK to true, and info's get() must yield the
            // pressed button.
            pressLater(ButtonType.YES);
            assertTrue(FxNotify.yesNo("Question", "Yes?"));
            pressLater(ButtonType.OK);
            assertTrue(FxNotify.confirm("Confirm", "OK?"));
            pressLater(ButtonType.OK);
            assertEquals(ButtonType.OK, FxNotify.info("Info", "text").get());
            return null;
        });
        // a notification shows over an open window
        Stage stage = fx(() -> {
            // The stage is kept in a variable so it can be hidden at the end.
            Stage s = new Stage();
            s.setScene(new Scene(new Label("owner"), 300, 200));
            s.show();
            return s;
        });
        // Called from the test thread, not inside fx; the note is then found by polling all
        // windows for a PopupWindow whose scene has a Label with that title.
        FxNotify.fxNotifyInfo("Note", "text");
        FxTestSupport.waitFor("the note shows", () -> Window.getWindows().stream().anyMatch(w -> w instanceof PopupWindow
                && w.getScene().getRoot().lookupAll(".label").stream().anyMatch(n -> "Note".equals(((Label) n).getText()))));
        fx(() -> {
            // Hiding the owner stage leaves no extra window open for later tests.
            stage.hide();
            return null;
        });
    }
}
