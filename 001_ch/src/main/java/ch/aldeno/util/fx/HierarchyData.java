package ch.aldeno.util.fx;

import javafx.collections.ObservableList;

/**
 * @param <T> type of the child nodes
 */
public interface HierarchyData<T extends HierarchyData> {

    public ObservableList<? extends T> getChildren ();

    default boolean hasChildren () {
        // getChildren must not return null. Otherwise this throws NullPointerException.
        return !getChildren().isEmpty();
    }

}
