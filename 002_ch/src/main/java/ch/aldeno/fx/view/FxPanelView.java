/*
 * View whose selection node is an edit form bound through its own FxManager with a separate dirty
 * handler. Selecting a row unbinds the form and binds it to the new item. A nonzero change
 * reported by the form, and every toolbar add, edit, delete or move, runs update(), which marks
 * the main manager and the selected TableItem dirty and refreshes the table on a later FX pulse.
 */
package ch.aldeno.fx.view;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.app.BaseApplication;
import ch.aldeno.fx.handlers.DirtyHandler;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.panels.IBindable;
import ch.aldeno.table.TableItem;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View with forms at the selection side.
 * @param <ITEM> Item
 */
@SuppressWarnings("restriction")
public abstract class FxPanelView<CONTAINER extends IPropertySupport, ITEM extends IPropertySupport>
extends FxBaseView<CONTAINER, ITEM> {

	private static final Logger log = LoggerFactory.getLogger(FxPanelView.class);

	// separate dirty handler for selection manager
	private final FxManager selectionManager = new FxManager(new DirtyHandler());
	
	public FxPanelView(BaseApplication app, ViewData data) {
		super(app, data);
		
		// dirty handler to update table
		selectionManager.getUiHandler().getDirtyHandler().changeProperty().addListener(
				(ChangeListener<Number>) (observable, oldValue, newValue) -> {
					
				// Only nonzero counts trigger an update; a change back to 0 is ignored.
				if (newValue != null && newValue.intValue() != 0) {
					update();
				}
			});
				
		// ADD and EDIT panels and new items come from the subclass; when deletion is prevented or
		// the move button is hidden, null is passed in place of that callback.
		getMainTable().prepareToolbar(
			() -> createSelectionNode(PanelType.ADD ),
			() -> createSelectionNode(PanelType.EDIT),
			this::createItems,
			(i) -> editOperation(i),
			(i) -> addOperation(i),
			data.isPreventDeletion() ? null : (l) -> deleteOperation(l),
			data.isShowMoveButton() ? (() -> moveOperation()) : null);
			
		if (getSelectionNode() instanceof IBindable) {
			this.selectionManager.getPanels().add((IBindable<?>) getSelectionNode());
		}
		
		getStyleClass().add("panel-view");
		
		// Shares the main manager's change object with the selection manager when one is set.
		if (getManager().getChange() != null) {
			this.selectionManager.setChange(getManager().getChange());
		}		
	}
	
	@SuppressWarnings("unchecked")
	public void makeDirty() {
		
		getManager().makeDirty();
		
		ITEM item = (ITEM) selectionManager.getModel();
		if (item instanceof TableItem) {
			((TableItem)item).setDirty(true);
		}
	}
	
	// bind the selection panel to the list
	@Override
	protected void select(ITEM oldItem, ITEM newItem) { 
		// The form is unbound from the old item first, then bound to the new one, or to null.
		selectionManager.unbind(false);
		selectionManager.bind(newItem);
		
		if (getSelectionNode() != null) {
			getSelectionNode().setDisable(newItem == null);
		}
	}
	
	private void editOperation(ITEM i) {
		update();
	}
	
	private void addOperation(ITEM i) {
		update();
	}
	
	private void deleteOperation(List<ITEM> list) {
		update();
	}
	
	private void moveOperation() {
		update();
	}

	private void update() {
		
		makeDirty();
		
		Platform.runLater(() -> getMainTable().getTable().refresh());
	}
	
	public FxManager getSelectionManager() {
		return selectionManager;
	}
}
