/*
 * Builds ControlsFX actions in one call from a title plus any mix of long description, Ikonli icon
 * and event handler, and turns them into menu items. Each constructor passes the title to the
 * superclass and then applies only the parts it was given. An icon is wrapped into a graphic node
 * by FxField.createIcon.
 */
package ch.aldeno.fx.action;

import ch.aldeno.fx.FxField;

import java.util.function.Consumer;

import javafx.event.ActionEvent;
import javafx.scene.control.MenuItem;

import org.controlsfx.control.action.Action;
import org.controlsfx.control.action.ActionUtils;
import org.kordamp.ikonli.Ikon;

public class FxAction extends Action {

    public FxAction(String title) {
        super(title);
    }

    public FxAction(String title, Ikon icon) {
        super(title);
        setGraphic(FxField.createIcon(icon));
    }

    public FxAction(String title, String description, Ikon icon) {
        super(title);
        setLongText(description);
        setGraphic(FxField.createIcon(icon));
    }

    public FxAction(String title, Consumer<ActionEvent> consumer) {
        super(title);
        setEventHandler(consumer);
    }

    public FxAction(String title, String description, Consumer<ActionEvent> consumer) {
        super(title);
        setLongText(description);
        setEventHandler(consumer);
    }

    public FxAction(String title, Ikon icon, Consumer<ActionEvent> consumer) {
        super(title);
        setGraphic(FxField.createIcon(icon));
        setEventHandler(consumer);
    }

    public FxAction(String title, String description, Ikon icon, Consumer<ActionEvent> consumer) {
        super(title);
        setLongText(description);
        setGraphic(FxField.createIcon(icon));
        setEventHandler(consumer);
    }

    public MenuItem toMenuItem() {
        getGraphic();
        // The menu item is generated by ActionUtils from this action's current text, graphic and
        // handler.
        return ActionUtils.createMenuItem(this);
    }
}
