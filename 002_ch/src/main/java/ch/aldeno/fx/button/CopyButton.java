/*
 * Buttons with a copy icon that put a control's text on the system clipboard. For a Labeled the
 * text is written directly. For a text input control the text is first selected, then copied.
 */
package ch.aldeno.fx.button;

import ch.aldeno.fx.FxField;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

import org.kordamp.ikonli.boxicons.BoxiconsRegular;

public class CopyButton extends Button {

    
    public CopyButton(Labeled labled) {
        init();
        
        setOnAction(e->
        {
            Clipboard cb = Clipboard.getSystemClipboard();
            ClipboardContent cc = new ClipboardContent();
            
            // Takes the label text at the moment of the click, not at construction, so later text
            // changes are copied too.
            cc.putString(labled.getText());
            cb.setContent(cc);
        });
    }

    public CopyButton(TextInputControl tic) {
        setOnAction(e-> {
            // Selecting all first makes copy() take the whole text, not only the part the user has
            // selected, and leaves the whole field selected afterwards.
            tic.selectAll();
            tic.copy();
        });
        init();

    }
    
    /**
     * Shared look for both constructors: not focusable, flat style, a tooltip and the copy icon.
     */
    private void init() {
        setFocusTraversable(false);
        getStyleClass().add("flat");
        
        setTooltip(new Tooltip("Copy text to clipboard"));
        Label icon = FxField.createLabel(BoxiconsRegular.COPY);
        setGraphic(icon);
        
    }
}
