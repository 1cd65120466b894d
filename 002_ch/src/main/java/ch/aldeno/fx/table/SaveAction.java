/*
 * ControlsFX action labelled Save with a 16-pixel save icon; firing it calls the table's
 * saveSelection with the given save operation.
 */
package ch.aldeno.fx.table;

import ch.aldeno.fx.FxIcon;

import java.util.function.Consumer;

import org.controlsfx.control.action.Action;

public class SaveAction<T> extends Action {
    public SaveAction(FxTable<T> table, Consumer<T> saveOperation) {
        super("Save");
        setLongText("Click to save the changed item");
        setGraphic(FxIcon.Save.icon(16));
        setEventHandler(e -> {
            table.saveSelection(saveOperation);
        });
    }
}
