package ch.aldeno.fx.table.factory;

import java.text.Format;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Creates table cells that show their item through a format.
 */
public class ColumnFormatter<T, V> implements Callback<TableColumn<T, V>, TableCell<T, V>> {

	private final Format format;

	public ColumnFormatter(Format format) {
		this.format = format;
	}

	@Override
	public TableCell<T, V> call(TableColumn<T, V> column) {
		return new TableCell<T, V>() {
			@Override
			protected void updateItem(V item, boolean empty) {
				// Cells are reused while scrolling, so empty rows get their text cleared.
				super.updateItem(item, empty);
				setText(item != null && !empty ? format.format(item) : null);
			}
		};
	}
}
