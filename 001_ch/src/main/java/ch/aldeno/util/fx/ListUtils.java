package ch.aldeno.util.fx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Creates the lists the library uses. Every observable list is of the same class, which the XML
 * persistence registers under an alias.
 */
public class ListUtils {

    public static <T> ObservableList<T> list() {
        return FXCollections.observableList(new ArrayList<>());
    }

    public static <T> ObservableList<T> list(int capacity) {
        return FXCollections.observableList(new ArrayList<>(capacity));
    }

    /**
     * @return a plain list that may be changed from several threads
     */
    public static <T> List<T> listSimple() {
        return Collections.synchronizedList(new ArrayList<>());
    }

    public static <T> List<T> listSimple(int capacity) {
        return Collections.synchronizedList(new ArrayList<>(capacity));
    }

    public static List<Double> from(double[] values) {
        List<Double> list = new ArrayList<>(values.length);
        for (double v : values) {
            list.add(v);
        }
        return list;
    }

    public static <T> T headOrNull(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static <T> T tailOrNull(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Removes the oldest (first) elements until at most max are left.
     */
    public static void shorten(int max, List<?> list) {
        int excess = list.size() - max;
        if (excess > 0) {
            list.subList(0, excess).clear();
        }
    }
}
