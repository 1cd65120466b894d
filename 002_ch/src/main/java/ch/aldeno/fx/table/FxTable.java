package ch.aldeno.fx.table;

import ch.aldeno.fx.FxField;
import ch.aldeno.fx.FxNotify;
import ch.aldeno.fx.handlers.DirtyHandler;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.panels.IBindable;
import ch.aldeno.fx.table.factory.ColumnFormatter;
import ch.aldeno.time.DateUtils;
import ch.aldeno.util.FormatHelper;
import ch.aldeno.util.IValid;
import ch.aldeno.util.Tool;
import ch.aldeno.util.fx.ListUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.value.ObservableNumberValue;
import javafx.beans.value.ObservableStringValue;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.controlsfx.control.action.Action;
import org.controlsfx.control.action.ActionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A table wrapper containing a {@link TableView}, a {@link ContextMenu} and a {@link ToolBar}. It provides a
 * method to prepare the toolbar with the basic actions and allows easy addition of columns, plus further
 * possibilities for styling and formatting.
 *
 * @param <T> the data type that is included in this table
 */
public class FxTable<T> extends VBox {

	private static final Logger log = LoggerFactory.getLogger(FxTable.class);

	private final TableView<T> table = new TableView<>();
	/**
	 * Created lazily by toolbar(), so getToolbar returns null before that.
	 */
	private ToolBar toolbar;
	/**
	 * Null until addSplitMenuButton. While it is null, toolbar buttons are appended at the end.
	 */
	private SplitMenuButton splitMenuButton;
	private final String title;
	/**
	 * The modifiable source of the shown items. After bind it can differ from the table's items,
	 * which may be a sorted or filtered view of it.
	 */
	private ObservableList<T> list;
	/**
	 * Each field holds the last action of its kind. Creating another one replaces the reference,
	 * while earlier entries stay in the context menu.
	 */
	private AddAction<T> actionAdd;
	private InsAction<T> actionIns;
	private EditAction<T> actionEdt;
	private DelAction<T> actionDel;

	public FxTable(String title) {
		this.title = title;
		// Columns fill the table width, and the width methods rely on this policy to turn max
		// widths into proportions. Vgrow gives the table the spare height of this box.
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		table.setMinHeight(120);
		table.setPrefHeight(240);
		VBox.setVgrow(table, Priority.ALWAYS);
		getChildren().add(table);
	}

	/**
	 * Returns the selection model of the table.
	 */
	public TableView.TableViewSelectionModel<T> getSelectionModel() {
		return table.getSelectionModel();
	}

	/**
	 * Generates the default context menu for the table, if not already done.
	 */
	public ContextMenu contextMenu() {
		// Created on first use. Every action factory appends its entry here, so the menu order
		// follows the order of those calls.
		if (table.getContextMenu() == null) {
			ContextMenu menu = new ContextMenu();
			table.setContextMenu(menu);
		}
		return table.getContextMenu();
	}

	/**
	 * Generates a simple toolbar above the table, if not already done. Has to be invoked before additional
	 * buttons can be added. The toolbar will be placed with padding at the top.
	 */
	public ToolBar toolbar() {
		if (toolbar == null) {
			toolbar = new ToolBar();
			toolbar.setPadding(new Insets(4, 0, 4, 0));
			toolbar.setStyle("-fx-background-color: transparent;");
			// Index 0 places the toolbar above the table that the constructor added.
			getChildren().add(0, toolbar);
		}
		return toolbar;
	}

	/**
	 * Creates the toolbar with the basic operations (if not yet existent), as well as adding and editing both
	 * use same panel.
	 *
	 * @param panelSupplier    generates the panel on call
	 * @param itemSupplier     generates new item or items to the table and the respective panel
	 * @param editOperation    an operation to perform on successful edit of the items (e.g. update external
	 *                         reference lists)
	 * @param addOperation     an operation to perform on successful addition to the items (e.g. update
	 *                         external reference lists)
	 * @param delOperation     an operation to perform on successful deletion of the table items (e.g. update
	 *                         external reference lists)
	 * @see #toolbar()
	 */
	public void prepareToolbar(Supplier<Node> panelSupplier, Supplier<T[]> itemSupplier,
			Consumer<T> editOperation, Consumer<T> addOperation,
			Consumer<List<T>> delOperation) {
		prepareToolbar(panelSupplier, panelSupplier, itemSupplier, editOperation, addOperation, delOperation,
				null);
	}

	/**
	 * Creates the toolbar with the basic operations (if not yet existent), as well as adding and editing both
	 * use same panel.
	 *
	 * @param panelSupplier  generates the panel on call
	 * @param itemSupplier   generates new item or items to the table and the respective panel
	 * @param editOperation  an operation to perform on successful edit of the items (e.g. update external
	 *                       reference lists)
	 * @param addOperation   an operation to perform on successful addition to the items (e.g. update external
	 *                       reference lists)
	 * @param delOperation   an operation to perform on successful deletion of the table items (e.g. update
	 *                       external reference lists)
	 * @param moveOperation  an operation to perform on successful move of a table item (e.g. update external
	 *                       reference lists)
	 * @see #toolbar()
	 */
	public void prepareToolbar(Supplier<Node> panelSupplier, Supplier<T[]> itemSupplier,
			Consumer<T> editOperation, Consumer<T> addOperation,
			Consumer<List<T>> delOperation, Runnable moveOperation) {
		prepareToolbar(panelSupplier, panelSupplier, itemSupplier, editOperation, addOperation, delOperation,
				moveOperation);
	}

