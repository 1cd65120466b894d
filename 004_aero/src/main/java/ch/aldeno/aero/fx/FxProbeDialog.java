/*
 * JavaFX launcher: launch invokes start, which builds the air data probe dialog through
 * FxProbePanel.createDialog and blocks in showAndWait until it is closed.
 */
package ch.aldeno.aero.fx;

import javafx.application.Application;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.stage.Stage;

public class FxProbeDialog extends Application {

    @Override
    public void start(final Stage stage) throws Exception {
        Dialog<ButtonType> dialog = FxProbePanel.createDialog();
        dialog.showAndWait();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
