/*
 * Model contract for a keyed entry: a key string and a tag string, each with getter, setter and
 * property.
 */
package ch.aldeno.document;

import ch.aldeno.beans.IPropertySupport;

import javafx.beans.property.StringProperty;

public interface IKey extends IPropertySupport {

	String getTag();
	
	void setTag(String tag);
	
	StringProperty tagProperty();

	String getKey();
	
	void setKey(String key);
	
	StringProperty keyProperty();
	
}
