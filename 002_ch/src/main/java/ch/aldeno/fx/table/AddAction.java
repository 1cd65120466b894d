/*
 * ControlsFX action labelled Add with a 16-pixel add icon; firing it calls the table's
 * addSelection with both suppliers, the closing operation and false as the last argument.
 */
package ch.aldeno.fx.table;

import ch.aldeno.fx.FxIcon;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import org.controlsfx.control.action.Action;

public class AddAction<T> extends Action {
    public AddAction(FxTable<T> table, Supplier<Node> panelSupplier, Supplier<T[]> itemSupplier, Consumer<T> closingOperation) {
        super("Add");
        setLongText("Click to add a new row");
        setGraphic(FxIcon.Add.icon(16));
        setEventHandler(e -> table.addSelection(panelSupplier, itemSupplier, closingOperation, false));
    }
}
