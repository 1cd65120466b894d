package ch.aldeno.link;

import javafx.collections.ObservableList;

/**
 * This interface marks a class in a class hierarchy.
 * It's basically a ObjectList of all children of the parent class.
 */
public interface IChoice<T extends ISelection> {
	
	public ObservableList<T> getList();
	/**
	 * The element Link falls back to when its id matches no list entry or it is given null.
	 */
	public T getUnknown();


}