	/**
	 * Creates the toolbar with the basic operations (if not yet existent).
	 *
	 * @param panelSupplierAdd  generates the panel on call for adding items
	 * @param panelSupplierEdit generates the panel on call for editing items
	 * @param itemSupplier      generates new item or items to the table and the respective panel
	 * @param editOperation     an operation to perform on successful edit of the items (e.g. update external
	 *                          reference lists)
	 * @param addOperation      an operation to perform on successful addition to the items (e.g. update
	 *                          external reference lists)
	 * @param delOperation      an operation to perform on successful deletion of the table items (e.g. update
	 *                          external reference lists)
	 * @see #toolbar()
	 */
	public void prepareToolbar(Supplier<Node> panelSupplierAdd, Supplier<Node> panelSupplierEdit,
			Supplier<T[]> itemSupplier, Consumer<T> editOperation, Consumer<T> addOperation,
			Consumer<List<T>> delOperation) {
		prepareToolbar(panelSupplierAdd, panelSupplierEdit, itemSupplier, editOperation, addOperation,
				delOperation, null);
	}

	/**
	 * Creates the toolbar with the basic operations (if not yet existent).
	 *
	 * @param panelSupplierAdd  generates the panel on call for adding items
	 * @param panelSupplierEdit generates the panel on call for editing items
	 * @param itemSupplier      generates new item or items to the table and the respective panel
	 * @param editOperation     an operation to perform on successful edit of the items (e.g. update external
	 *                          reference lists)
	 * @param addOperation      an operation to perform on successful addition to the items (e.g. update
	 *                          external reference lists)
	 * @param delOperation      an operation to perform on successful deletion of the table items (e.g. update
	 *                          external reference lists)
	 * @param moveOperation     an operation to perform on successful move of a table item (e.g. update
	 *                          external reference lists)
	 * @see #toolbar()
	 */
	public void prepareToolbar(Supplier<Node> panelSupplierAdd, Supplier<Node> panelSupplierEdit,
			Supplier<T[]> itemSupplier, Consumer<T> editOperation, Consumer<T> addOperation,
			Consumer<List<T>> delOperation, Runnable moveOperation) {
		// Button order is add, delete, edit, insert, up, down. The split button comes last, and
		// initAdditionalActions runs after it, so buttons added there land in front of it. Calling
		// this twice adds every button, menu entry and split button again.
		if (panelSupplierAdd != null) {
			addToolbarAction(addAction(panelSupplierAdd, itemSupplier, addOperation));
		}
		if (delOperation != null) {
			addToolbarAction(deleteAction(delOperation));
		}
		if (panelSupplierEdit != null) {
			addToolbarAction(editAction(panelSupplierEdit, editOperation));
		}
		if (moveOperation != null) {
			// The insert action exists only together with the move buttons and reuses the add
			// panel, item supplier and add operation.
			addToolbarAction(insAction(panelSupplierAdd, itemSupplier, addOperation));
			addMoveButtons(moveOperation);
		}
		addToolbarSeparator();
		addSplitMenuButton();
		initAdditionalActions();
	}

	/**
	 * Adds the move up and move down action for table items on the toolbar and context menu, followed by a
	 * separator in the context-menu.
	 *
	 * @param moveOperation an operation to perform on successful move of a table item (e.g. update external
	 *                      reference lists)
	 * @see #moveUpAction(Runnable)
	 * @see #moveDownAction(Runnable)
	 */
	public void addMoveButtons(Runnable moveOperation) {
		Action up = moveUpAction(() -> moveOperation.run());
		Action dn = moveDownAction(() -> moveOperation.run());
		// This context-menu separator follows the up and down entries, which the two action
		// factories have just added.
		spacerAction();
		addToolbarAction(up);
		addToolbarAction(dn);
	}

	/**
	 * Adds a button to the toolbar which is split, allowing access to multiple additional actions.
	 * Internally prepares a button showing the exporting to excel for current table view.
	 *
	 * @see #addSplitButtonAction(Action)
	 */
	public void addSplitMenuButton() {
		// excelAction also adds an export entry to the context menu. The main part of the split
		// button runs the same export, and its drop-down starts with refresh.
		XlsAction xls = excelAction();
		splitMenuButton = new SplitMenuButton();
		toolbar().getItems().add(splitMenuButton);
		splitMenuButton.setText(xls.getText());
		splitMenuButton.setTooltip(new Tooltip(xls.getLongText()));
		splitMenuButton.setGraphic(xls.getGraphic());
		splitMenuButton.setOnAction(e -> xls.handle(e));
		addSplitButtonAction(refreshAction());
	}

	/**
	 * Enables the possibility to init additional actions on the toolbar or context menu.
	 */
	public void initAdditionalActions() {
	}

	/**
	 * Adds a {@link Separator} to the {@link #toolbar()}.
	 */
	public void addToolbarSeparator() {
		toolbar().getItems().add(new Separator(Orientation.VERTICAL));
	}

	/**
	 * Adds an additional button with the given action on the {@link #toolbar()}.
	 */
	public void addToolbarAction(Action action) {
		Button b = FxField.createButton(action);
		// Once the split button exists, new buttons go just before it, so it stays the last
		// toolbar item.
		if (splitMenuButton != null) {
			int idx = toolbar().getItems().indexOf(splitMenuButton);
			toolbar().getItems().add(idx, b);
		} else {
			toolbar().getItems().add(b);
		}
	}

	/**
	 * Adds the given action into the {@link #splitMenuButton}.
	 *
	 * @see #addSplitMenuButton()
	 */
	public void addSplitButtonAction(Action action) {
		// Requires addSplitMenuButton to have run; the field is null before that.
		splitMenuButton.getItems().add(ActionUtils.createMenuItem(action));
	}

