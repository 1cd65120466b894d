package ch.aldeno.fx.control;

import javafx.scene.control.TextField;

/**
 * A text field that FxBinding binds to a double through a number converter.
 */
public class FxDoubleField extends TextField {
}
