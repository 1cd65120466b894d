/*
 * Inserts a dated signature line, built from today's date and the user's emailOrUser value, into a
 * text area when the button fires, placing it after any selected text.
 */
package ch.aldeno.fx.button;

import ch.aldeno.data.User;

import java.time.LocalDate;

import javafx.scene.control.Button;
import javafx.scene.control.IndexRange;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;

/**
 * Button that inserts the date and the user's signature into a text area.
 */
public class SignatureButton extends Button {

    private final boolean addBoldMarkup;

    public SignatureButton(final TextArea area, final boolean addBoldMarkup) {
        super("Sig");
        this.addBoldMarkup = addBoldMarkup;
        setTooltip(new Tooltip("Click to add your signature.\nUse settings to define the signature."));
        getStyleClass().add("small");
        setOnAction((ae) -> {
            action(null, area);
        });
    }

    private void action(final MouseEvent me, final TextArea area) {
        // A null event, as the action handler passes, skips the double-click test.
        if (me == null || me.getClickCount() == 2) {
            final IndexRange idx = area.getSelection();
            // Unlike the markup buttons, an empty selection still gets the signature at its
            // position.
            if (idx != null) {
                // The dated "[.small]#" signature line; anywhere but position 0 two line breaks
                // come before it.
                String txt = ((idx.getEnd() != 0) ? System.lineSeparator() + System.lineSeparator() : "")
                        + "[.small]#" + LocalDate.now() + " "
                                + User.getInstance().emailOrUser() + "#" + System.lineSeparator()
                                + System.lineSeparator();
                // Inserting at the end index keeps the selected text and places the signature
                // after it.
                area.insertText(idx.getEnd(), txt);
            }
        }
    }


}
