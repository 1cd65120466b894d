/*
 * ControlsFX action labelled Refresh; firing it makes the wrapped TableView rebuild and redraw its
 * cells without changing its items.
 */
package ch.aldeno.fx.table;

import ch.aldeno.fx.FxIcon;

import org.controlsfx.control.action.Action;

public class RefreshAction<T> extends Action {
    public RefreshAction(FxTable<T> table) {
        super("Refresh");
        setLongText("Refreshs the table");
        setGraphic(FxIcon.Refresh.icon(16));
        setEventHandler(e -> table.getTable().refresh());
    }
}
