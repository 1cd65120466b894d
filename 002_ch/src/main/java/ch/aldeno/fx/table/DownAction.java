/*
 * ControlsFX action labelled Move Down with a 16-pixel icon; firing it calls the table's
 * moveDownSelection with the given Runnable.
 */
package ch.aldeno.fx.table;

import ch.aldeno.fx.FxIcon;

import org.controlsfx.control.action.Action;

public class DownAction<T> extends Action {
    public DownAction(FxTable<T> table, Runnable closingOperation) {
        super("Move Down");
        setLongText("Click to move item one position down.");
        setGraphic(FxIcon.MoveDown.icon(16));
        setEventHandler(e -> table.moveDownSelection(closingOperation));
    }
}
