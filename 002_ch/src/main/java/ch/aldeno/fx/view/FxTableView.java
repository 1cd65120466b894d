package ch.aldeno.fx.view;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.app.BaseApplication;
import ch.aldeno.fx.table.FxTable;

import javafx.collections.ObservableList;
import javafx.scene.Node;

// Show the sub items of the selected item in a detail table
public abstract class FxTableView<CONTAINER extends IPropertySupport, ITEM extends IPropertySupport, SUBITEM extends IPropertySupport>
extends FxBaseView<CONTAINER, ITEM> {

	// mandatory creation methods
	protected abstract FxTable<SUBITEM> createDetailTable(PanelType type);
	protected abstract ObservableList<SUBITEM> listFromItem(ITEM item);	
	
	public FxTableView(BaseApplication app, ViewData data) {
		super(app, data);
	}
	
	/**
	 * The detail table is the selection node. select() casts it back, so createDetailTable must
	 * return an FxTable.
	 */
	@Override
	protected Node createSelectionNode(PanelType type) {
		return createDetailTable(type);
	}

	@Override
	protected Node createMasterNode() {
		return null; // default, no master node
	}

	// bind the selection panel to the list
	@Override
	protected void select(ITEM oldItem, ITEM newItem) {
		
		if (getSelectionNode() != null) {

			getSelectionNode().setDisable(newItem == null);
			// listFromItem also receives null when the selection is cleared, so it must accept
			// null.
			ObservableList<SUBITEM> list = listFromItem(newItem);

			@SuppressWarnings("unchecked")
			FxTable<SUBITEM> table = (FxTable<SUBITEM>) getSelectionNode();
			table.bind(list);
		}
	}
}
