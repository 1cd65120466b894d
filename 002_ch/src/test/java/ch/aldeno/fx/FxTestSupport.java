package ch.aldeno.fx;

import ch.aldeno.fx.property.Fx;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/**
 * Starts JavaFX for the tests, runs code on its thread and presses dialog buttons.
 */
public class FxTestSupport {

    public static void start() {
        if (!Fx.initializePlatform()) {
            throw new IllegalStateException("JavaFX needs a display");
        }
        // the toolkit would end with the first closed window
        Platform.setImplicitExit(false);
    }

    public static <T> T fx(Callable<T> call) throws Exception {
        return FxUtils.runAndWait(call);
    }

    /** Queues a press of the button of that type in the dialog that will then show. */
    public static void pressLater(ButtonType type) {
        Platform.runLater(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
                    Button b = (Button) ((DialogPane) w.getScene().getRoot()).lookupButton(type);
                    if (b != null) {
                        b.fire();
                        return;
                    }
                }
            }
        });
    }

    /** Checks the condition on the FX thread until it holds; fails after 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !fx(condition::getAsBoolean); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
        }
    }
}
