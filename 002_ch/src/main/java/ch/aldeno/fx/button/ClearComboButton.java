/*
 * A button labelled "Clear" that, when pressed, sets the given combo box's selection to null.
 */
package ch.aldeno.fx.button;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tooltip;

public class ClearComboButton extends Button {

    
    public ClearComboButton(ComboBox<?> combo) {
        super("Clear");
        setFocusTraversable(false);
        getStyleClass().add("flat");      
        setTooltip(new Tooltip("Clear combo-box selection"));
        setOnAction(e->
        {
            // The combo is captured from the constructor, so the button only ever clears that one
            // combo box.
            combo.getSelectionModel().select(null);
        });
    }
}
