/*
 * ControlsFX action labelled Ins that uses the same add icon and addSelection call as AddAction;
 * it differs only in its texts and in passing true as the last argument.
 */
package ch.aldeno.fx.table;

import ch.aldeno.fx.FxIcon;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import org.controlsfx.control.action.Action;

public class InsAction<T> extends Action {
    public InsAction(FxTable<T> table, Supplier<Node> panelSupplier, Supplier<T[]> itemSupplier, Consumer<T> closingOperation) {
        super("Ins");
        setLongText("Click to insert a new row below the selected one");
        setGraphic(FxIcon.Add.icon(16));
        setEventHandler(e -> table.addSelection(panelSupplier, itemSupplier, closingOperation, true));
    }
}
