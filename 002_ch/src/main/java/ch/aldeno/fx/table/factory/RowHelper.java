/*
 * Builds TableView row factories whose rows toggle CSS style classes from predicates tested on
 * each row's item. The three named factories all delegate to styledRowFactory with a fixed class
 * and no deprecated predicate.
 */
package ch.aldeno.fx.table.factory;

import java.util.function.Predicate;

import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.util.Callback;

public class RowHelper
{
    public static <T> Callback<TableView<T>, TableRow<T>> styledRowFactory(String styleClazz, Predicate<T> importantPredicate, Predicate<T> deprecatedPredicate)
    {
	return table ->
	{
	    return new TableRow<T>()
	    {
		@Override
		protected void updateItem(T item, boolean empty)
		{
		    super.updateItem(item, empty);

		    // Rows are reused for other items, so both classes are cleared first; otherwise a
		    // class set for an earlier item would stay on the row.
		    getStyleClass().remove(styleClazz);
		    getStyleClass().remove("canceledrow");

		    // mark important if found makes it stander out
		    if (!empty && item != null)
		    {
			// A null predicate leaves the class off, and the contains check stops the class from
			// being added twice.
			if (importantPredicate != null && importantPredicate.test(item) && !getStyleClass().contains(styleClazz))
			{
			    getStyleClass().add(styleClazz);
			}

			if (deprecatedPredicate != null && deprecatedPredicate.test(item) && !getStyleClass().contains("canceledrow"))
			{
			    getStyleClass().add("canceledrow");

			}
		    }
		}
	    };
	};
    }

    public static <T> Callback<TableView<T>, TableRow<T>> striketroughRowFactory(Predicate<T> importantPredicate)
    {
	// This uses the same class that marks deprecated rows, so here the given predicate alone
	// drives the canceled-row styling.
	return styledRowFactory("canceledrow", importantPredicate, null);
    }

    public static <T> Callback<TableView<T>, TableRow<T>> blueRowFactory(Predicate<T> predicate)
    {
	return styledRowFactory("_blue", predicate, null);
    }

    public static <T> Callback<TableView<T>, TableRow<T>> redRowFactory(Predicate<T> predicate)
    {
	return styledRowFactory("_red", predicate, null);
    }

}
