/*
 * ControlsFX action labelled Edit with a 16-pixel edit icon; firing it calls the table's
 * editSelection with the panel supplier and the closing operation.
 */
package ch.aldeno.fx.table;

import ch.aldeno.fx.FxIcon;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import org.controlsfx.control.action.Action;

public class EditAction<T> extends Action {
    public EditAction(FxTable<T> table, Supplier<Node> panelSupplier, Consumer<T> closingOperation) {
        super("Edit");
        setLongText("Click to edit the selected row");
        setGraphic(FxIcon.Edit.icon(16));
        setEventHandler(e -> table.editSelection(panelSupplier, closingOperation));
    }
}
