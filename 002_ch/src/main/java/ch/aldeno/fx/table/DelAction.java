/*
 * ControlsFX action labelled Delete with a 16-pixel remove icon; firing it calls the table's
 * deleteSelection, passing the given consumer of item lists.
 */
package ch.aldeno.fx.table;

import ch.aldeno.fx.FxIcon;

import java.util.List;
import java.util.function.Consumer;

import org.controlsfx.control.action.Action;

public class DelAction<T> extends Action {
    public DelAction(FxTable<T> table, Consumer<List<T>> closingOperation) {
        super("Delete");
        setLongText("Click to delete selected row");
        setGraphic(FxIcon.Remove.icon(16));
        setEventHandler(e -> table.deleteSelection(closingOperation));
    }
}