	/**
	 * Creates the edit method for an element already in the table. It is also triggered by a double click or
	 * the enter key.
	 *
	 * @param panelSupplier   generates the panel on call
	 * @param closingOperation an operation to perform on successful edit of the selected item
	 * @see #editSelection(Supplier, Consumer)
	 */
	public EditAction<T> editAction(Supplier<Node> panelSupplier, Consumer<T> closingOperation) {
		actionEdt = new EditAction<>(this, panelSupplier, closingOperation);
		// Enabled only while a row is selected.
		actionEdt.disabledProperty().bind(getSelectionModel().selectedItemProperty().isNull());
		MenuItem menu = ActionUtils.createMenuItem(actionEdt);
		contextMenu().getItems().add(menu);
		// setOnMouseClicked and setOnKeyPressed replace any handler set earlier on the table, so
		// only the last editAction call keeps double-click and Enter. Enter is consumed even when
		// no row is selected.
		table.setOnMouseClicked(event -> {
			if (event.getClickCount() == 2 && event.getButton() == MouseButton.PRIMARY) {
				event.consume();
				T selected = getSelectionModel().getSelectedItem();
				if (selected != null) {
					// The action is run with a null event, so its handling must not depend on one.
					actionEdt.handle(null);
				}
			}
		});
		table.setOnKeyPressed((e) -> {
			if (e.getCode().equals(KeyCode.ENTER)) {
				e.consume();
				T selected = getSelectionModel().getSelectedItem();
				if (selected != null) {
					actionEdt.handle(null);
				}
			}
		});
		return actionEdt;
	}

	/**
	 * Creates the add method for new elements to be inserted as last element into the table.
	 *
	 * @param panelSupplier    generates the panel on call
	 * @param itemSupplier     generates new item or items to the table and the respective panel
	 * @param closingOperation an operation to perform on successful insertion of the item (e.g. update
	 *                         external reference lists)
	 * @see #addSelection(Supplier, Supplier, Consumer, boolean)
	 */
	public AddAction<T> addAction(Supplier<Node> panelSupplier, Supplier<T[]> itemSupplier,
			Consumer<T> closingOperation) {
		actionAdd = new AddAction<>(this, panelSupplier, itemSupplier, closingOperation);
		MenuItem menu = ActionUtils.createMenuItem(actionAdd);
		contextMenu().getItems().add(menu);
		return actionAdd;
	}

	/**
	 * Creates the insert method for new elements to be included in the table at the position of the selected
	 * element.
	 *
	 * @param panelSupplier    generates the panel on call
	 * @param itemSupplier     generates new item or items to the table and the respective panel
	 * @param closingOperation an operation to perform on successful insertion of the item (e.g. update
	 *                         external reference lists)
	 * @see #addSelection(Supplier, Supplier, Consumer, boolean)
	 */
	public InsAction<T> insAction(Supplier<Node> panelSupplier, Supplier<T[]> itemSupplier,
			Consumer<T> closingOperation) {
		actionIns = new InsAction<>(this, panelSupplier, itemSupplier, closingOperation);
		MenuItem menu = ActionUtils.createMenuItem(actionIns);
		contextMenu().getItems().add(menu);
		return actionIns;
	}

	/**
	 * Creates the delete method for existing elements within the table.
	 *
	 * @param closingOperation an operation to perform on successful deletion of the selected items (e.g.
	 *                         update external reference lists)
	 * @see #deleteSelection(Consumer)
	 */
	public DelAction<T> deleteAction(Consumer<List<T>> closingOperation) {
		actionDel = new DelAction<>(this, closingOperation);
		actionDel.disabledProperty().bind(getSelectionModel().selectedItemProperty().isNull());
		MenuItem menu = ActionUtils.createMenuItem(actionDel);
		contextMenu().getItems().add(menu);
		return actionDel;
	}

	/**
	 * Creates the method to move up a selected element.
	 *
	 * @param closingOperation an operation to perform on successful moving of the item (e.g. update
	 *                         external reference lists)
	 * @see #moveUpSelection(Runnable)
	 */
	public UpAction<T> moveUpAction(Runnable closingOperation) {
		UpAction<T> action = new UpAction<>(this, closingOperation);
		action.disabledProperty().bind(getSelectionModel().selectedItemProperty().isNull());
		MenuItem menu = ActionUtils.createMenuItem(action);
		contextMenu().getItems().add(menu);
		return action;
	}

	/**
	 * Creates the method to move down a selected element.
	 *
	 * @param closingOperation an operation to perform on successful moving of the item (e.g. update
	 *                         external reference lists)
	 * @see #moveDownSelection(Runnable)
	 */
	public DownAction<T> moveDownAction(Runnable closingOperation) {
		DownAction<T> action = new DownAction<>(this, closingOperation);
		action.disabledProperty().bind(getSelectionModel().selectedItemProperty().isNull());
		MenuItem menu = ActionUtils.createMenuItem(action);
		contextMenu().getItems().add(menu);
		return action;
	}

	/**
	 * Creates the possibility to export the table into an excel-file.
	 */
	public XlsAction<T> excelAction() {
		XlsAction<T> action = new XlsAction<>(this);
		MenuItem menu = ActionUtils.createMenuItem(action);
		contextMenu().getItems().add(menu);
		return action;
	}

	/**
	 * Creates the possibility to refresh the list of elements within the table.
	 */
	public RefreshAction<T> refreshAction() {
		RefreshAction<T> action = new RefreshAction<>(this);
		MenuItem menu = ActionUtils.createMenuItem(action);
		contextMenu().getItems().add(menu);
		return action;
	}

	/**
	 * Adds a separator to the context menu only; the toolbar is not touched.
	 */
	public void spacerAction() {
		contextMenu().getItems().add(new SeparatorMenuItem());
	}

