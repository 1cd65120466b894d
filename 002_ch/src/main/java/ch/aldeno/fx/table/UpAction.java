/*
 * ControlsFX action labelled Move Up with a 16-pixel icon; firing it calls the table's
 * moveUpSelection with the given Runnable.
 */
package ch.aldeno.fx.table;

import ch.aldeno.fx.FxIcon;

import org.controlsfx.control.action.Action;

public class UpAction<T> extends Action {
    public UpAction(FxTable<T> table, Runnable closingOperation) {
        super("Move Up");
        setLongText("Click to move item one position up.");
        setGraphic(FxIcon.MoveUp.icon(16));
        setEventHandler(e -> table.moveUpSelection(closingOperation));
    }
}
