/*
 * Mode a panel is built for: viewing, editing or adding items.
 */
package ch.aldeno.fx.view;

public enum PanelType {
	VIEW,
	EDIT,
	ADD;
	
	public boolean isNew() {
		return (this == ADD);
	}
	public boolean isView() {
		return (this == VIEW);
	}
}