	/**
	 * Updates the current list of the table and returns the previous list. If sortable, the new list is
	 * wrapped in a sorted list bound to the comparator of the table.
	 *
	 * @param newList the list to bind to the table
	 * @param sortable if the list is sortable of not
	 * @return the previous list, could be null
	 */
	public ObservableList<T> bind(ObservableList<T> newList, boolean sortable) {
		if (sortable) {
			SortedList<T> sortedList = new SortedList<>(newList);
			// The comparator follows the table's, so clicking a column header reorders only the
			// view. The source list keeps its own order, and add, insert and move work on that
			// order.
			sortedList.comparatorProperty().bind(getTable().comparatorProperty());
			return bind(sortedList);
		} else {
			return bind(newList);
		}
	}

	/**
	 * Updates the current list of the table and returns the previous list. If a sorted or filtered list is
	 * passed in, its source list is kept for modifications, while the passed list is shown in the table.
	 *
	 * @param newList the list to bind to the table
	 * @return the previous list, could be null
	 */
	public ObservableList<T> bind(ObservableList<T> newList) {
		ObservableList<T> oldList = list;
		list = newList;
		// The table shows newList as given, but list must reach the modifiable source, because
		// SortedList and FilteredList reject add, remove and set. The three checks peel a
		// FilteredList, then a SortedList, then another FilteredList; any deeper wrapping stays in
		// list.
		if (list instanceof FilteredList) {
			list = ((FilteredList) list).getSource();
		}
		if (list instanceof SortedList) {
			list = ((SortedList) list).getSource();
		}
		if (list instanceof FilteredList) {
			list = ((FilteredList) list).getSource();
		}
		table.setItems(newList);
		table.refresh();
		return oldList;
	}

	/**
	 * Removes the current list from the table and returns the previous list.
	 *
	 * @return the previous list, could be <code>null</code>.
	 */
	public ObservableList<T> unbind() {
		// Clears the table; the add, remove and move helpers need a new bind before use.
		ObservableList<T> oldList = list;
		list = null;
		table.setItems(null);
		table.refresh();
		return oldList;
	}

	/**
	 * Returns a copy of the current selected items.
	 */
	private List<T> copySelectionList() {
		ObservableList<T> items = getSelectionModel().getSelectedItems();
		// A copy is needed because the selection model's list is live and changes as rows are
		// removed or deselected.
		List<T> copy = ListUtils.listSimple(items.size());
		copy.addAll(items);
		return copy;
	}

	/**
	 * Returns a copy of the current selected indices.
	 */
	private List<Integer> copySelectionIndices() {
		ObservableList<Integer> indices = getSelectionModel().getSelectedIndices();
		List<Integer> copy = ListUtils.listSimple(indices.size());
		copy.addAll(indices);
		return copy;
	}

	/**
	 * Saves the current selected table item data by invoking the consumer with the selected item.
	 *
	 * @param saveOperation an operation to perform, should only include information of data handling
	 * @see #editAction(Supplier, Consumer)
	 */
	public void saveSelection(Consumer<T> saveOperation) {
		T selected = getSelectionModel().getSelectedItem();
		if (selected != null && saveOperation != null) {
			saveOperation.accept(selected);
		}
	}

	/**
	 * Edits the current selected table item with all necessary steps. If some value has changed, the table is refreshed.
	 *
	 * @param panelSupplier   a supplier to generate the panel for editing the item
	 * @param closingOperation an operation to perform on successful modification of the item (e.g. update
	 *                         external reference lists)
	 */
	public void editSelection(Supplier<Node> panelSupplier, Consumer<T> closingOperation) {
		T selected = getSelectionModel().getSelectedItem();
		if (selected != null) {
			// The supplied panel must implement IBindable; otherwise this cast throws a
			// ClassCastException.
			@SuppressWarnings("unchecked")
			IBindable<T> bindable = (IBindable<T>) panelSupplier.get();
			// A fresh manager per dialog, so the dirty state reflects only this edit.
			FxManager manager = new FxManager(new DirtyHandler());
			Dialog<ButtonType> dlg = FxManager.createOkCancelDialog(manager, bindable, selected, "Edit", null, null);
			dlg.setResizable(true);
			if (dlg.showAndWait().get() == ButtonType.OK) {
				// Refresh and closingOperation run only when OK was pressed and a bound value
				// changed. An unchanged OK does nothing.
				if (manager.getUiHandler().isDialogDirtyOnClose()) {
					table.refresh();
					if (closingOperation != null) {
						closingOperation.accept(selected);
					}
				}
			}
		}
	}

	/**
	 * Adds the given item to the end of the table list.
	 *
	 * @param item new element to be added to the table list
	 */
	public void addHelper(T item) {
		// list is null until bind and after unbind, so the add and remove helpers need a bound
		// list.
		list.add(item);
	}

	/**
	 * Adds multiple items to the end of the list.
	 *
	 * @param items new elements to be included in the list
	 */
	public void addHelper(T... items) {
		list.addAll(items);
	}

	/**
	 * Removes the collection of elements from the table list.
	 *
	 * @param items elements to be removed from the table list
	 */
	public void remHelper(List<T> items) {
		list.removeAll(items);
	}

