/*
 * Abstract document that adds a user-defined tag string, exposed as a property. getTag and setTag
 * go through tagProperty, whose setWrapped stores the field and reports the change under PROP_TAG
 * through fire. Each instance keeps its own PropertyChangeSupport, which stays null until
 * createPropertyChangeSupport is called.
 */
package ch.aldeno.document;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.StringPropertyImpl;
import ch.aldeno.validation.Severity;
import ch.aldeno.validation.impl.NotNull;

import java.beans.PropertyChangeSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends the base document by a tag field for additional information.
 * This is useful to display additional user defined information about a document.
 */
public abstract class ExtendedDocument<T extends IPropertySupport> extends BaseDocument<T> {

	public static final String PROP_TAG = "tag";
	private static final boolean dummy = Fx.initializePlatform();
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	private static final Logger log = LoggerFactory.getLogger(ExtendedDocument.class);

	private final transient StringPropertyImpl tagProperty = new TagPropertyImpl();
	/**
	 * Marked for a not-null check at warning severity; as a transient field it is left out of
	 * serialization.
	 */
	@NotNull(severity = Severity.Warning)
	private transient String tag;

	public ExtendedDocument() {
		super(true);
	}

	@Override
	public String getTag() {
		return tagProperty.get();
	}

	@Override
	public void setTag(String value) {
		tagProperty.set(value);
	}

	@Override
	public StringPropertyImpl tagProperty() {
		return tagProperty;
	}

	@Override
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	@Override
	public void createPropertyChangeSupport() {
		// Replaces any earlier instance; the volatile field lets other threads see the new one.
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	private class TagPropertyImpl extends StringPropertyImpl {

		@Override
		public String getName() {
			return PROP_TAG;
		}

		public String getWrapped() {
			return tag;
		}

		/**
		 * The field is assigned before fire, so listeners read the new tag.
		 */
		public void setWrapped(String value) {
			final String oldValue = tag;
			tag = value;
			fire(PROP_TAG, oldValue, tag);
		}

		@Override
		public Object getBean() {
			return ExtendedDocument.this;
		}

	}
}
