/*
 * Renders IDocument items as their name plus either the document's 16-pixel icon or a shared error
 * icon. A document counts as valid only if it has a file that still exists on disk, has a model,
 * and its public "valid" field, read by reflection, is true. The combobox cells use this flag to
 * mark items that are shown but not part of the list.
 */
package ch.aldeno.document.fx;

import ch.aldeno.document.IDocument;

import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ListCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List cell showing a document's name and icon, or an error icon if the
 * document is invalid.
 */
public class DocumentListCell extends ListCell<IDocument> {

    private static final Logger log = LoggerFactory.getLogger(DocumentListCell.class);

    public static final Image ICON16_ERROR = new Image("icons/points/error.png");

    public DocumentListCell() {
        this.setContentDisplay(ContentDisplay.LEFT);
    }

    /**
     * getField finds only public fields, so a class without a public "valid" field throws here;
     * the exception is logged and the document is treated as valid.
     */
    private boolean isValidFlagSet(IDocument doc) {
        try {
            var f = doc.getClass().getField("valid");
            return f.getBoolean(doc);
        }
        catch (Exception e) {
            log.error("Cannot set valid field of {} to false", doc);
            // trust silent ;-)
            return true;
        }
    }

    /**
     * The checks short-circuit in order, so getFile is only called once hasFile is true.
     */
    private boolean isValid(IDocument document) {
        // A document's file can be deleted externally!
        return document.hasFile() && document.getFile().exists() && document.hasModel() && isValidFlagSet(document);
    }

    @Override
    public void updateItem(IDocument document, boolean empty) {
        super.updateItem(document, empty);
        // Cells are reused, so text and graphic must be cleared or an empty row would keep the
        // previous document's content.
        if (empty || document == null) {
            this.setText(null);
            this.setGraphic(null);
        }
        else {
            if (isValid(document)) {
                this.setText(document.getName());
                this.setGraphic(new ImageView(document.getIcon16()));
            }
            else {
                this.setText(document.getName());
                this.setGraphic(new ImageView(ICON16_ERROR));
            }
        }
    }
}