	/**
	 * Adds the given elements to the table; the length of the array is used to decide between adding a single
	 * element with a dialog or multiple elements directly.
	 *
	 * @param panelSupplier    used to generate the panel for adding elements
	 * @param itemSupplier     used to generate the new elements, length determines the number of elements to create
	 * @param closingOperation an operation to perform on successful insertion of the item (e.g. update
	 *                         external reference lists)
	 * @param insert           whether the new element should be inserted at the position of the current
	 *                         selected - <code>true</code> or appended at the end - <code>false</code>
	 */
	public void addSelection(Supplier<Node> panelSupplier, Supplier<T[]> itemSupplier, Consumer<T> closingOperation, boolean insert) {
		T[] items = itemSupplier.get();
		if (items != null) {
			int len = items.length;
			// A null array or one of length 0 adds nothing. Exactly one item opens a dialog, and
			// more are added without one.
			if (len == 1) {
				helperAddSelectionSingle(items, panelSupplier, itemSupplier, closingOperation, insert);
			} else if (len > 1) {
				helperAddSelectionMulti(items, panelSupplier, itemSupplier, closingOperation, insert);
			}
		}
	}

	/**
	 * Adds a single new element after it was confirmed in a dialog.
	 *
	 * @param items            newly created elements
	 * @param panelSupplier    supplier to generate the dialog-based editable panel
	 * @param itemSupplier     supplier to generate the new elements
	 * @param closingOperation closing operation on successful adding of element
	 * @param insert           whether to insert at the position of the current selection
	 */
	@SuppressWarnings("unchecked")
	protected void helperAddSelectionSingle(T[] items, Supplier<Node> panelSupplier, Supplier<T[]> itemSupplier,
											Consumer<T> closingOperation, boolean insert) {
		Node p = panelSupplier.get();
		// This overload takes no manager, so OK adds the item whether or not anything was edited.
		Dialog<ButtonType> dlg = FxManager.createOkCancelDialog((IBindable<T>) p, items[0], insert ? "Insert" : "Add", null, null);
		dlg.setResizable(true);
		if (dlg.showAndWait().get() == ButtonType.OK) {
			T sel = getSelectionModel().getSelectedItem();
			if (insert && sel != null) {
				// The position is looked up in the source list, so the new item goes in front of
				// the selected item there. If the selection is not in the source, the item is
				// appended.
				int idx = list.indexOf(sel);
				if (idx != -1) {
					list.add(idx, items[0]);
				} else {
					addHelper(items[0]);
				}
			} else {
				addHelper(items[0]);
			}
			getSelectionModel().clearSelection();
			// Selecting by item rather than by index finds the row wherever the view's sorting or
			// filtering puts it. scrollTo then brings it into sight.
			getSelectionModel().select(items[0]);
			getTable().scrollTo(items[0]);
			if (closingOperation != null) {
				closingOperation.accept(items[0]);
			}
		}
	}

	/**
	 * Adds multiple new elements without a dialog.
	 *
	 * @param items            newly created elements
	 * @param panelSupplier    supplier to generate the dialog-based editable panel
	 * @param itemSupplier     supplier to generate the new elements
	 * @param closingOperation closing operation on successful adding of element
	 * @param insert           whether to insert at the position of the current selection
	 */
	protected void helperAddSelectionMulti(T[] items, Supplier<Node> panelSupplier, Supplier<T[]> itemSupplier,
										   Consumer<T> closingOperation, boolean insert) {
		T sel = getSelectionModel().getSelectedItem();
		if (insert && sel != null) {
			int idx = list.indexOf(sel);
			if (idx != -1) {
				// The items keep their array order and start at the selected item's former
				// position, which pushes that item down by items.length.
				list.addAll(idx, Arrays.asList(items));
			} else {
				addHelper(items);
			}
		} else {
			addHelper(items);
		}
		getSelectionModel().clearSelection();
		// Only the first new item is selected, and closingOperation runs once per item in array
		// order.
		getSelectionModel().select(items[0]);
		getTable().scrollTo(items[0]);
		if (closingOperation != null) {
			for (T i : items) {
				closingOperation.accept(i);
			}
		}
	}

	/**
	 * Deletes all currently selected items.
	 *
	 * @param closingOperation closing operation on successful deletion of element
	 */
	public void deleteSelection(Consumer<List<T>> closingOperation) {
		// The copy is taken first because removing rows changes the live selection list;
		// closingOperation receives the copy. removeAll drops every element equal to a selected
		// one, duplicates included.
		List<T> selection = copySelectionList();
		// With an empty selection this still asks and shows 0 item(s), although the delete action
		// is disabled in that state.
		if (FxNotify.confirm("Delete", "Do you really want to delete " + selection.size() + " item(s)?")) {
			remHelper(selection);
			if (closingOperation != null) {
				closingOperation.accept(selection);
			}
		}
	}

	/**
	 * Moves the selected items up by one position. Inverse operation to {@link #moveDownSelection(Runnable)}.
	 *
	 * @param closingOperation closing operation on successful moving up of element
	 */
	public void moveUpSelection(Runnable closingOperation) {
		// Locks on the source list, not the displayed one. The list must be bound, because
		// synchronizing on null throws. Row indices read from the table are applied to the source
		// list, so the displayed order must match the source order for rows to move as shown.
		synchronized (list) {
			// The indices are copied first because clearing the selection empties the live index
			// list.
			List<Integer> items = copySelectionIndices();
			if (!items.isEmpty()) {
				getSelectionModel().clearSelection();
				Collections.sort(items);
				// Ascending order keeps a block of adjacent selected rows together. With rows 2
				// and 3 selected, 2 swaps with 1, then 3 swaps with the item now at 2, leaving the
				// block at 1 and 2. Row 0 cannot move up, nor can a selected row right below one
				// that stayed; such rows stay where they are, selected.
				int blocked = -1;
				List<Integer> targets = ListUtils.listSimple(items.size());
				for (int idx : items) {
					if (idx - 1 > blocked) {
						Collections.swap(list, idx, idx - 1);
						targets.add(idx - 1);
					} else {
						blocked = idx;
						targets.add(idx);
					}
				}
				for (int idx : targets) {
					getSelectionModel().select(idx);
				}
			}
			// Runs even when no row was selected, unlike moveDownSelection.
			if (closingOperation != null) {
				closingOperation.run();
			}
		}
	}

