package ch.aldeno.fx.control;

import javafx.scene.control.TextField;

/**
 * A text field that FxBinding binds to an int through a number converter.
 */
public class FxIntegerField extends TextField {
}
