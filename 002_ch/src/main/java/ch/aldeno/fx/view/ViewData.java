/*
 * Immutable options for a view: the item name used as its title and in the filter prompt, plus
 * flags for the move button, the selection panel and deletion. Shorter constructors set the
 * omitted flags to false.
 */
package ch.aldeno.fx.view;

public class ViewData {
	private final String itemText;
	/**
	 * When false, FxPanelView passes no move callback to the toolbar.
	 */
	private final boolean showMoveButton;
	/**
	 * When true, FxBaseView builds no selection node.
	 */
	private final boolean hideSelectionPanel;
	private final boolean preventDeletion;
	
	// most generic constructor
	public ViewData(String itemText, boolean showMoveButton, boolean hideSelectionPanel, boolean preventDeletion) {
		this.itemText = itemText;
		this.showMoveButton = showMoveButton;
		this.hideSelectionPanel = hideSelectionPanel;
		this.preventDeletion = preventDeletion;
	}
	
	// no prevent deletion
	public ViewData(String itemText, boolean showMoveButton, boolean hideSelectionPanel) {
		this.itemText = itemText;
		this.showMoveButton = showMoveButton;
		this.hideSelectionPanel = hideSelectionPanel;
		this.preventDeletion = false;
	}

	// no hide selection panel, no prevent deletion
	public ViewData(String itemText, boolean showMoveButton) {
		this.itemText = itemText;
		this.showMoveButton = showMoveButton;
		this.hideSelectionPanel = false;
		this.preventDeletion = false;
	}
	
	public String getItemText() { return itemText; }
	public boolean isShowMoveButton() { return showMoveButton; } 
	public boolean isHideSelectionPanel() { return hideSelectionPanel; } 
	public boolean isPreventDeletion() { return preventDeletion; } 
}