	/**
	 * Moves the selected items down by one position. Inverse operation to {@link #moveUpSelection(Runnable)}.
	 *
	 * @param closingOperation closing operation on successful moving down of element
	 */
	public void moveDownSelection(Runnable closingOperation) {
		synchronized (list) {
			List<Integer> items = copySelectionIndices();
			if (!items.isEmpty()) {
				Collections.sort(items);
				// Descending order mirrors moveUpSelection. With 5 rows and rows 2 and 3 selected,
				// 3 swaps with 4 first, then 2 with 3, leaving the block at 3 and 4. The last row
				// cannot move down, nor can a selected row right above one that stayed; such rows
				// stay where they are, selected.
				Collections.reverse(items);
				getSelectionModel().clearSelection();
				int blocked = list.size();
				List<Integer> targets = ListUtils.listSimple(items.size());
				for (int idx : items) {
					if (idx + 1 < blocked) {
						Collections.swap(list, idx, idx + 1);
						targets.add(idx + 1);
					} else {
						blocked = idx;
						targets.add(idx);
					}
				}
				for (int idx : targets) {
					getSelectionModel().select(idx);
				}
				// Runs only when at least one row was selected.
				if (closingOperation != null) {
					closingOperation.run();
				}
			}
		}
	}

	/**
	 * Adds a column with the given label, without a value factory.
	 */
	public TableColumn<T, ?> addColumn(final String label) {
		TableColumn<T, String> col = new TableColumn<>(label);
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, showing the named property.
	 */
	public TableColumn<T, ?> addColumn(final String label, final String propertyName) {
		TableColumn<T, ?> col = new TableColumn<>(label);
		col.setCellValueFactory(new PropertyValueFactory<>(propertyName));
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label and relative width, showing the named property.
	 */
	public TableColumn<T, ?> addColumn(final String label, final String propertyName, int width) {
		TableColumn<T, ?> col = new TableColumn<>(label);
		// Weights below 1, such as the -1 passed by the shorter overloads, become 1, so the
		// following check always passes.
		width = Math.max(1, width);
		if (width > 0) {
			// The cast to float happens before the multiply, so a weight of 3 gives about 6.44e9
			// instead of an int overflow. The constrained resize policy then sizes the columns
			// relative to these max widths, e.g. weights 1 and 3 split the space about 1:3.
			col.setMaxWidth((float) Integer.MAX_VALUE * width);
		}
		col.setCellValueFactory(new PropertyValueFactory<>(propertyName));
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, as simple string using a return value.
	 */
	public TableColumn<T, ?> addColumn(final String label, final Function<T, ObservableStringValue> conversion) {
		TableColumn<T, String> col = new TableColumn<>(label);
		col.setCellValueFactory(p -> conversion.apply(p.getValue()));
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, as simple number value.
	 */
	public TableColumn<T, ?> addNumber(final String label, final Function<T, ObservableNumberValue> conversion) {
		TableColumn<T, Number> col = new TableColumn<>(label);
		col.setCellValueFactory(p -> conversion.apply(p.getValue()));
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, uses simple object property shown as string.
	 */
	public TableColumn<T, ?> addObject(final String label, final Function<T, ReadOnlyObjectProperty<?>> conversion) {
		TableColumn<T, String> col = new TableColumn<>(label);
		col.setCellValueFactory(cellValueFactory(conversion));
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, uses simple number property.
	 */
	public TableColumn<T, Number> addColumn(final String label, final ColumnFormatter<T, Number> formatter,
			final Function<T, ObservableValue<Number>> conversion) {
		return addColumn(label, formatter, conversion, -1);
	}

	/**
	 * Adds a column with the given label and relative width, uses simple number property.
	 */
	@SuppressWarnings("unchecked")
	public TableColumn<T, Number> addColumn(final String label, final ColumnFormatter<T, Number> formatter,
			final Function<T, ObservableValue<Number>> conversion, int width) {
		TableColumn<T, Number> col = new TableColumn<>(label);
		width = Math.max(1, width);
		if (width > 0) {
			col.setMaxWidth((float) Integer.MAX_VALUE * width);
		}
		col.setCellValueFactory(cellValueFactory2(conversion));
		col.setCellFactory(formatter);
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with monetary amount formatted with {@link FormatHelper#DECIMAL2}, uses number property.
	 */
	@SuppressWarnings("unchecked")
	public TableColumn<T, BigDecimal> addMoney(final String label, final Function<T, ObservableValue<BigDecimal>> conversion) {
		ColumnFormatter<T, BigDecimal> f = new ColumnFormatter<>(FormatHelper.DECIMAL2);
		return addColumn2(label, f, conversion, -1);
	}

	@SuppressWarnings("unchecked")
	public TableColumn<T, BigDecimal> addBigDecimal(final String label, final Function<T, ObservableValue<BigDecimal>> conversion,
			DecimalFormat formatter) {
		ColumnFormatter<T, BigDecimal> f = new ColumnFormatter<>(formatter);
		return addColumn2(label, f, conversion, -1);
	}

	/**
	 * Adds a column with the given label, formatted with {@link FormatHelper#INTEGER}.
	 */
	@SuppressWarnings("unchecked")
	public TableColumn<T, ?> addInteger(final String label, final Function<T, ObservableValue<?>> conversion) {
		ColumnFormatter<T, Integer> f = new ColumnFormatter<>(FormatHelper.INTEGER);
		TableColumn<T, Integer> col = new TableColumn<>(label);
		// The cast is unchecked, so the conversion must yield Integer values for the formatter.
		col.setCellValueFactory(p -> (ObservableValue<Integer>) conversion.apply(p.getValue()));
		col.setCellFactory(f);
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, uses valid object property; invalid values are not shown.
	 */
	public TableColumn<T, String> addValid(final String label, final Function<T, ObjectProperty<? extends IValid>> conversion) {
		TableColumn<T, String> col = new TableColumn<>(label);
		col.setCellValueFactory(p -> {
			ObjectProperty<? extends IValid> prop = conversion.apply(p.getValue());
			// Validity is checked when the cell fetches its value. A null result leaves the cell
			// blank; otherwise the text follows the property through asString.
			return prop.get() != null && prop.get().isValid() ? prop.asString() : null;
		});
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, uses datetime property.
	 */
	@SuppressWarnings("unchecked")
	public TableColumn<T, ?> addDateTime(final String label, final Function<T, ObservableValue<LocalDateTime>> conversion) {
		TableColumn<T, LocalDateTime> col = new TableColumn<>(label);
		col.setCellValueFactory(p -> conversion.apply(p.getValue()));
		col.setCellFactory(c -> {
			return new TableCell<T, LocalDateTime>() {
				@Override
				protected void updateItem(LocalDateTime item, boolean empty) {
					// super comes first and empty rows get their text cleared, because cells are
					// reused for other rows while scrolling.
					super.updateItem(item, empty);
					if (item != null && !empty) {
						setText(FormatHelper.DATE_TIME.format(DateUtils.toDate(item)));
					} else {
						setText(null);
					}
				}
			};
		});
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, uses date property.
	 */
	@SuppressWarnings("unchecked")
	public TableColumn<T, ?> addDate(final String label, final Function<T, ObservableValue<LocalDate>> conversion) {
		TableColumn<T, LocalDate> col = new TableColumn<>(label);
		col.setCellValueFactory(p -> conversion.apply(p.getValue()));
		col.setCellFactory(c -> {
			return new TableCell<T, LocalDate>() {
				@Override
				protected void updateItem(LocalDate item, boolean empty) {
					super.updateItem(item, empty);
					if (item != null && !empty) {
						setText(FormatHelper.DATE_ISO.format(DateUtils.toDate(item)));
					} else {
						setText(null);
					}
				}
			};
		});
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, uses BigDecimal item.
	 */
	public TableColumn<T, BigDecimal> addColumn2(final String label, final ColumnFormatter<T, BigDecimal> formatter,
			final Function<T, ObservableValue<BigDecimal>> conversion) {
		return addColumn2(label, formatter, conversion, -1);
	}

	/**
	 * Adds a column with the given label, uses BigDecimal item.
	 */
	@SuppressWarnings("unchecked")
	public TableColumn<T, BigDecimal> addColumn2(final String label, final ColumnFormatter<T, BigDecimal> formatter,
			final Function<T, ObservableValue<BigDecimal>> conversion, int width) {
		TableColumn<T, BigDecimal> col = new TableColumn<>(label);
		// The relative width, as in addColumn(..., width).
		width = Math.max(1, width);
		col.setMaxWidth((float) Integer.MAX_VALUE * width);
		col.setCellValueFactory(cellValueFactory2(conversion));
		col.setCellFactory(formatter);
		table.getColumns().add(col);
		return col;
	}

	/**
	 * Adds a column with the given label, showing a boolean item as check box.
	 *
	 * @param label The label of the column
	 * @param conversion to receive the boolean property
	 * @return the column
	 */
	public TableColumn<T, Boolean> addBool(final String label, final Function<T, ObservableValue<Boolean>> conversion) {
		TableColumn<T, Boolean> col = new TableColumn<>(label);
		getTable().getColumns().add(col);
		// The check box shows the value's state. A change writes back only to a writable Boolean
		// property, and only while the table and column are editable.
		col.setCellFactory(CheckBoxTableCell.forTableColumn(col));
		col.setCellValueFactory(p -> conversion.apply(p.getValue()));
		return col;
	}

	private Callback<TableColumn.CellDataFeatures<T, String>, ObservableValue<String>> cellValueFactory(
			Function<T, ReadOnlyObjectProperty<?>> conversion) {
		return p -> {
			ReadOnlyObjectProperty<?> v = conversion.apply(p.getValue());
			// A null value gives a blank cell instead of the text that asString would produce for
			// it.
			if (v.getValue() != null) {
				return v.asString();
			} else {
				return null;
			}
		};
	}

	private <T, V extends Number> Callback<TableColumn.CellDataFeatures<T, V>, ObservableValue<V>> cellValueFactory2(Function<T, ObservableValue<V>> conversion) {
		// The result is passed through unchanged. Unlike cellValueFactory, null values are left to
		// the cell factory.
		return p -> conversion.apply(p.getValue());
	}

	/**
	 * Formats the given column to be aligned right.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColAligneRight(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-align-right");
	}

	/**
	 * Formats the given column to be aligned top right.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColAligneTopRight(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-align-top-right");
	}

	/**
	 * Formats the given column to be aligned centered.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColAligneCenter(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-align-center");
	}

	/**
	 * Formats the given column to have red text, for warnings or confirmation.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColImportantRed(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-important-red");
	}

	/**
	 * Formats the given column to have green text, for warnings or confirmation.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColImportantGreen(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-important-green");
	}

	/**
	 * Formats the given column to have black text in bold, for warnings or confirmation.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColBold(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-important-black");
	}

	/**
	 * Formats the given column to have blue text, for warnings or confirmation.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColBlue(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-blue");
	}

	/**
	 * Formats the given column to be aligned top left.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColTopLeft(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-align-top-left");
	}

	/**
	 * Formats the given column to be aligned top right.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColTopRight(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-align-top-right");
	}

	/**
	 * Formats the given column to be aligned top center.
	 *
	 * @param col the column number, 0-based
	 */
	public void formatColTopCenter(int col) {
		((TableColumn<?, ?>) table.getColumns().get(col)).getStyleClass().add("col-align-top-center");
	}

	/**
	 * Sets the relative width of the given column, used by the constrained resize policy of the table.
	 *
	 * @param col   the column number, 0-based
	 * @param width the desired width relative to the other columns
	 */
	public void formatWidth(int col, int width) {
		((TableColumn<?, ?>) table.getColumns().get(col)).setMaxWidth((float) Integer.MAX_VALUE * width);
	}

	/**
	 * Sets the relative widths of the first columns, used by the constrained resize policy of the table.
	 *
	 * @param widths the desired widths relative to each other, in column order
	 */
	public void formatWidths(int... widths) {
		// Widths map to columns from index 0. More widths than columns throws
		// IndexOutOfBoundsException, and extra columns keep their widths. Each weight is
		// multiplied as a float, e.g. 2 gives about 4.29e9.
		for (int i = 0; i < widths.length; i++) {
			((TableColumn<?, ?>) table.getColumns().get(i)).setMaxWidth((float) Integer.MAX_VALUE * widths[i]);
		}
	}

	/**
	 * Returns normal on the first hit and !normal when nothing matches, so a negated search hides
	 * rows that contain the text. search must already be lowercase; only the candidate texts are
	 * lowercased here.
	 */
	private boolean filter(T item, String search, boolean normal) {
		// Export data is searched first when a subclass provides it. Such a subclass must also
		// return a non-null array from createExcelExportData, since it is iterated directly.
		if (providesExcelExportData()) {
			Object[] objs = createExcelExportData(item);
			for (Object o : objs) {
				if (o != null && o.toString().toLowerCase().contains(search)) {
					return normal;
				}
			}
		}
		// Every public no-argument method whose name ends in Property and whose return type name
		// contains property is inspected, e.g. nameProperty() returning StringProperty. Its result
		// is treated as a ReadOnlyProperty.
		for (Method method : item.getClass().getMethods()) {
			String name = method.getName();
			if (method.getParameterCount() == 0 && name.endsWith("Property")) {
				try {
					Type returnType = method.getReturnType();
					if (!returnType.getTypeName().toLowerCase().contains("property")) {
						continue;
					}
					ReadOnlyProperty<?> property = (ReadOnlyProperty<?>) method.invoke(item);
					if (property == null) {
						continue;
					}
					String txt = Tool.toString(property.getValue(), "").toLowerCase();
					if (txt.contains(search)) {
						return normal;
					}
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					// A failing getter is logged and skipped, so one property does not stop the
					// search through the others.
					log.error("Exception in text-search: {}", e.getMessage());
				}
			}
		}
		return !normal;
	}

	/**
	 * Matches the passed search string with the element in the table. Use standard names for properties for auto
	 * match; the excel export data is searched as well, if provided. A leading "!" negates the search.
	 *
	 * @param item       the element to be matched
	 * @param searchText the current text to match the item
	 * @return <code>true</code> if matches, <code>false</code> otherwise
	 */
	public boolean matches(T item, String searchText) {
		// Lowercasing here pairs with the lowercasing of each candidate text, which makes the
		// match case-insensitive. An empty text matches every item.
		String search = searchText.toLowerCase();
		if (Tool.isNotEmpty(search)) {
			boolean normal = true;
			// A leading ! inverts the result: "!abc" keeps only rows where no searched text
			// contains abc. A lone ! leaves an empty search that every inspected text contains, so
			// rows with at least one inspected value are hidden.
			if (search.startsWith("!")) {
				search = search.substring(1);
				normal = false;
			}
			return filter(item, search, normal);
		}
		return true;
	}

	/**
	 * Indicates whether the current data provides the option to export the data to excel file.
	 */
	public boolean providesExcelExportData() {
		// Subclasses returning true must also override createExcelExportData, because filter
		// iterates its result without a null check.
		return false;
	}

	/**
	 * Creates the array of the header row for the excel export.
	 */
	public Object[] createExcelExportHeader() {
		return null;
	}

	/**
	 * Creates the array of the data row for the excel export.
	 */
	public Object[] createExcelExportData(T item) {
		return null;
	}

	/**
	 * Returns the table of the wrapper.
	 */
	public TableView<T> getTable() {
		return table;
	}

	/**
	 * Returns the toolbar of the wrapper.
	 */
	public ToolBar getToolbar() {
		return toolbar;
	}

	/**
	 * Return the split menu button.
	 */
	public SplitMenuButton getSplitMenuButton() {
		return splitMenuButton;
	}

	/**
	 * Returns the title of the wrapper.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the list of the wrapper.
	 */
	public ObservableList<T> getList() {
		return list;
	}

	/**
	 * Returns the add action of the wrapper.
	 */
	public AddAction<T> getActionAdd() {
		return actionAdd;
	}

	/**
	 * Returns the insert action of the wrapper.
	 */
	public InsAction<T> getActionIns() {
		return actionIns;
	}

	/**
	 * Returns the edit action of the wrapper.
	 */
	public EditAction<T> getActionEdt() {
		return actionEdt;
	}

	/**
	 * Returns the delete action of the wrapper.
	 */
	public DelAction<T> getActionDel() {
		return actionDel;
	}
}
