/*
 * Marks the selected text of a text area as added by wrapping it in "[.add]#…#" when the button
 * fires.
 */
package ch.aldeno.fx.button;

import javafx.scene.control.Button;
import javafx.scene.control.IndexRange;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;

/**
 * Button that wraps the selected text of a text area in AsciiDoc "add" markup.
 */
public class AdocAddButton extends Button {

    public AdocAddButton(final TextArea area) {
        super("Add");
        setTooltip(new Tooltip("Select text and click to mark text as changed"));
        getStyleClass().add("small");
        setOnAction((ae) -> {
            action(null, area);
        });
    }

    private void action(final MouseEvent me, final TextArea area) {
        if (me == null || me.getClickCount() == 2) {
            final IndexRange idx = area.getSelection();
            // An empty selection leaves the text unchanged.
            if (idx != null && idx.getLength() != 0) {
                // The end marker goes in first so the start index stays valid: selection 4–9 gets
                // "#" at 9, then "[.add]#" at 4.
                area.insertText(idx.getEnd(), "#");
                area.insertText(idx.getStart(), "[.add]#");
            }
        }
    }

}
