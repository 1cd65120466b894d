/*
 * Base for a document that pairs a model of type T with a backing file and a Change tracker. load
 * and save use the current file and hand the real I/O to the subclass hooks internalLoad and
 * internalSave, wrapping any failure in an IOException. A successful load replaces the model
 * through setModel and then calls change.refresh, and a successful save resets the tracker with
 * makeClean. Model and file sit in plain fields behind property objects whose setters pass old and
 * new values to fire, and the Change instance is created once and never replaced.
 */
package ch.aldeno.document;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import lombok.Getter;
import lombok.experimental.Accessors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDocument<T extends IPropertySupport> implements IPropertySupport, IDocument<T> {

	private final static boolean dummy = Fx.initializePlatform();

	private static final Logger log = LoggerFactory.getLogger(BaseDocument.class);

	/**
	 * Reads and writes the protected model field directly, so a subclass assigning model itself
	 * bypasses the fire call.
	 */
	private final transient @Getter @Accessors(fluent = true) ObjectPropertyImpl<T> modelProperty = new ObjectPropertyImpl<>() {

		@Override
		public T getWrapped() {
			return model;
		}

		@Override
		public void setWrapped(T v) {
			T old = model;
			model = v;
			fire(PROP_MODEL, old, model);
		}

		@Override
		public Object getBean() {
			return BaseDocument.this;
		}

		@Override
		public String getName() {
			return PROP_MODEL;
		}
	};

	private final transient @Getter @Accessors(fluent = true) ReadOnlyObjectPropertyBase<Change> changeProperty = new ReadOnlyObjectPropertyBase<>() {

		@Override
		public Change get() {
			return change;

		}

		@Override
		public Object getBean() {
			return BaseDocument.this;
		}

		@Override
		public String getName() {
			return PROP_CHANGE;
		}
	};

	private final transient @Getter @Accessors(fluent = true) ObjectPropertyImpl<File> fileProperty = new ObjectPropertyImpl<>() {

		@Override
		public File getWrapped() {
			return file;
		}

		@Override
		public void setWrapped(File v) {
			File old = file;
			file = v;
			fire(PROP_FILE, old, file);
		}

		@Override
		public Object getBean() {
			return BaseDocument.this;
		}

		@Override
		public String getName() {
			return PROP_FILE;
		}
	};
	
	public static final String PROP_FILE  = "file";

	
	private transient File file;

	protected abstract void internalSave(T model, File f, String pass) throws Exception;

	protected abstract T internalLoad(File f, String pass) throws Exception;

	protected abstract T createModel();

	public String getFilePath() {
		try {
			// The empty string stands both for "no file" and for "path could not be resolved".
			return file == null ? "" : file.getCanonicalPath();
		} catch (IOException ex) {
			return "";
		}
	}

	public void save(String pass) throws IOException {
		try {
			// With no file or no model the call returns without error and leaves the change state
			// as it was.
			if ((file != null) && (model != null)) {
				internalSave(model, file, pass);
				// Reached only when internalSave returned normally, so a failed save keeps the
				// document dirty.
				change.makeClean();
			}
		} catch (Exception ex) {
			throw new IOException("Cannot save document", ex);
		}
	}

	public void load(String pass) throws IOException {

		try {
			if (file != null) {
				T m = internalLoad(file, pass);
				setModel(m);
				change.refresh();
			} else {
				log.warn("Cannot load file as file is not set in document");
			}
		} catch (VersionException ve) {
			// Kept so callers can inspect the version problem afterwards through
			// getVersionException.
			versionException = ve;
			throw new IOException("Cannot load " + file, ve);
		} catch (Exception e) {
			throw new IOException("Cannot load " + file, e);
		}
	}

	public FileFilter createFileFilter() {
		// Case-sensitive suffix test: with extension "abc", "a.abc" passes and "a.ABC" does not.
		return (pathname) -> (pathname != null && pathname.getName().endsWith("." + getFileExtension()));
	}

	public void clear() {
		// Order is a fresh model, no file, no tag, then refresh, so the refresh counter moves only
		// after everything else is reset.
		setModel(createModel());
		setFile(null);
		setTag(null);
		change.refresh();
	}

	/* TYPE */

	public boolean hasFile() {
		return getFile() != null;
	}

	public boolean hasModel() {
		return getModel() != null;
	}

	public boolean hasChildren() {
		return false;
	}

	public ObservableList<? extends IDocument> getChildren() {
		return FXCollections.emptyObservableList();
	}

	private final transient Change change = new Change();

	public Change getChange() {
		return changeProperty.get();
	}

	public File getFile() {
		return fileProperty.get();
	}

	public void setFile(File file) {

		fileProperty.set(file);
	}

	public ObjectPropertyImpl<File> fileProperty() {
		return fileProperty;
	}
	
	
	/* Property Change */
	
	public static final String PROP_MODEL  = "model";
	public static final String PROP_CHANGE = "change";
	
	private transient volatile PropertyChangeSupport propertyChangeSupport;

	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	protected T model;

	public T getModel() {
		return modelProperty.get();
	}

	public void setModel(T model) {
		modelProperty.set(model);
	}

	private VersionException versionException;

	/**
	 * Cleared by DocumentComboBox for a document it cannot select, and read by DocumentListCell
	 * to mark it.
	 */
	public boolean valid = true;

	public VersionException getVersionException() {
		return versionException;
	}
	
	public BaseDocument(boolean addModel) {

		// DirDoc passes false because its createModel reads a field that is assigned only after
		// this constructor returns. The field is set directly, so no change is fired.
		if (addModel) {
			model = createModel();
		}
	}
}
