/*
 * Lets the user pick one element from an array or an observable list in a combo box, where the
 * bound model is a Property that receives the choice. bindImpl ties the combo to that property.
 * createDialog, which takes only the observable-list form, shows a new panel in an OK/Cancel
 * dialog. getSelection exposes the combo so callers can adjust it after construction.
 */
package ch.aldeno.fx.panels.impl;

import ch.aldeno.fx.FxBinding;
import ch.aldeno.fx.FxField;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.panels.FxPanel;

import java.util.ResourceBundle;

import javafx.beans.property.Property;
import javafx.collections.ObservableList;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;

/**
 * Generic selection panel
 *
 * @param <T> type of selection
 */
public class FxSelectionPanel<T> extends FxPanel<Property<T>> {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("ch/aldeno/fx/panels/Bundle"); //$NON-NLS-1$

    private final ComboBox<T> selection;

    /**
     * Constructor
     *
     * @param selectionList array of elements to select from
     */
    public FxSelectionPanel(final T[] selectionList) {
        // The same bundle key serves as the panel title and as the label of the single row.
        super(bundle.getString("LBL_SELECTION")); //$NON-NLS-1$
        selection = FxField.createCombo(selectionList);
        addRel(bundle.getString("LBL_SELECTION"), selection); //$NON-NLS-1$
        // Asks for focus on the combo so that the user can pick a value right away.
        requestFocusFor(selection);
    }

    /**
     * Constructor
     *
     * @param selectionList observable list of elements to select from
     */
    public FxSelectionPanel(final ObservableList<T> selectionList) {
        super(bundle.getString("LBL_SELECTION")); //$NON-NLS-1$
        selection = FxField.createCombo(selectionList);
        addRel(bundle.getString("LBL_SELECTION"), selection); //$NON-NLS-1$
        requestFocusFor(selection);
    }

    @Override
    public void bindImpl(final UIHandler h, final Property<T> m) {
        // Passes null where the other panels pass their model object, because the model here is
        // the Property itself and there is no separate owning object.
        FxBinding.bind(h, selection, null, m);
    }

    /**
     * Only the observable-list constructor is reachable from here; a panel built from an array has
     * to be put into a dialog by the caller.
     */
    public static <T> Dialog<ButtonType> createDialog(final ObservableList<T> selectionList,
            final Property<T> selectionProperty, final String title, final String description) {
        return FxManager.createOkCancelDialog(
                new FxSelectionPanel<>(selectionList), selectionProperty,
                title, description, FxIcon.Tool);
    }

    public ComboBox<T> getSelection() {
        return selection;
    }
}
