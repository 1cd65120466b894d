/*
 * Placeholder document with no model: createModel and internalLoad both return null, so hasModel
 * is false and BaseDocument.save skips the write. It reports type "Invalid", extension "xxx" and
 * an error icon, and keeps its own tag and change-support fields like the other documents.
 */
package ch.aldeno.document;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.StringPropertyImpl;

import java.beans.PropertyChangeSupport;
import java.io.File;

import javafx.scene.image.Image;

import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * Raw BaseDocument, so the hooks take and return IPropertySupport, the bound of T.
 */
public class DocInvalid extends BaseDocument {

	 /**
	  * Declared before ICON16, so the platform call runs first during class initialization.
	  */
	 private final static boolean dummy = Fx.initializePlatform();

	public DocInvalid() {
		super(false);
	}

	@Override
	protected void internalSave(IPropertySupport model, File f, String pass) throws Exception {
	}

	@Override
	protected IPropertySupport internalLoad(File f, String pass) throws Exception {
		// load then sets the model to null and refreshes the change state.
		return null;
	}

	@Override
	protected IPropertySupport createModel() {
		return null;
	}

	@Override
	public String getFileExtension() {
		return "xxx";
	}

	@Override
	public String getFileType() {
		return "Invalid";
	}

	@Override
	public int getVersion() {
		return 1;
	}

	/* TAG */

	@Override
	public String getTag() {
		return tagProperty.get();
	}

	@Override
	public void setTag(String v) {
		tagProperty.set(v);
	}
	
	public final static String PROP_TAG = "tag";

	private transient String tag = "";

	private final transient @Getter @Accessors(fluent = true) StringPropertyImpl tagProperty = new StringPropertyImpl() {

		@Override
		public String getWrapped() {
			return tag;
		}

		@Override
		public void setWrapped(String v) {
			String old = tag;
			tag = v;
			fire(PROP_TAG, old, tag);
		}

		@Override
		public Object getBean() {
			return DocInvalid.this;
		}

		@Override
		public String getName() {
			return PROP_TAG;
		}
	};

	/* Icon */

	public static final Image ICON16 = new Image("icons/points/error.png");

	public Image getIcon16() {
		return ICON16;
	}

	/* Property Change */

	private transient volatile PropertyChangeSupport propertyChangeSupport;

	@Override
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	@Override
	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
}
