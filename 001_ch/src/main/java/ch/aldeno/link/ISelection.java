package ch.aldeno.link;

/***
* This Interface marks a object to hold a unique Id
*/
public interface ISelection {	
	/**
	 * Link calls equals on this value for every list entry, so it must not return null.
	 */
	public String getId();
}
