/*
 * Document for a directory whose model is one DocList created in the constructor and kept for the
 * object's life. Loading points that list at the directory through DocRegistry.fileToRes, and
 * createModel detaches it by clearing its repository; both return the same instance, so the model
 * and the children come from one list. Saving writes nothing.
 */
package ch.aldeno.document;

import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.StringPropertyImpl;

import java.beans.PropertyChangeSupport;
import java.io.File;

import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.collections.ObservableList;

import lombok.Getter;
import lombok.experimental.Accessors;

public class DirDoc extends BaseDocument<DocList> {

	private final static boolean dummy = Fx.initializePlatform();

	private final DocList list;

	public DirDoc() {
		// Starts with no model; load or clear supplies one.
		super(false);
		list = new DocList(false);
	}

	public DirDoc(boolean dynamicUpdates) {
		super(false);
		list = new DocList(dynamicUpdates);
	}

	@Override
	protected void internalSave(DocList model, File f, String pass) throws Exception {
	}

	@Override
	protected DocList internalLoad(File f, String pass) throws Exception {
		list.intiRepositoryBlocked(DocRegistry.fileToRes(f));
		// The same object as before, so setModel in load may receive the current model again.
		return list;
	}

	@Override
	protected DocList createModel() {
		list.setRepository(null);
		return list;
	}

	@Override
	public String getFileExtension() {
		return "";
	}

	@Override
	public String getFileType() {
		return "Directory";
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public ObservableList<? extends IDocument> getChildren() {
		return list.getList();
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
	

	/**
	 * Starts empty, but clear sets it to null through setTag.
	 */
	private String tag = "";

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
			return DirDoc.this;
		}

		@Override
		public String getName() {
			return PROP_TAG;
		}
	};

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

	/* LIST */

	private final transient @Getter @Accessors(fluent = true) ReadOnlyObjectPropertyBase<DocList> listProperty = new ReadOnlyObjectPropertyBase<>() {

		@Override
		public DocList get() {
			return list;

		}

		@Override
		public Object getBean() {
			return DirDoc.this;
		}

		@Override
		public String getName() {
			return PROP_LIST;
		}
	};

	public DocList getList() {
		return listProperty.get();
	}
	
	public final static String PROP_LIST = "list";
}
