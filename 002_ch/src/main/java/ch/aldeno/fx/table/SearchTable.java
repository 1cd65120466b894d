/*
 * Stacks a search field above an FxTable and filters the table through a FilteredList built on the
 * list passed to bind. An item passes the filter only if matches accepts it and the table's own
 * matches accepts it for the current search text. Each text change clears the selection and
 * installs a fresh predicate. When an FxManager is given, binding also registers the base list
 * with the manager's dirty handler and refreshes the table on each change that handler reports,
 * and unbinding undoes both.
 */
package ch.aldeno.fx.table;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.FxField;
import ch.aldeno.fx.handlers.FxManager;

import java.util.function.Predicate;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Table with a search field.
 *
 * @param <ITEM> Type of bean contained in table
 *
 */
public class SearchTable<ITEM extends IPropertySupport> extends VBox {
    private final TextField textFilter;

    private final FxTable<ITEM> table;

    private final FxManager manager;

    /** Refreshes the table on every dirty change while a list is bound. */
    private final ChangeListener<Number> refresh = (observable, oldValue, newValue) -> getTable().getTable().refresh();

    protected FilteredList<ITEM> filteredList;

    protected ObservableList<ITEM> baseList;

    /**
     * Passed to FxTable.bind each time a list is bound.
     */
    private final boolean sortable;

    public SearchTable(FxTable<ITEM> table) {
        this(table, null, true);
    }

    public SearchTable(FxTable<ITEM> table, boolean sortable) {
        this(table, null, sortable);
    }

    public SearchTable(FxTable<ITEM> table, FxManager manager) {
        this(table, manager, true);
    }

    /**
     * Forces single selection. filteredList is null until a list is bound; text typed before then
     * filters the list once it is bound.
     */
    public SearchTable(FxTable<ITEM> table, FxManager manager, boolean sortable) {
        // Sets 8 pixels of spacing between the search field and the table.
        super(8.0);
        this.table = table;
        this.manager = manager;
        this.sortable = sortable;

        this.table.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

        textFilter = FxField.createSearchField();
        textFilter.setPromptText("Filter (prepend with '!' to reverse filter)");
        textFilter.setMinWidth(120.0);
        textFilter.setPrefWidth(480.0);
        textFilter.textProperty().addListener((javafx.beans.InvalidationListener) o -> {
            // Clears the selection with select(null), then installs a new predicate: FilteredList
            // filters again only when its predicate is replaced, because each predicate reads the
            // text only while it runs.
            table.getSelectionModel().select(null);
            if (filteredList != null) {
                filteredList.setPredicate(matcher());
            }
        });

        getChildren().add(textFilter);

        getChildren().add(table);

        // Gives the table all extra height and leaves the field at its preferred height.
        VBox.setVgrow(table, Priority.ALWAYS);
    }

    /**
     * Subclass hook applied before the text filter; this base version only rejects null items.
     */
    protected boolean matches(ITEM item) {
        return item != null;
    }

    protected Predicate<? super ITEM> matcher() {
        return (Predicate<ITEM>) item -> {
            if (!matches(item)) {
                return false;
            }
            return table.matches(item, textFilter.getText());
        };
    }

    /**
     * Runs the filter again after the rules in matches have changed; it needs a bound list,
     * because filteredList is null otherwise.
     */
    public void updateMatcher() {
        filteredList.setPredicate(matcher());
    }

    public void bind(ObservableList<ITEM> list) {
        internalBindList(list);
    }

    public void unbind() {
        internalUnbindList();
    }

    protected void internalBindList(ObservableList<ITEM> newList) {
        if (newList != null) {
            baseList = newList;
            // Each bind builds a new FilteredList over the given list, with a predicate for the
            // current search text.
            filteredList = new FilteredList(baseList, matcher());
            table.bind(filteredList, sortable);
            if (manager != null) {
                manager.getUiHandler().getDirtyHandler().addBinding(baseList);
                // Removing refresh before adding it keeps a single registration when bind is
                // called repeatedly.
                manager.getUiHandler().getDirtyHandler().changeProperty().removeListener(refresh);
                manager.getUiHandler().getDirtyHandler().changeProperty().addListener(refresh);
            }
        } else {
            // Binding null has the same effect as unbinding.
            internalUnbindList();
        }
    }

    public ObservableList<ITEM> internalUnbindList() {
        if (manager != null) {
            manager.getUiHandler().getDirtyHandler().removeBinding(baseList);
            manager.getUiHandler().getDirtyHandler().changeProperty().removeListener(refresh);
        }
        baseList = null;
        filteredList = null;
        // Clears both list references and returns whatever FxTable.unbind returns.
        return table.unbind();
    }

    public void select(ITEM value) {
        getTable().getSelectionModel().select(value);
        // Scrolls the table so that the newly selected item is visible.
        getTable().getTable().scrollTo(value);
    }

    public TextField getTextFilter() {
        return textFilter;
    }

    public FxTable<ITEM> getTable() {
        return table;
    }

    public FxManager getManager() {
        return manager;
    }

    public FilteredList<ITEM> getFilteredList() {
        return filteredList;
    }
}
